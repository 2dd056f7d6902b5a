package net.renvonia.cmsv7.model;

/**
 * A device-install photo or video (fileType 0 image, 1 video) as it is sent back on upload;
 * del marks it removed.
 */
public class DevInstallUploadInfo {
    private String uploadFile;
    private int fileType;
    private boolean del;

    public String getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(String uploadFile) {
        this.uploadFile = uploadFile;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }
}
