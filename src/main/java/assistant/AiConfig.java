package assistant;

/**
 * The assistant's server settings: the address questions go to and the key they carry (set from
 * the app's server address and session when the assistant is attached to the main screen), and
 * the welcome text the overlay shows. The overlay copies them when it is built.
 */
public final class AiConfig {
    private static AiConfig instance;

    public String endpoint;
    public String apiKey;
    public String welcomeText;

    public static AiConfig getInstance() {
        if (instance == null) {
            instance = new AiConfig();
        }
        return instance;
    }
}
