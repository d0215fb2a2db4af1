/*
 * A no-argument lambda, set as CommonDialog's positive click in CalendarPermissionCheckAction. It
 * asks PermissionUtils to request calendar write and read access through the fragment's activity.
 */
package app.home.listeners;

import dalnodor.permission.PermissionUtils;
import com.torbedor.waterhelper.main.HomeFragment;
import com.torbedor.waterhelper.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RequestCalendarPermissionAction extends Lambda implements Function0 {
    public final HomeFragment fragment;

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        MainActivity context = this.fragment.activity;
        if (context != null) {
            PermissionUtils.requestPermissions(context, new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"});
            return Unit.INSTANCE;
        }
        // Throws when the lateinit activity is unset; the throw null is not reached.
        Intrinsics.throwUninitializedPropertyAccessException("activity");
        throw null;
    }

    public RequestCalendarPermissionAction(HomeFragment homeFragment) {
        super(0);
        this.fragment = homeFragment;
    }
}
