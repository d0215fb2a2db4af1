package common;

import android.content.Context;

/**
 * The same dialog base as app.BaseDialog, under the name RateDialog uses.
 */
public class BaseDialog extends app.BaseDialog {
    /**
     * This passes the context up and adds nothing to app.BaseDialog.
     */
    public BaseDialog(Context context) {
        super(context);
    }
}
