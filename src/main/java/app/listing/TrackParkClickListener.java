/*
 * Method-free type that TrackParkInfoAdapter stores as its item click listener.
 */
package app.listing;

public interface TrackParkClickListener {

}
