package app.listeners;

/** Told which entry of a pick list was chosen (dialog.ChannelPickDialog). */
public interface SelectionListener {
    void onItemSelected(int position);
}
