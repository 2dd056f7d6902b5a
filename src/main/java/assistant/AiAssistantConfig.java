package assistant;

/** Whether this build offers the AI assistant on the main screen; the user may still hide it. */
public final class AiAssistantConfig {
    private static AiAssistantConfig instance;

    public boolean enabled = true;

    public static AiAssistantConfig getInstance() {
        if (instance == null) {
            instance = new AiAssistantConfig();
        }
        return instance;
    }
}
