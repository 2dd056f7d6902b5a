package app.listing;

/** A list of login options whose row taps LoginOptionClickListener hands to clickHandler (none set: taps do nothing). */
public class LoginOptionHost {
    public ItemClickCallback clickHandler;
}
