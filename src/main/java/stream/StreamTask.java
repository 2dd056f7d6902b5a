package stream;

/** Work a PlaybackPollThread runs every 20 ms until it is stopped. */
public interface StreamTask {
    void update();
}
