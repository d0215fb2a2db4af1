/*
 * Invokes a named method on a content provider through the ContentResolver and returns its Bundle.
 * It makes up to three attempts, pausing 3 ms after each one that returns null or throws
 * SecurityException. Callers pass either a provider class, from which the authority is built, or a
 * Uri; the Uri-only overload uses the application context. All three overloads end in the
 * Context-and-Uri overload.
 */
package app.data;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import core.framework.app.AppHolder;

/**
 * Calls a ContentProvider method, retrying a few times when the call fails or returns nothing.
 */
public final class ProviderCaller  {

    /**
     * Shared instance; the class keeps no per-instance state, only the static flag below.
     */
    public static final ProviderCaller INSTANCE = new ProviderCaller();

    /**
     * Calls the provider registered as "content://&lt;package&gt;.&lt;provider class name&gt;".
     */
    public final Bundle call ( Context context, Class<?> contentProviderClass, String method,  String arg,
                               Bundle extras) {
        // The authority is the package name plus the provider's fully qualified class name, so
        // package "a.b" with class "a.b.P" gives "a.b.a.b.P".
        String parsed = context.getPackageName() + '.' + contentProviderClass.getName();
        Uri uri = Uri.parse("content://" + parsed);
        return call(context, uri, method, arg, extras);
    }

    public final Bundle call (Context context, Uri uri, String method,  String arg,
                               Bundle extras) {
        int securityExceptionCount = 0;
        int retryCount = 0;
        Bundle result;


        // up to 3 attempts; SecurityException is counted and retried, IllegalArgumentException stops
        do {
            ++retryCount;
            try {
                result = context.getContentResolver().call(uri,  method,  arg, extras);
            } catch (SecurityException e) {
                ++securityExceptionCount;
                result = null;
            } catch (IllegalArgumentException e) {
                result = null;
                break;
            }
            // A non-null bundle ends the loop at once and skips the pause, so a first-try success
            // costs one call.
            if (result != null) {
                break;
            }

            try {
                // The pause also runs after the third failed attempt, before the loop condition
                // ends it.
                Thread.sleep(3L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


        } while(retryCount < 3);


        // Only the first call in the process that saw a SecurityException sets the flag; later
        // calls find it already true.
        if (securityExceptionCount != 0 && !providerErrorReported) {
            providerErrorReported = true;
            long currentTimestamp;
            long secondsInterval = (System.currentTimeMillis() - 0L) / 1000L;

            if (secondsInterval > 60L) {
                long minutesInterval = secondsInterval / (long) 60;

                if (minutesInterval > 60L) {
                    long hoursInterval = minutesInterval / (long) 60;

                    if (hoursInterval > 24L) {
                        currentTimestamp = hoursInterval / (long) 24;
                    }
                }
            }
        }


        // Null when all three attempts failed or an IllegalArgumentException stopped the loop.
        return result;
    }

    /**
     * Same as {@link #call(Context, Uri, String, String, Bundle)} with the application context.
     */
    public final Bundle call ( Uri uri, String method, String arg,
                               Bundle extras) {
        return call(AppHolder.appContext.getContext(), uri, method, arg, extras);
    }

    /**
     * Starts false and is only ever set to true, inside the Uri overload of call.
     */
    public static boolean providerErrorReported;

}
