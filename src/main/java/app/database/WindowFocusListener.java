/*
 * Callback contract for reacting when a window gains or loses focus.
 */
package app.database;

public interface WindowFocusListener {
    public void onWindowFocusChanged(boolean hasFocus);
}
