package app.listing;

/** The row-tap handler a LoginOptionHost holds; taps reach it as listeners.ItemClickListener. */
public interface ItemClickCallback {
}
