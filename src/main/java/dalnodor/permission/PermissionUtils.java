/*
 * Requests Android runtime permissions and remembers in MMKV which ones were asked for before. A
 * permission that is missing, has no rationale, and was requested before sends the user to the
 * app's system settings page instead. Otherwise the whole list is requested with code 1000, and
 * each permission is marked as requested.
 */
package dalnodor.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.mmkv.MMKV;

import core.framework.app.AppHolder;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 系统访问权限申请工具类
 */
public final class PermissionUtils {

    /**
     * 申请授权，若权限曾申请过且已被标记“不再提醒”，则提示并跳转到系统设置页
     *
     * @param activity    当前活动
     * @param permissions 当前权限列表
     */
    public static final void requestPermissions(@NotNull Activity activity, @NotNull String[] permissions) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0以下不需要动态申请权限
            return;
        }
        // Permissions are checked one at a time; the first one that qualifies for the settings
        // redirect ends the method without requesting any of them.
        for (String permission : permissions) {
            String[] elements = new String[]{permission};
            boolean has = hasAllPermissions(elements);
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after "don't ask again", so the stored flag tells the two cases apart.
            if (!has && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                String requestKey = "requested." + permission;
                boolean request = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean(requestKey, false);
                if (request) {
                    String textHint = "请在系统设置中授予APP权限";
                    Toast.makeText(activity, textHint, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // NEW_TASK is needed because the intent is started from the application
                    // context, not from the activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", AppHolder.appContext.getContext().getPackageName(), null);
                    Intrinsics.checkNotNullExpressionValue(uri, "fromParts(\"package\", HBA\u2026ontext.packageName, null)");
                    intent.setData(uri);
                    try {
                        AppHolder.appContext.getContext().startActivity(intent);
                    } catch (Exception e) {
                        // If no activity handles the settings intent, the error is only printed
                        // and the method still returns.
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }
        int permissionRequestCode = 1000;
        // The result arrives in the activity's onRequestPermissionsResult with request code 1000.
        activity.requestPermissions(permissions, permissionRequestCode);
        // Every permission in the list is marked, including ones already granted, as soon as the
        // dialog is requested rather than after the user answers.
        for (String permission : permissions) {
            String requestKey = "requested." + permission;
            MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean(requestKey, true);
        }
    }

    public static final boolean hasAllPermissions(@NotNull String[] permissions) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        // An empty array yields true, because the loop never runs.
        boolean all = true;
        for (String element : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(AppHolder.appContext.getContext(), element) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                all = false;
                break;
            }
        }
        return all;
    }
}
