/*
 * By action, either refreshes the download list, turns off fitsSystemWindows on the root view, or
 * polls a running playback file search. Polling drains every record NetClient currently holds for
 * context.searchHandle and parses each semicolon-separated record into a SearchFile. Each file is
 * placed into context.fragments, where fragment 0 collects every file and fragment n + 1 holds the
 * files for channel n. Codes 99 and 100 end the search. Any other outcome leaves updateOk false,
 * so context.searchTask is reposted on context.handler after 200 ms and the poll repeats until the
 * search finishes or fails.
 */
package app.monitor.ui;

import android.util.Log;

import com.renvonia.gviewer.NetClient;

import java.util.ArrayList;
import java.util.Arrays;

import net.renvonia.cmsv7.model.SearchFile;
import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;

import res.StringIds;
import app.ui.PlaybackListFragment;
import util.ToastUtils;

public final class SearchRunnable implements Runnable {
	public final int action;
    public final PlaybackListActivity activity;
	
	public SearchRunnable(PlaybackListActivity playbackListActivity, int updateAdapter) {
		this.action = updateAdapter;
		this.activity = playbackListActivity;
	}


	@Override
	public void run() {
        // updateOk becomes true only on the end code 99 or the failure code 100, and it decides
        // whether another poll is scheduled.
        boolean updateOk= false;
        int nCmdResult = 0;
        PlaybackListActivity context = this.activity;
        switch(this.action) {
        case 0:
            context.fileAdapter.notifyDataSetChanged();
            return;
        case 1:
             context.fileAdapter.notifyDataSetChanged();
            return;
        case 2:
            context.rootLayout.setFitsSystemWindows(false);
            return;
        default:
            // A zero handle means no search is open; nothing is read, yet the repost below still
            // happens.
            if(0L != context.searchHandle) {

                while(true) {
                	 // A new zero-filled buffer is used for each record, and the record text ends
                	 // at the first zero byte.
                	 byte[] fileStr = new byte[1024];
                     Arrays.fill(fileStr, (byte)0);
                     // A result of 0 means a record was written into the buffer, and 99 and 100
                     // end the search. Any other non-zero value is treated as a short wait.
                     nCmdResult = NetClient.SFGetSearchFile(context.searchHandle, fileStr, fileStr.length);
                     ArrayList searchFile=context.tabItems;
                     if(nCmdResult != 0) {
                         int ch;
                         // Search finished: every fragment rebuilds its list and notifies its
                         // adapter. Then the item count of fragment 0, which holds all files,
                         // decides between the empty view with the playback_search_null message
                         // and the result list.
                         if(nCmdResult == 99) {
                             ch = 0;
                             while(true) {
                                 PlaybackListFragment difforientationTemp;
                                 if(ch >= searchFile.size()) {
                                     if(((PlaybackListFragment) searchFile.get(0)).items.size() == 0) {
                                         ToastUtils.showResource(StringIds.playback_search_null, context);
                                         context.nullText.setText(StringIds.playback_search_null);
                                         context.stopSearch();
                                         context.setLoadingState(true);
                                     } else {
                                         context.stopSearch();
                                        context.setLoadingState(false);
                                     }
                                     updateOk = true;
                                     break;
                                 }

                                 difforientationTemp = (PlaybackListFragment) searchFile.get(ch);
                                 difforientationTemp.refreshList();
                                 if(difforientationTemp.adapter != null) {
                                	 difforientationTemp.adapter.notifyDataSetChanged();
                                 }

                                 ++ch;
                             }
                         } else if(nCmdResult != 100) {
                             // Any other non-zero code sleeps 10 ms on the current thread and
                             // leaves this pass without setting updateOk, so polling resumes on
                             // the next repost.
                             try {
                                 Thread.sleep(10);
                             } catch (InterruptedException e){
                                e.printStackTrace();
                             }
                         } else {
                             // Code 100: the search failed, loading stops, and no further poll is
                             // scheduled.
                             context.stopSearch();
                             ToastUtils.showResource(StringIds.playback_search_failed, context);
                             updateOk = true;
                         }
                         // Every non-zero code ends the read loop; only code 0 keeps draining
                         // records.
                         break;
                     } else {
                         int len = 0;

                         // The record length is the count of bytes before the first zero, at most
                         // 1024, and the bytes are decoded with the platform's default charset.
                         while(len < 1024 && fileStr[len] != 0) {
                             ++len;
                         }

                         byte[] fileBytes = new byte[len];
                         System.arraycopy(fileStr, 0, fileBytes, 0, len);
                         String fileInfo = new String(fileBytes);
                         // Field layout: 0 is the name and 1 to 3 are year, month and day; 4 and 5
                         // are begin and end time. From index 7 come channel, length, file type,
                         // location, server id, channel mask, alarm info, offset, recording flag
                         // and stream flag.
                         String[] fields = fileInfo.split(";");
                         SearchFile file = new SearchFile();
                         file.setOrginalFileInfo(fileStr, len);
                         file.setFileInfo(fileInfo);
                         file.setName(fields[0]);
                         file.setYear(Integer.parseInt(fields[1]));
                         file.setMonth(Integer.parseInt(fields[2]));
                         file.setDay(Integer.parseInt(fields[3]));
                         file.setBeginTime(Integer.parseInt(fields[4]));
                         file.setEndTime(Integer.parseInt(fields[5]));
                         // For searchType 1, a non-empty field 6 means the record carries its own
                         // device id in field 7, which shifts every later field one place.
                         // Otherwise the activity's devIdno is used and field 7 is the channel.
                         int index = 7;
                         if(context.searchType == 1) {
                             if(fields[6].isEmpty()) {
                                 file.setDevIdno(context.devIdno);
                             } else {
                                 file.setDevIdno(fields[7]);
                                 index = 8  ;
                             }
                         } else {
                             file.setDevIdno(context.devIdno);
                         }

                         // Channel and channel mask are taken as absolute values. A record needs
                         // 17 fields (18 when shifted) with integers in the numeric positions;
                         // otherwise parseInt or the array index throws out of run before the
                         // repost is reached.
                         file.setChn(Math.abs(Integer.parseInt(fields[index])));
                         file.setFileLength(Integer.parseInt(fields[index + 1]));
                         file.setFileType(Integer.parseInt(fields[index + 2]));
                         file.setLocation(Integer.parseInt(fields[index + 3]));
                         file.setSvrId(Integer.parseInt(fields[index + 4]));
                         file.setChnMask(Math.abs(Integer.parseInt(fields[index + 5])));
                         file.setAlarmInfo(Integer.parseInt(fields[index + 6]));
                         file.setFileOffset(Integer.parseInt(fields[index + 7]));
                         file.setRecording(Integer.parseInt(fields[index + 8]) > 0);
                         // index + 9 points at the stream flag: field 16 in the plain layout, or
                         // 17 when the device id shifts it.
                         index += 9;
                         file.setStream(Integer.parseInt(fields[index]) > 0);
                         file.setIsPlaying(Boolean.valueOf(false));
                         // Every parsed file goes into the list of fragment 0, the all-channel
                         // view, before any per-channel placement.
                         ArrayList fs = ((PlaybackListFragment)searchFile.get(0)).items;
                         if(fs != null) {
                             fs.add(file);
                         }

                         int chnCountByMask;
                         int chnMask;
                         Integer chnCount;
                         // A positive channel mask marks a file that covers several channels. It
                         // is copied once per set bit into that channel's fragment instead of
                         // being placed by its own chn.
                         if(file.getChnMask().intValue() > 0) {
                             chnCountByMask = file.getChnCountByMask();
                             chnCount = Integer.valueOf(0);
                             // chnCount stays 0, so no copies are made, when the vehicle reports
                             // no channel count. Otherwise it is the larger of chnCountByMask and
                             // the file's chn.
                             if(context.vehicleInfo.getChnCount() != null) {
                                 if(file.getChn().intValue() < chnCountByMask) {
                                     chnCount = Integer.valueOf(chnCountByMask);
                                 } else {
                                     chnCount = file.getChn();
                                 }
                             }

                             chnMask = file.getChnMask().intValue();
                             // Capped at 32 because the mask is an int, whose bit positions run
                             // from 0 to 31.
                             if(chnCount.intValue() > 32) {
                                 chnCount = Integer.valueOf(32);
                             }

                             StringBuilder sb = new StringBuilder();
                             Log.d("GViewerApp", sb.append("SearchRunnable chnCount:").append(chnCountByMask).append("-chn:").append(file.getChn()).append("--chnMask:").append(chnMask).toString());

                             int channle;
                             PlaybackListFragment fragment;
                             // Example: chnMask 5 with chnCount 4 sets bits 0 and 2, giving copies
                             // with chn 0 and 2 placed in fragments 1 and 3. A bit whose fragment
                             // index lies past the end of the list is dropped.
                             for(channle = 0; channle < chnCount.intValue(); ++channle) {
                                 if((chnMask >> channle & 1) > 0) {
                                     SearchFile chnFile = new SearchFile();
                                     chnFile.setOrginalFileInfo(file.getOrginalFile(), len);
                                     chnFile.setFileInfo(file.getFileInfo());
                                     chnFile.setName(file.getName());
                                     chnFile.setYear(file.getYear());
                                     chnFile.setMonth(file.getMonth());
                                     chnFile.setDay(file.getDay());
                                     chnFile.setBeginTime(file.getBeginTime());
                                     chnFile.setEndTime(file.getEndTime());
                                     chnFile.setDevIdno(file.getDevIdno());
                                     chnFile.setChn(channle);
                                     chnFile.setFileLength(file.getFileLength());
                                     chnFile.setFileType(file.getFileType());
                                     chnFile.setLocation(file.getLocation());
                                     chnFile.setSvrId(file.getSvrId());
                                     // Copies get chnMask 0 so that each one stands for a single
                                     // channel.
                                     chnFile.setChnMask(Integer.valueOf(0));
                                     chnFile.setAlarmInfo(file.getAlarmInfo());
                                     chnFile.setFileOffset(file.getFileOffset());
                                     chnFile.setRecording(file.getRecording());
                                     chnFile.setStream(file.getStream());
                                     chnFile.setIsPlaying(Boolean.valueOf(false));
                                     int next = channle + 1;
                                     if(next < searchFile.size()) {
                                         fragment = (PlaybackListFragment)searchFile.get(next);
                                         ArrayList moveT = fragment.items;
                                         if(moveT != null) {
                                             moveT.add(chnFile);
                                         }
                                     }
                                 }
                             }
                         } else if(searchFile.size() > file.getChn().intValue() + 1) {
                             // Single-channel file: it goes to fragment chn + 1 when that fragment
                             // exists, so chn 2 needs at least four fragments.
                             PlaybackListFragment chnFragment = (PlaybackListFragment)searchFile.get(file.getChn().intValue() + 1);
                             ArrayList moveT = chnFragment.items;
                             if(moveT != null) {
                                 moveT.add(file);
                             }
                         }
                     }
                }
            }

            if(!updateOk) {
                // Scheduled whenever the search is still open, including when searchHandle is 0.
                context.handler.postDelayed(context.searchTask, 200L);
            }

        }

    }
}
