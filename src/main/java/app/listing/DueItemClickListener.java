package app.listing;

/** Listener type DueAdapter takes for its rows; the due list sets none. */
public interface DueItemClickListener {
}
