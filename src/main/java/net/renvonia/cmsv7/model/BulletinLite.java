/*
 * Plain holder for one bulletin with no logic; the snake_case time fields and getters match the
 * reply's keys.
 */
package net.renvonia.cmsv7.model;

/**
 * One bulletin of the "notices" reply, bound by name; the times are millisecond times.
 */
public class BulletinLite {
    /**
     * Stays 0 until set.
     */
    private int id;
    private String title;
    private String content;
    /**
     * A long, so a millisecond time past the int range, such as 1700000000000, fits; both times
     * are 0 until set.
     */
    private long create_time;
    private long update_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
