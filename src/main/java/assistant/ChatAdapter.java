package assistant;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * The assistant's chat list. Each item is a question the user asked ("question") or a reply of
 * the server ("answer", and "command" when it names a screen); tapping such a reply goes to
 * listener, with the item as the row's tag.
 */
public final class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList items = new ArrayList();
    public RecyclerView recyclerView;
    public View.OnClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setPadding(16, 12, 16, 12);
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JSONObject item = (JSONObject) items.get(position);
        TextView text = (TextView) holder.itemView;
        boolean asked = item.containsKey("question");
        // Questions on the right in blue, replies on the left.
        text.setText(asked ? item.getString("question") : item.getString("answer"));
        text.setGravity(asked ? Gravity.END : Gravity.START);
        text.setTextColor(asked ? 0xFF007AFF : 0xFF333333);
        text.setTag(item);
        text.setOnClickListener(item.containsKey("command") ? listener : null);
        text.setClickable(item.containsKey("command"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void scrollToBottom() {
        if (!items.isEmpty()) {
            recyclerView.scrollToPosition(items.size() - 1);
        }
    }
}
