package app.listing;

/**
 * The handler of a report tile that ReportAdapter holds; ItemClickListener reads its owner, the
 * ServerFragment, through listener.ItemActionListener.
 */
public interface ReportClickListener {
}
