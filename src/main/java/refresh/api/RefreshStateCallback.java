package refresh.api;

import androidx.annotation.RestrictTo;

/**
 * RefreshComponent whose handle method takes a finished flag and returns a boolean, with use
 * restricted to the library group and subclasses.
 */
public interface RefreshStateCallback extends RefreshComponent {

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean handle(boolean isFinished);
}
