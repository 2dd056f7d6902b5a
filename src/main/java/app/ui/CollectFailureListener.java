/*
 * Logs any failure of the report collect request through LogUtils at INFO level, using
 * ServerFragment's shared logger.
 */
package app.ui;

import com.google.code.microlog4android.Level;

import http.JsonCallback;
import util.LogUtils;

/** Logs failures of the report collect request. */
public final class CollectFailureListener extends JsonCallback
{
    @Override
    public final void onFailure(final Throwable t){LogUtils.logThrowable(t,new StringBuilder("RecortCollectResponseListener onFailure"),ServerFragment.LOG,Level.INFO);}
}
