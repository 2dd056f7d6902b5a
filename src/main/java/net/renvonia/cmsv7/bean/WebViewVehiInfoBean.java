package net.renvonia.cmsv7.bean;

/**
 * A pick handed back to the web page: id, value text and level.
 */
public class WebViewVehiInfoBean {
    private int id;
    private String value;
    private int level;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
