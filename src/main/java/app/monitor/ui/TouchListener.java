/*
 * Callback with no arguments and no result, run through execute.
 */
package app.monitor.ui;

public interface TouchListener {
	void execute();
}
