package net.renvonia.cmsv7.model;

import java.util.Locale;

import res.R;

/**
 * A recorded file found by a file search: the raw record the native client returned, its date,
 * begin and end time (seconds of the day), channel or channel mask (bit i = channel i), type
 * (0 normal, 1 alarm), location, server, offset and flags, plus the part chosen for download
 * (milliseconds from the file's begin).
 */
public class SearchFile {
    private byte[] orginalFile;
    private String fileInfo;
    private String name;
    private String devIdno;
    private int year;
    private int month;
    private int day;
    private int beginTime;
    private int endTime;
    private Integer chn = 0;
    private Integer chnMask = 0;
    private int fileLength;
    private Integer fileType = 0;
    private int location;
    private int svrId;
    private int alarmInfo;
    private int fileOffset;
    private boolean recording;
    private boolean stream;
    private Boolean isPlaying = false;
    private int nDownLoadBeg;
    private int nDownLoadEnd;

    /** Label resource of a file type: -1 all, 0 normal, anything else alarm. */
    public static Integer sGetFileTypeRsID(int fileType) {
        if (fileType == -1) {
            return R.string.playback_file_all;
        }
        return fileType == 0 ? R.string.playback_file_normal : R.string.playback_file_alarm;
    }

    /** Seconds of the day as HH:mm:ss, e.g. 3725 gives 01:02:05. */
    public String formatSecond2Time(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** The file's day as yyyy-MM-dd. */
    public String getFileDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /** Begin and end of the file, e.g. 10:00:00-10:30:00. */
    public String getFileTime() {
        return formatSecond2Time(beginTime) + "-" + formatSecond2Time(endTime);
    }

    /**
     * Begin and end of the part to download: the file's begin plus the chosen offsets, or the whole
     * file while no end offset is set.
     */
    public String getDownLoadFileTime() {
        if (nDownLoadEnd <= 0) {
            return getFileTime();
        }
        return formatSecond2Time(beginTime + nDownLoadBeg / 1000) + "-" + formatSecond2Time(beginTime + nDownLoadEnd / 1000);
    }

    /** Number of channels the file covers: the bits set in the channel mask. */
    public int getChnCountByMask() {
        return Integer.bitCount(chnMask);
    }

    /** Channel a download is taken from: the file's own channel. */
    public Integer getnChoiseChn() {
        return chn;
    }

    public byte[] getOrginalFile() {
        return orginalFile;
    }

    /** Keeps a copy of the first len bytes of the native record. */
    public void setOrginalFileInfo(byte[] data, int len) {
        orginalFile = new byte[len];
        System.arraycopy(data, 0, orginalFile, 0, len);
    }

    public String getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(String fileInfo) {
        this.fileInfo = fileInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDevIdno() {
        return devIdno;
    }

    public void setDevIdno(String devIdno) {
        this.devIdno = devIdno;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public Integer getChn() {
        return chn;
    }

    public void setChn(int chn) {
        this.chn = chn;
    }

    public Integer getChnMask() {
        return chnMask;
    }

    public void setChnMask(Integer chnMask) {
        this.chnMask = chnMask;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public Integer getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getSvrId() {
        return svrId;
    }

    public void setSvrId(int svrId) {
        this.svrId = svrId;
    }

    public int getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(int alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public int getFileOffset() {
        return fileOffset;
    }

    public void setFileOffset(int fileOffset) {
        this.fileOffset = fileOffset;
    }

    public boolean getRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean getStream() {
        return stream;
    }

    public void setStream(boolean stream) {
        this.stream = stream;
    }

    public Boolean getIsPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(Boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public int getnDownLoadBeg() {
        return nDownLoadBeg;
    }

    public void setnDownLoadBeg(int nDownLoadBeg) {
        this.nDownLoadBeg = nDownLoadBeg;
    }

    public int getnDownLoadEnd() {
        return nDownLoadEnd;
    }

    public void setnDownLoadEnd(int nDownLoadEnd) {
        this.nDownLoadEnd = nDownLoadEnd;
    }
}
