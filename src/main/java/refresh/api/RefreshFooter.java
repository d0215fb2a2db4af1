package refresh.api;

/**
 * Declares no members, so it adds nothing beyond what RefreshComponent requires.
 */
public interface RefreshFooter extends RefreshComponent {
}
