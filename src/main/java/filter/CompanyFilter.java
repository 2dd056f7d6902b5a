package filter;

import java.util.ArrayList;
import java.util.List;

import app.listing.ComListAdapter;
import net.renvonia.cmsv7.bean.ComListBean;

/**
 * Search of the company/driver picker: the adapter shows the rows of its sourceList whose name
 * contains the key (ignoring case), all rows for an empty key.
 */
public final class CompanyFilter {

    public final ComListAdapter adapter;

    public CompanyFilter(ComListAdapter adapter) {
        this.adapter = adapter;
    }

    public void filter(String key) {
        String k = key.trim().toLowerCase();
        List shown = new ArrayList();
        for (Object o : adapter.sourceList) {
            ComListBean bean = (ComListBean) o;
            if (k.isEmpty() || (bean.getName() != null && bean.getName().toLowerCase().contains(k))) {
                shown.add(bean);
            }
        }
        adapter.datas = shown;
        adapter.notifyDataSetChanged();
    }
}
