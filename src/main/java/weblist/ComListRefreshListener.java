package weblist;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.renvonia.cmsv7.view.MyWeb.SelectComListActivity;

/**
 * Pull to refresh of SelectComListActivity shows all rows again (the list has no server source);
 * also the single-select handle of its adapter, through which a picked row reaches the activity.
 */
public final class ComListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final SelectComListActivity activity;

    public ComListRefreshListener(SelectComListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.searchEdit.setText("");
        activity.comAdapter.datas = activity.comAdapter.sourceList;
        activity.comAdapter.notifyDataSetChanged();
        activity.refreshLayout.setRefreshing(false);
    }
}
