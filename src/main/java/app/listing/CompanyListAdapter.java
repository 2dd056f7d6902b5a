package app.listing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.renvonia.cmsv7.model.CompanyListNode;
import net.renvonia.cmsv7.view.MyWeb.CompanyListActivityWeb;
import res.R;

/**
 * The company tree of CompanyListActivityWeb as list rows, each indented by its depth. groups are
 * the rows shown (a CompanyListNode each, the root first), children the depth of each row. With
 * expandable only the children of expanded nodes are shown, else the whole tree. selected is the
 * row last picked.
 */
public final class CompanyListAdapter extends BaseAdapter {

    public final CompanyListActivityWeb activity;
    public final List<CompanyListNode> groups = new ArrayList<>();
    public final List<Integer> children = new ArrayList<>();
    public boolean expandable;
    public CompanyListNode selected;

    public CompanyListAdapter(CompanyListActivityWeb activity, CompanyListNode root) {
        this.activity = activity;
        setRootNode(root);
    }

    public void setRootNode(CompanyListNode root) {
        groups.clear();
        children.clear();
        addRows(root, 0);
    }

    void addRows(CompanyListNode node, int depth) {
        groups.add(node);
        children.add(depth);
        if (node.expanded || !expandable) {
            for (CompanyListNode child : node.children) {
                addRows(child, depth + 1);
            }
        }
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.dev_list_item, parent, false);
        CompanyListNode node = groups.get(position);
        view.setPadding(16 + 32 * children.get(position), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        view.setSelected(node == selected);
        ((TextView) view.findViewById(R.id.dev_list_item_name)).setText(node.text);
        return view;
    }
}
