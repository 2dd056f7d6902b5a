package app.sort;

import java.util.Comparator;

import net.renvonia.cmsv7.model.SearchFile;

/**
 * Sort order of a list, by kind. Kind 4 (a playback file list, owner PlaybackListFragment): the
 * recorded files by day, then begin time, then channel.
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
        SearchFile f1 = (SearchFile) a;
        SearchFile f2 = (SearchFile) b;
        int c = Integer.compare(f1.getYear() * 10000 + f1.getMonth() * 100 + f1.getDay(),
                f2.getYear() * 10000 + f2.getMonth() * 100 + f2.getDay());
        if (c == 0) {
            c = Integer.compare(f1.getBeginTime(), f2.getBeginTime());
        }
        if (c == 0) {
            c = Integer.compare(f1.getChn(), f2.getChn());
        }
        return c;
    }
}
