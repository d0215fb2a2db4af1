package refresh.api;

import androidx.annotation.NonNull;

import refresh.api.a;

public interface LayoutAttacher {

    /**
     * Returns a LayoutAttacher so calls can chain. The header must be non-null.
     */
    LayoutAttacher attach(@NonNull a attachHeader, int i);
}
