package search;

/** Told when the user stops a running search from its SearchDialog. */
public interface SearchStopCallback {
    void onSearchStop();
}
