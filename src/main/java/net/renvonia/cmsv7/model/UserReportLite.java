package net.renvonia.cmsv7.model;

/**
 * A collected report: its id in the report list and its name.
 */
public class UserReportLite {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
