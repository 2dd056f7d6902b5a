/*
 * Stand-in for the HMS SDK's asynchronous task (not served by a registry; the app names it
 * tasks.PushTask): listeners added to it are told on the main thread once it has finished.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

public class PushTask {
    private final Exception error;

    private PushTask(Exception error) {
        this.error = error;
    }

    /** A finished task; a null error means it succeeded. */
    public static PushTask completed(Exception error) {
        return new PushTask(error);
    }

    public PushTask addCompleteListener(final TaskCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(PushTask.this);
            }
        });
        return this;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public Exception getError() {
        return error;
    }
}
