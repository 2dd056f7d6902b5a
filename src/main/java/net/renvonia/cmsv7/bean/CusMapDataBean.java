package net.renvonia.cmsv7.bean;

/**
 * One custom map area ("infos" of the custom-map reply), bound by its short keys: i id, n name,
 * s share, c user id, u company id, mt map type, tp type, j/w comma lists of longitudes/latitudes,
 * cl colour, r radius, m area kind (1 marker, 4/9 line, other area).
 */
public class CusMapDataBean {
    private int i;
    private String n;
    private int s;
    private int c;
    private int u;
    private int mt;
    private int tp;
    private String j;
    private String w;
    private int cl;
    private int r;
    private int m;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public int getU() {
        return u;
    }

    public void setU(int u) {
        this.u = u;
    }

    public int getMt() {
        return mt;
    }

    public void setMt(int mt) {
        this.mt = mt;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public String getJ() {
        return j;
    }

    public void setJ(String j) {
        this.j = j;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public int getCl() {
        return cl;
    }

    public void setCl(int cl) {
        this.cl = cl;
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public int getM() {
        return m;
    }

    public void setM(int m) {
        this.m = m;
    }
}
