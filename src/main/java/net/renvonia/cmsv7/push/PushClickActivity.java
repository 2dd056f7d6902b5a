/*
 * Handles a tap on a push notification. When the app's alarm receiver is registered, it relays the
 * notification's "payload" extra as an in-app alarm broadcast flagged to be shown. In every case
 * it closes itself at once without showing any UI.
 */
package net.renvonia.cmsv7.push;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.renvonia.cmsv7.app.GViewerApp;

public class PushClickActivity extends AppCompatActivity {

    private GViewerApp gApp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gApp = ((GViewerApp)getApplication());

        if(GViewerApp.isAlarmReceiverRegistered){
            Intent intent = getIntent();
            String message = intent.getStringExtra("payload");
            Intent alarmIntent = new Intent("net.renvonia.MESSAGE_RECEIVED_ALAEM_DATA_INFO");
            if (message != null) {
                alarmIntent.putExtra("push_alarm_key_message", message);
            }
            // Set even when there is no payload, so receivers are told to show the alarm
            // regardless.
            alarmIntent.putExtra("push_alarm_show",true);
            gApp.broadcastManager.sendBroadcast(alarmIntent);
            finish();
        }else{
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);

    }
}
