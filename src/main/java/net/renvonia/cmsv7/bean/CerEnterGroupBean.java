package net.renvonia.cmsv7.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One certificate of the certificate screen: its title, the base name of its photo file
 * (filePatch) and its entries (the first is the one uploaded).
 */
public class CerEnterGroupBean {
    private String title;
    private String filePatch;
    private List<CerEnterChildBean> childCerEnterLst = new ArrayList<CerEnterChildBean>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilePatch() {
        return filePatch;
    }

    public void setFilePatch(String filePatch) {
        this.filePatch = filePatch;
    }

    public List<CerEnterChildBean> getChildCerEnterLst() {
        return childCerEnterLst;
    }
}
