package player;

/**
 * Folders the video client saves into, relative to its storage root (the app's external files
 * folder, the path NetClient.Initialize is given): snapshots and live recordings.
 */
public final class StoragePaths {
    public static final String snapshotDir = "gStorage/snapshot";
    public static final String recordDir = "gStorage/record";
}
