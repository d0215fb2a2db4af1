package core.framework.app.event;

/**
 * Asks the app to restart its screens: MainActivity relaunches itself and every other tracked
 * activity finishes.
 */
public final class RestartEvent {
}
