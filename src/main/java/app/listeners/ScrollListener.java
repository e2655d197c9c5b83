/*
 * Declares two separate no-argument callbacks, onTop and onBottom, for an implementer to handle.
 */
package app.listeners;

public interface ScrollListener {
    void onTop();
    void onBottom();
}
