/*
 * Plain holder read by the map drawing code. Each accessor only reads or writes one field and the
 * class does no conversion itself, so whoever fills it must already have converted the coordinates
 * and the colour before calling the setters.
 */
package net.renvonia.cmsv7.bean;

/**
 * A custom map area converted for the map: coordinates in the map's system, colour as hex text.
 */
public class CusMapInfoBean {
    private int id;
    private String name;
    private int share;
    private int userId;
    private int companyId;
    /**
     * mapType and ggType are separate ints that each read 0 until set; setting one leaves the
     * other unchanged.
     */
    private int mapType;
    private int ggType;
    /**
     * select has no counterpart among the short keys of the parsed area; it starts false and
     * changes only through setSelect.
     */
    private boolean select;
    /**
     * color is text, unlike the int colour of the parsed area, so code that turns it into a paint
     * value has to parse the text first.
     */
    private String color;
    /**
     * Coordinates stay as text in jingdu and weidu; splitting them into points is left to the code
     * that reads them.
     */
    private String jingdu;
    private String weidu;
    /**
     * radius and areaType are ints that read 0 until set.
     */
    private int radius;
    private int areaType;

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

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getGgType() {
        return ggType;
    }

    public void setGgType(int ggType) {
        this.ggType = ggType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getJingdu() {
        return jingdu;
    }

    public void setJingdu(String jingdu) {
        this.jingdu = jingdu;
    }

    public String getWeidu() {
        return weidu;
    }

    public void setWeidu(String weidu) {
        this.weidu = weidu;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }
}
