/*
 * Pairs a choice's label with its selected flag, which starts false; the accessors only store and
 * return these values.
 */
package net.renvonia.cmsv7.bean;

/**
 * A choice in the sort and mileage-type lists.
 */
public class SortListBean {
    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
