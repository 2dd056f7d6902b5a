/*
 * Turns the checked items of a ChannelSelectionDialog into a bitmask and a none/some/all state on
 * PlaybackListActivity, then refreshes the matching label and closes the dialog. The action given
 * at construction decides the target: 0 writes the alarm-2 fields and any other value writes the
 * alarm-1 fields. Both branches run the same scan.
 */
package app.monitor.ui;

import android.content.DialogInterface;

import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;

import dialog.ChannelSelectionDialog;

public final class PlaybackFilterClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final PlaybackListActivity activity;
    public final ChannelSelectionDialog selection;

    public PlaybackFilterClickListener(PlaybackListActivity activity, ChannelSelectionDialog selection, int i) {
        this.action = i;
        this.activity = activity;
        this.selection = selection;
    }



    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlaybackListActivity context = this.activity;
        ChannelSelectionDialog selection2 = this.selection;
        switch (this.action) {
            // Any action other than 0 lands here and handles the alarm-1 types. The loop scans
            // context.alarm1Flags and adds 1 << ch for each checked index, so checks at indexes
            // 0 and 2 give mask 5 and a count of 2.
            default: {
              
                            context.alarm1Flags = selection2.getCheckedItems();
                            int selectCnt = 0;
                            int selectChannels = 0;
                            int ch = 0;
                            while(true) {
                                boolean[] checked = context.alarm1Flags;
                                if(ch >= checked.length) {
                                    // A mask of zero means nothing was checked; alarm1Setting then
                                    // keeps its previous value while the state below still drops
                                    // to 0.
                                    if(selectChannels != 0) {
                                        context.alarm1Setting = selectChannels;
                                    }

                                    if(selectCnt == 0) {
                                        context.alarm1Type = 0;
                                    } else if(selectCnt < ch && ch > 0) {
                                        // Here ch equals the array length, so state 1 means some
                                        // but not all were checked (2 of 3 above gives 1) and
                                        // state 2 means every entry was checked.
                                        context.alarm1Type = 1;
                                    } else {
                                        context.alarm1Type = 2;
                                    }

                                    context.updateAlarm1Text();
                                    context.alarm1Options.dismiss();
                                    break;
                                }

                                if(checked[ch]) {
                                    ++selectCnt;
                                    // Java masks the shift distance of an int to its low five
                                    // bits, so an index of 32 or more reuses the bit of that index
                                    // minus 32.
                                    selectChannels += 1 << ch;
                                }

                                ++ch;
                            }
               
                break;
            }
            // Alarm-2 branch: the same logic writes alarm2Flags, alarm2Setting and alarm2Type,
            // then updates the alarm-2 label and closes alarm2Options.
            case 0: {
            	
            	 context.alarm2Flags = selection2.getCheckedItems();
                 int selectCnt = 0;
                 int selectChannels = 0;
                 int ch = 0;
                while (true) {
                 final boolean[] checked = context.alarm2Flags;
                if(ch >= checked.length)
                 {
                	 if( selectChannels != 0)
                        context.alarm2Setting = selectChannels;

                    if( selectCnt == 0)
                    	context.alarm2Type = 0;
                    else if ( selectCnt < ch && ch > 0)
                    	context.alarm2Type = 1;
                    else
                    	context.alarm2Type = 2;

                    context.updateAlarm2Text();
                    context.alarm2Options.dismiss();
                    break;
                  }

                if(checked[ch])
                 {
                     ++selectCnt;
                     selectChannels += 1 << ch;
                 }

                ++ch;
            }
           
               break;
            }
        }
    }
}
