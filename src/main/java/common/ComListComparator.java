package common;

import java.util.Comparator;

import net.renvonia.cmsv7.bean.ComListBean;

/**
 * Order of rows, kind picks the owner. 8: the companies or drivers of SelectComListActivity, by
 * name.
 */
public final class ComListComparator implements Comparator<Object> {

    public final Object owner;
    public final int kind;

    public ComListComparator(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        String first = ((ComListBean) a).getName();
        String second = ((ComListBean) b).getName();
        return String.valueOf(first).compareToIgnoreCase(String.valueOf(second));
    }
}
