/*
 * A call()-only ContentProvider that registers and unregisters dynamic content with the
 * UserPresentPlacement singleton and reports whether the user is present, as UserPresenceMonitor
 * sees it. Requests are told apart by a method string, and their data travels in Bundle extras
 * under fixed keys. The static registerDynamicContent helper is the client side: it sends its
 * request to this provider through ProviderCaller.
 */
package com.torbedor.waterhelper.modules.userpresent;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import core.framework.app.AppHolder;
import app.data.ProviderCaller;
import app.presence.UserPresenceMonitor;
import app.presence.UserPresentPlacement;

public final class UserPresentPlacementProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, String arg, Bundle extras) {
        // One result Bundle is returned for every method, even an unknown one or after a caught
        // exception, so a reply can lack its key; readers must supply a default, as
        // registerDynamicContent does with false.
        Bundle result = new Bundle();
        switch (method) {
            case "METHOD_IS_USER_PRESENTED" -> {
                try {
                    // True only when the screen is not locked and the monitor reports the user
                    // present; if either call throws, the key is left out.
                    result.putBoolean("EXTRA_KEY_IS_USER_PRESENTED",
                            !UserPresenceMonitor.INSTANCE.isScreenLocked() && UserPresenceMonitor.INSTANCE.isUserPresent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            case "METHOD_REGISTER_DYNAMIC_CONTENT" -> {
                try {
                    if (extras != null) {
                        // The content's concrete class is unparcelled from the incoming Bundle, so
                        // the app's class loader must be set before getParcelable or that class
                        // cannot be found.
                        extras.setClassLoader(AppHolder.INSTANCE.getContext().getClassLoader());

                        IUserPresentDynamicContent userPresenceContent = extras.getParcelable("EXTRA_KEY_DYNAMIC_CONTENT");
                        // A missing content fails here with an exception that the catch below
                        // swallows, which leaves the succeed key unset rather than false.
                        Objects.requireNonNull(userPresenceContent);

                        // Defaults to false; the static helper never sends this key, so content
                        // registered through it is always passed with false.
                        boolean everLasting = extras.getBoolean("EXTRA_KEY_DYNAMIC_CONTENT_EVER_LASTING", false);

                        UserPresentPlacement.getInstance().registerDynamicContent(userPresenceContent, everLasting);

                        result.putBoolean("EXTRA_KEY_REGISTER_SUCCEED", true);
                    } else {
                        result.putBoolean("EXTRA_KEY_REGISTER_SUCCEED", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            case "METHOD_UNREGISTER_DYNAMIC_CONTENT" -> {
                try {
                    if (extras != null) {
                        extras.setClassLoader(AppHolder.INSTANCE.getContext().getClassLoader());

                        IUserPresentDynamicContent userPresenceContent = extras.getParcelable("EXTRA_KEY_DYNAMIC_CONTENT");
                        Objects.requireNonNull(userPresenceContent);

                        boolean success = UserPresentPlacement.getInstance().unregisterDynamicContent(userPresenceContent);

                        result.putBoolean("EXTRA_KEY_UNREGISTER_SUCCEED", success);
                    } else {
                        result.putBoolean("EXTRA_KEY_UNREGISTER_SUCCEED", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static final boolean registerDynamicContent(@NonNull IUserPresentDynamicContent content) {
        boolean registerSucceed = false;
        try {
            Bundle extras = new Bundle();
            extras.putParcelable("EXTRA_KEY_DYNAMIC_CONTENT", content);

            Context context = AppHolder.INSTANCE.getContext();
            Uri uri = Uri.parse("content://" + context.getPackageName() + ".user_present_placement/");
            Bundle result = ProviderCaller.INSTANCE.call(uri, "METHOD_REGISTER_DYNAMIC_CONTENT", null, extras);
            if (result != null) {
                // A null reply or a thrown exception leaves the result false.
                registerSucceed = result.getBoolean("EXTRA_KEY_REGISTER_SUCCEED", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return registerSucceed;
    }


}
