/*
 * Plain row holder for the company picker; each accessor only reads or writes its own field.
 */
package net.renvonia.cmsv7.bean;

/**
 * A company, team or driver row of the company picker.
 */
public class ComListBean {
    /**
     * id and companyId are ints, so an unset one reads 0.
     */
    private int id;
    private String name;
    private int companyId;
    /**
     * select starts false and changes only through setSelect; nothing here keeps the other rows in
     * step with it.
     */
    private boolean select;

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

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
