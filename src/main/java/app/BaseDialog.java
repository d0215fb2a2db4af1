package app;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Base of the app's own dialogs (FeedAdDialog): an AlertDialog whose subclass sets its own content
 * view in onCreate.
 */
public class BaseDialog extends AlertDialog {
    /**
     * Passes no theme id, so the context's default alert dialog theme applies.
     */
    public BaseDialog(Context context) {
        super(context);
    }
}
