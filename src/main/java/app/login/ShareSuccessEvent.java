package app.login;

/**
 * Posted after WeChat reports a successful share.
 */
public final class ShareSuccessEvent {
}
