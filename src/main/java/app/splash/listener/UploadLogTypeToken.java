package app.splash.listener;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import net.renvonia.cmsv7.view.Login.SplashActivity;

/** Gson type of the saved log-upload times: account name to seconds. Made for the splash screen reading them. */
public final class UploadLogTypeToken extends TypeToken<HashMap<String, Long>> {
    public UploadLogTypeToken(SplashActivity activity) {
    }
}
