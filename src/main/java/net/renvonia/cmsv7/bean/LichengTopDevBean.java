/*
 * Keeps a mileage-ranking entry in the form the chart reads, with the mileage held twice, once as
 * a double and once as an int.
 */
package net.renvonia.cmsv7.bean;

/**
 * A mileage-ranking entry as the chart keeps it.
 */
public class LichengTopDevBean {
    private String vehiIdno;
    /**
     * dLiCheng and licheng are set separately and neither is derived from the other, so whoever
     * fills the entry must keep them consistent.
     */
    private double dLiCheng;
    private int licheng;

    public String getVehiIdno() {
        return vehiIdno;
    }

    public void setVehiIdno(String vehiIdno) {
        this.vehiIdno = vehiIdno;
    }

    public double getdLiCheng() {
        return dLiCheng;
    }

    public void setdLiCheng(double dLiCheng) {
        this.dLiCheng = dLiCheng;
    }

    public int getLicheng() {
        return licheng;
    }

    public void setLicheng(int licheng) {
        this.licheng = licheng;
    }
}
