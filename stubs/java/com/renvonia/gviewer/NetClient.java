/*
 * Stand-in for the maker's native video/device client (a JNI library no registry serves).
 * It keeps the handle bookkeeping of the native client in Java: searches and playbacks are
 * numbered handles, opened, started, polled, stopped and closed the way the app drives them.
 *
 * Search results come from one source, the stand-in server, over HTTP GET (text/plain, UTF-8,
 * one record per line, HTTP 200 or the search fails):
 *   base = "http://" + host + ":" + port + "/" from SetDirSvr (host, or address when host is
 *          empty); before SetDirSvr (the LAN search runs before login) the system property
 *          "netclient.server" (e.g. "http://127.0.0.1:8080/") stands in for the LAN.
 *   GET base + "netclient/searchFile?jsession=&devIdno=&location=&searchType=&year=&month=&day=&fileType=
 *          &chn=&begin=&end=[&endYear=&endMonth=&endDay=&mediaType=&streamType=&memoryType=
 *          &alarm1=&alarm2=][&lanIp=&lanPort=]"  (begin/end: seconds of the day)
 *       each line: name;year;month;day;begin;end;devFlag;[devIdno;]chn;length;fileType;location;
 *       svrId;chnMask;alarmInfo;offset;recording;stream  (devIdno only when devFlag is not empty)
 *   GET base + "netclient/searchDevice?jsession=&addr=&port="
 *       each line: devIdno;netType;netName;ipAddr;webPort;webUrl
 *   GET base + "netclient/downloadFile?jsession=&devIdno=&file=&chn=&begin=&end="
 *       (file: the searched record as listed, begin/end: ms from the file's begin)
 *       the body is the file's bytes, saved to the path the app gives; send Content-Length,
 *       progress is bytes received against it (DFGetDownProgress: 0-100, -1 failed).
 * Polling (SFGetSearchFile, SDGetSearchDevice) answers 0 with one record copied into the buffer
 * (zero-terminated), 1 while the reply is on its way, 99 when all records were read, 100 when
 * the search failed. The stand-in decodes no video, so a captured playback frame is blank.
 * A playback of a searched file is a handle (PBOpenPlayBack .. PBClosePlayBack) holding its rate
 * level and its time in ms from the file's start, which the PB* controls set.
 */
package com.renvonia.gviewer;

