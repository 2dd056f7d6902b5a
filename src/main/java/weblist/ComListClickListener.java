package weblist;

import android.app.Activity;
import android.view.View;

import net.renvonia.cmsv7.bean.ComListBean;
import net.renvonia.cmsv7.bean.WebViewVehiInfoBean;
import net.renvonia.cmsv7.view.MyWeb.SelectComListActivity;
import res.StringIds;

/**
 * Clicks on SelectComListActivity. 0: back closes without a choice. 1: the search box shows its
 * cursor. 2: confirm hands the ticked rows back as {id, name} in the activity's result list
 * (app.resultBeans) with RESULT_OK. 3: ticks all rows, or none when all are ticked.
 */
public final class ComListClickListener implements View.OnClickListener {

    public final SelectComListActivity activity;
    public final int kind;

    public ComListClickListener(SelectComListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        SelectComListActivity a = activity;
        switch (kind) {
            case 0:
                a.setResult(Activity.RESULT_CANCELED, null);
                a.finish();
                return;
            case 1:
                a.searchEdit.setCursorVisible(true);
                return;
            case 2:
                for (Object o : a.comAdapter.sourceList) {
                    ComListBean bean = (ComListBean) o;
                    if (bean.isSelect()) {
                        WebViewVehiInfoBean result = new WebViewVehiInfoBean();
                        result.setId(bean.getId());
                        result.setValue(bean.getName());
                        a.resultBeans.add(result);
                    }
                }
                a.setResult(Activity.RESULT_OK, null);
                a.finish();
                return;
            default:
                a.isAllChecked = !a.isAllChecked;
                for (Object o : a.comAdapter.sourceList) {
                    ((ComListBean) o).setSelect(a.isAllChecked);
                }
                a.checkBoxView.setText(a.isAllChecked ? StringIds.adapter_status_all_nor : StringIds.playback_select_all);
                a.comAdapter.notifyDataSetChanged();
        }
    }
}
