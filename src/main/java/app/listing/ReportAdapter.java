/*
 * Lists saved reports, each UserReportLite giving an id that indexes app.reportInfos for the
 * title, image and collected flag. In app.reportEditMode a deletable list shows a delete icon on
 * every row, while other lists show the collect icon only on reports not yet collected. Taps go to
 * an ItemClickListener with action 3, which handles them through reportClickListener.
 */
package app.listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.UserReportLite;
import net.renvonia.cmsv7.model.UserReportLiteInfo;
import res.DrawableIds;
import res.LayoutIds;

public final class ReportAdapter extends RecyclerView.Adapter {
    public final GViewerApp app;
    /**
     * Set once; it decides both the edit-mode icon here and whether a tap in ItemClickListener
     * removes or adds the report.
     */
    public final boolean deletable;
    public final List reports;
    public ReportClickListener reportClickListener;

    public ReportAdapter(List list, GViewerApp app, boolean deletable) {
        this.reports = list;
        this.app = app;
        this.deletable = deletable;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.reports.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ServerHolder mThisViewHolder = (ServerHolder) viewHolder;
        List list = this.reports;
        if (list.size() > 0) {
            int id = ((UserReportLite) list.get(position)).getId();
            // Details are looked up by the stored id, not by row position, so list order can
            // differ from reportInfos order.
            UserReportLiteInfo info = (UserReportLiteInfo) this.app.reportInfos.get(id);
            mThisViewHolder.title.setText(info.getInfoName());
            mThisViewHolder.picture.setImageResource(info.getInfoImageId());
            if (this.app.reportEditMode) {
                mThisViewHolder.collectIcon.setVisibility(View.VISIBLE);
                if (this.deletable) {
                    mThisViewHolder.collectIcon.setImageResource(DrawableIds.iv_report_del);
                } else {
                    if (info.ismAddCol()) {
                        mThisViewHolder.collectIcon.setVisibility(View.GONE);
                    } else {
                        mThisViewHolder.collectIcon.setVisibility(View.VISIBLE);
                        mThisViewHolder.collectIcon.setImageResource(DrawableIds.iv_report_collect);
                    }
                }
            } else {
                mThisViewHolder.collectIcon.setVisibility(View.GONE);
            }
            // The report id goes in as ItemClickListener's position and the row position as its
            // index.
            mThisViewHolder.layout.setOnClickListener(new ItemClickListener(this, id, position, 3));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServerHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.server_item, parent, false));
    }

    public void setOnItemClickListener(ReportClickListener reportClickListener) {
        this.reportClickListener = reportClickListener;
    }
}
