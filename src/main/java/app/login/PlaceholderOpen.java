package app.login;

/**
 * Empty non-final class with no members; other classes may extend it.
 */
public class PlaceholderOpen {
}
