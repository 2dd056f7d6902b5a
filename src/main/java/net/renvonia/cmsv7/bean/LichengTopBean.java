package net.renvonia.cmsv7.bean;

/**
 * One entry of the "lichengTop" list (mileage ranking), bound by name. The mileage may come as a
 * decimal (licheng), a long (lichengLong) or an int (lichengInt).
 */
public class LichengTopBean {
    private String vehiIdno;
    private double licheng;
    private long lichengLong;
    private Integer lichengInt;

    public String getVehiIdno() {
        return vehiIdno;
    }

    public void setVehiIdno(String vehiIdno) {
        this.vehiIdno = vehiIdno;
    }

    public double getLicheng() {
        return licheng;
    }

    public void setLicheng(double licheng) {
        this.licheng = licheng;
    }

    public long getLichengLong() {
        return lichengLong;
    }

    public void setLichengLong(long lichengLong) {
        this.lichengLong = lichengLong;
    }

    public Integer getLichengInt() {
        return lichengInt;
    }

    public void setLichengInt(Integer lichengInt) {
        this.lichengInt = lichengInt;
    }
}
