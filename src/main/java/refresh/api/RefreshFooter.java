package refresh.api;

import refresh.api.a;

/**
 * Declares no members, so it adds nothing beyond what a requires.
 */
public interface RefreshFooter extends a {
}
