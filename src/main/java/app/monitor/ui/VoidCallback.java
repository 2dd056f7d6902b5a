/*
 * Callback with no arguments and no result, run through perform.
 */
package app.monitor.ui;

public interface VoidCallback {
	void perform();
}
