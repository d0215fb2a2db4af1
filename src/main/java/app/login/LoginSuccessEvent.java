/*
 * Empty marker event posted on the default EventBus after successful login.
 */
package app.login;

public final class LoginSuccessEvent {
}
