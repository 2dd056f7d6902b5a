package pagergrid;

/** Type of the monitor screen's mapController field, which nothing sets or reads. */
public final class ItemLayoutInfo {
}
