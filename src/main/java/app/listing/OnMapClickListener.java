package app.listing;

/**
 * Callback for MapAdapter tiles. position receives the tile's id.
 */
public interface OnMapClickListener {

    public void onMapClick(int position);
}
