package search;

/**
 * Told when a running device search has ended, so its handle can be closed.
 */
public interface SearchStopListener {

    void onSearchStop();
}
