/*
 * Mutable holder for one report entry, set and read through plain accessors with no checks or
 * derived values.
 */
package net.renvonia.cmsv7.model;

/**
 * A report entry: id, icon, name, page url, type and whether it is collected (mAddCol).
 */
public class UserReportLiteInfo {
    private int id;
    private int infoImageId;
    private String infoName;
    /**
     * Kept as given; nothing here checks that it is a valid url.
     */
    private String infoUrl;
    private int nType;
    /**
     * Starts false, so an entry counts as not collected until setmAddCol(true) is called.
     * ismAddCol and setmAddCol keep the field name unchanged after the bean prefix.
     */
    private boolean mAddCol;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInfoImageId() {
        return infoImageId;
    }

    public void setInfoImageId(int infoImageId) {
        this.infoImageId = infoImageId;
    }

    public String getInfoName() {
        return infoName;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public int getnType() {
        return nType;
    }

    public void setnType(int nType) {
        this.nType = nType;
    }

    public boolean ismAddCol() {
        return mAddCol;
    }

    public void setmAddCol(boolean mAddCol) {
        this.mAddCol = mAddCol;
    }
}
