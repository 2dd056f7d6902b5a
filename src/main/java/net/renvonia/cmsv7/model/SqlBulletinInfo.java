/*
 * Plain holder for one bulletin row, filled through setters and read through getters with no
 * checks. The two times are kept as the texts given, without parsing.
 */
package net.renvonia.cmsv7.model;

/**
 * A bulletin as stored in the local bulletin_info_log table; sqlIsRead is 0 unread, 1 read.
 */
public class SqlBulletinInfo {
    /**
     * 0 until set; nothing here keeps ids unique.
     */
    private int sqlId;
    private String sqlTitle;
    private String sqlContent;
    private String sqlCreateTime;
    private String sqlUpdateTime;
    /**
     * Starts at 0, so a bulletin built without setSqlIsRead counts as unread. Because it is boxed,
     * setSqlIsRead(null) is accepted and getSqlIsRead then returns null.
     */
    private Integer sqlIsRead = 0;

    public int getSqlId() {
        return sqlId;
    }

    public void setSqlId(int sqlId) {
        this.sqlId = sqlId;
    }

    public String getSqlTitle() {
        return sqlTitle;
    }

    public void setSqlTitle(String sqlTitle) {
        this.sqlTitle = sqlTitle;
    }

    public String getSqlContent() {
        return sqlContent;
    }

    public void setSqlContent(String sqlContent) {
        this.sqlContent = sqlContent;
    }

    public String getSqlCreateTime() {
        return sqlCreateTime;
    }

    public void setSqlCreateTime(String sqlCreateTime) {
        this.sqlCreateTime = sqlCreateTime;
    }

    public String getSqlUpdateTime() {
        return sqlUpdateTime;
    }

    public void setSqlUpdateTime(String sqlUpdateTime) {
        this.sqlUpdateTime = sqlUpdateTime;
    }

    public Integer getSqlIsRead() {
        return sqlIsRead;
    }

    public void setSqlIsRead(Integer sqlIsRead) {
        this.sqlIsRead = sqlIsRead;
    }
}
