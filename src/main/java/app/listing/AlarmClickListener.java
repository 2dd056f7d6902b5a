package app.listing;

/**
 * The handler of an alarm row's three buttons that AlarmAdapter holds; ItemClickListener hands
 * each tap to it as listener.ItemActionListener.handleItemClick.
 */
public interface AlarmClickListener {
}
