/*
 * Holds one display row for the certificate screen; every field is a String that stays null until
 * its setter runs, and each getter returns exactly what was set. The six text slots are
 * positional, so what each one means is decided by the code that fills the row, not by this class.
 */
package net.renvonia.cmsv7.bean;

/**
 * One certificate row of the certificate screen: up to six text values and the photo path.
 */
public class CerEnterChildBean {
    /**
     * A row with fewer than six values leaves the later slots null, so a view that binds all six
     * has to accept null.
     */
    private String childText1;
    private String childText2;
    private String childText3;
    private String childText4;
    private String childText5;
    private String childText6;
    /**
     * logoPath is stored as given; nothing here checks that the path exists or opens it.
     */
    private String logoPath;

    public String getChildText1() {
        return childText1;
    }

    public void setChildText1(String childText1) {
        this.childText1 = childText1;
    }

    public String getChildText2() {
        return childText2;
    }

    public void setChildText2(String childText2) {
        this.childText2 = childText2;
    }

    public String getChildText3() {
        return childText3;
    }

    public void setChildText3(String childText3) {
        this.childText3 = childText3;
    }

    public String getChildText4() {
        return childText4;
    }

    public void setChildText4(String childText4) {
        this.childText4 = childText4;
    }

    public String getChildText5() {
        return childText5;
    }

    public void setChildText5(String childText5) {
        this.childText5 = childText5;
    }

    public String getChildText6() {
        return childText6;
    }

    public void setChildText6(String childText6) {
        this.childText6 = childText6;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }
}
