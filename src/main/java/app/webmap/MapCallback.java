package app.webmap;

/**
 * Marks the object that owns a web map page; JsInterface reports the page's calls to it.
 */
public interface MapCallback {
}