import client.NetClientListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class NetClient {
    private static final Map<Long, Search> searches = new HashMap<>();
    private static final Map<Long, int[]> playbacks = new HashMap<>();
    private static final Map<Long, Download> downloads = new HashMap<>();
    private static long nextHandle = 1;
    /** Where the client keeps its files: paths it is given that are not absolute lie under it. */
    private static String storagePath = "";
    private static String session = "";
    private static String server;
    private static NetClient instance;

    private NetClientListener mClientListener;

    /** One file or device search: its query, and the records the server sent back. */
    private static final class Search {
        final StringBuilder query = new StringBuilder();
        final LinkedList<String> records = new LinkedList<>();
        volatile int state = 1; // 1 waiting, 99 done, 100 failed
        volatile boolean stopped;
    }

    /** One file download: its progress in percent (-1 failed) and whether the app closed it. */
    private static final class Download {
        volatile int progress;
        volatile boolean closed;
    }

    public static void Initialize(String path) {
        storagePath = path;
    }

    public static synchronized void UnInitialize() {
        for (Search search : searches.values()) {
            search.stopped = true;
        }
        searches.clear();
        playbacks.clear();
        for (Download download : downloads.values()) {
            download.closed = true;
        }
        downloads.clear();
        instance = null;
    }

    /** Binds this client as the one the native side reports to. */
    public void SetJniEnv() {
        instance = this;
    }

    public void setmClientListener(NetClientListener listener) {
        mClientListener = listener;
    }

    public static void SetSession(String jsession) {
        session = jsession;
    }

    public static void SetDirSvr(String address, String host, int port, int bearDirect) {
        server = "http://" + (host == null || host.isEmpty() ? address : host) + ":" + port + "/";
    }

    public static synchronized long SDOpenSearch() {
        long handle = nextHandle++;
        searches.put(handle, new Search());
        return handle;
    }

    public static void SDStartSearch(long handle, String addr, int port) {
        start(handle, "netclient/searchDevice?addr=" + encode(addr) + "&port=" + port);
    }

    public static int SDGetSearchDevice(long handle, byte[] buffer, int length) {
        return next(handle, buffer, length);
    }

    public static void SDStopSearch(long handle) {
        stop(handle);
    }

    public static synchronized void SDCloseSearch(long handle) {
        searches.remove(handle);
    }

    public static synchronized long SFOpenSrchFile(String devIdno, int location, int type) {
        long handle = nextHandle++;
        Search search = new Search();
        search.query.append("&devIdno=").append(encode(devIdno)).append("&location=").append(location)
                .append("&searchType=").append(type);
        searches.put(handle, search);
        return handle;
    }

    public static synchronized void SFSetRealServer(long handle, String lanIp, int lanPort, String unused) {
        Search search = searches.get(handle);
        if (search != null) {
            search.query.append("&lanIp=").append(encode(lanIp)).append("&lanPort=").append(lanPort);
        }
    }

    public static void SFStartSearchFile(long handle, int year, int month, int day, int fileType,
                                         int chn, int begin, int end) {
        start(handle, "netclient/searchFile?year=" + year + "&month=" + month + "&day=" + day
                + "&fileType=" + fileType + "&chn=" + chn + "&begin=" + begin + "&end=" + end);
    }

    public static void SFStartSearchFileEx(long handle, int year, int month, int day, int endYear,
                                           int endMonth, int endDay, int fileType, int chn, int begin,
                                           int end, int location, int unused1, int mediaType,
                                           int streamType, int memoryType, int unused2, long alarm1,
                                           long alarm2) {
        start(handle, "netclient/searchFile?year=" + year + "&month=" + month + "&day=" + day
                + "&endYear=" + endYear + "&endMonth=" + endMonth + "&endDay=" + endDay
                + "&fileType=" + fileType + "&chn=" + chn + "&begin=" + begin + "&end=" + end
                + "&mediaType=" + mediaType + "&streamType=" + streamType + "&memoryType=" + memoryType
                + "&alarm1=" + alarm1 + "&alarm2=" + alarm2);
    }

    public static int SFGetSearchFile(long handle, byte[] buffer, int length) {
        return next(handle, buffer, length);
    }

    public static void SFStopSearchFile(long handle) {
        stop(handle);
    }

    public static synchronized void SFCloseSearchFile(long handle) {
        searches.remove(handle);
    }

    public static long DFOpenDownFile(String devIdno, String fileInfo, int chn, int begin, int end,
                                      final String savePath) {
        final Download download = new Download();
        long handle;
        synchronized (NetClient.class) {
            handle = nextHandle++;
            downloads.put(handle, download);
        }
        String base = server != null ? server : System.getProperty("netclient.server");
        final String url = base == null ? null : base + "netclient/downloadFile?jsession=" + encode(session)
                + "&devIdno=" + encode(devIdno) + "&file=" + encode(fileInfo) + "&chn=" + chn
                + "&begin=" + begin + "&end=" + end;
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != 200) {
                        throw new IllegalStateException("HTTP " + connection.getResponseCode());
                    }
                    long total = connection.getContentLengthLong(), received = 0;
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(file(savePath))) {
                        byte[] buffer = new byte[8192];
                        int count;
                        while (!download.closed && (count = in.read(buffer)) > 0) {
                            out.write(buffer, 0, count);
                            received += count;
                            if (total > 0) {
                                download.progress = (int) Math.min(99, received * 100 / total);
                            }
                        }
                    }
                    if (!download.closed) {
                        download.progress = 100;
                    }
                } catch (Exception e) {
                    download.progress = -1;
                    report("download failed: " + url + " " + e);
                }
            }
        }.start();
        return handle;
    }

    public static synchronized int DFGetDownProgress(long handle) {
        Download download = downloads.get(handle);
        return download == null ? -1 : download.progress;
    }

    public static synchronized void DFCloseDownFile(long handle) {
        Download download = downloads.remove(handle);
        if (download != null) {
            download.closed = true;
        }
    }

    /** Opens the playback of channel chn of a searched file (its record as listed) at location. */
    public static synchronized long PBOpenPlayBack(String devIdno, String fileInfo, int chn, int location) {
        long handle = nextHandle++;
        playbacks.put(handle, new int[2]);
        return handle;
    }

    public static synchronized void PBClosePlayBack(long handle) {
        playbacks.remove(handle);
    }

    /** Playback level -4..4 (0 normal speed). */
    public static synchronized void PBSetPlayRate(long handle, int level) {
        playback(handle)[0] = level;
    }

    /** Steps a paused playback on by one frame (40 ms at 25 frames a second). */
    public static synchronized void PBFrameOneByOne(long handle) {
        playback(handle)[1] += 40;
    }

    /** Moves the playback to the given time in milliseconds from the file's start. */
    public static synchronized void PBSetPlayTime(long handle, int time) {
        playback(handle)[1] = time;
    }

    /** Writes the current frame (CIF, 24-bit BMP) to path; 0 on success. */
    public static int PBCaptureBMP(long handle, String path) {
        if (handle == 0) {
            return -1;
        }
        int width = 352, height = 288, size = width * height * 3;
        ByteBuffer header = ByteBuffer.allocate(54).order(ByteOrder.LITTLE_ENDIAN);
        header.put((byte) 'B').put((byte) 'M').putInt(54 + size).putInt(0).putInt(54)
                .putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24)
                .putInt(0).putInt(size).putInt(2835).putInt(2835).putInt(0).putInt(0);
        try (OutputStream out = new FileOutputStream(file(path))) {
            out.write(header.array());
            out.write(new byte[size]);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    private static File file(String path) {
        File file = new File(path);
        return file.isAbsolute() ? file : new File(storagePath, path);
    }

    private static int[] playback(long handle) {
        int[] state = playbacks.get(handle);
        if (state == null) {
            state = new int[2];
            playbacks.put(handle, state);
        }
        return state;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Sends the search's query to the server on a worker thread and keeps the reply's lines. */
    private static void start(long handle, String path) {
        final Search search;
        synchronized (NetClient.class) {
            search = searches.get(handle);
        }
        if (search == null) {
            return;
        }
        String base = server != null ? server : System.getProperty("netclient.server");
        final String url = base == null ? null : base + path + "&jsession=" + encode(session) + search.query;
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != 200) {
                        throw new IllegalStateException("HTTP " + connection.getResponseCode());
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.isEmpty()) {
                            synchronized (search) {
                                search.records.add(line);
                            }
                        }
                    }
                    reader.close();
                    search.state = 99;
                } catch (Exception e) {
                    search.state = 100;
                    report("search failed: " + url + " " + e);
                }
            }
        }.start();
    }

    /** Tells the listener of the client bound by SetJniEnv. */
    private static void report(String message) {
        NetClient client = instance;
        if (client != null && client.mClientListener != null) {
            client.mClientListener.onMessage(message);
        }
    }

    private static void stop(long handle) {
        Search search;
        synchronized (NetClient.class) {
            search = searches.get(handle);
        }
        if (search != null) {
            search.stopped = true;
        }
    }

    private static int next(long handle, byte[] buffer, int length) {
        Search search;
        synchronized (NetClient.class) {
            search = searches.get(handle);
        }
        if (search == null || search.stopped) {
            return 100;
        }
        synchronized (search) {
            if (!search.records.isEmpty()) {
                byte[] record = search.records.removeFirst().getBytes(StandardCharsets.UTF_8);
                int count = Math.min(record.length, length - 1);
                System.arraycopy(record, 0, buffer, 0, count);
                buffer[count] = 0;
                return 0;
            }
        }
        return search.state;
    }
}
