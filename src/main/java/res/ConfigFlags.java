package res;

/** Build settings. This build has no Google services, so push goes through the other channels. */
public final class ConfigFlags {
    private ConfigFlags() {
    }

    public static final boolean useGooglePush = false;
}
