package refresh.api;

import androidx.annotation.NonNull;

/**
 * Contract for attaching a non-null RefreshComponent with an int argument, returning a
 * LayoutAttacher.
 */
public interface LayoutAttacher {

    LayoutAttacher attach(@NonNull RefreshComponent attachHeader, int i);
}
