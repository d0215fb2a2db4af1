package refresh.api;

import androidx.annotation.RestrictTo;

import refresh.api.a;

public interface RefreshStateCallback extends a {

    /**
     * isFinished reports completion. The method is restricted to the library group and subclasses.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean handle(boolean isFinished);
}
