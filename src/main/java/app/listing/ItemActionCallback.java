package app.listing;

/**
 * The handler of a picture tap that PictureAdapter holds; ChannelClickListener hands each tap to
 * it as listener.ItemActionListener.onAction.
 */
public interface ItemActionCallback {
}
