/*
 * Plain holder for one function-bar entry. The id and the icon id are ints that start at 0, the
 * title starts as null, and the setters store each value unchecked.
 */
package net.renvonia.cmsv7.model;

/**
 * A function-bar entry of the monitor screen: action id, icon and title.
 */
public class UserPriviInfo {
    private int id;
    private int priviImageId;
    private String titleName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPriviImageId() {
        return priviImageId;
    }

    public void setPriviImageId(int priviImageId) {
        this.priviImageId = priviImageId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
