package app.home.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.MainActivity;

/**
 * Puts the first-run mask's cup (cl_cup) over the home punch-in button, then shows it. If the
 * home page has no button laid out yet, the cup stays where the layout puts it.
 */
public final class CupViewLayoutRunnable implements Runnable {
    public final MainActivity activity;
    public final RelativeLayout.LayoutParams layoutParams;

    public CupViewLayoutRunnable(MainActivity mainActivity, RelativeLayout.LayoutParams layoutParams) {
        this.activity = mainActivity;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void run() {
        View cup = this.activity.findViewById(R.id.cl_cup);
        View button = this.activity.findViewById(R.id.fab);
        // A width of 0 means the button is not laid out yet, so its position would not be usable.
        if (button != null && button.getWidth() > 0) {
            int[] parentLocation = new int[2];
            ((View) cup.getParent()).getLocationInWindow(parentLocation);
            int[] buttonLocation = new int[2];
            button.getLocationInWindow(buttonLocation);
            // Centred on the button.
            int left = buttonLocation[0] - parentLocation[0] + (button.getWidth() - this.layoutParams.width) / 2;
            int top = buttonLocation[1] - parentLocation[1] + (button.getHeight() - this.layoutParams.height) / 2;
            // The bottom and centre rules are dropped so that the margins alone place the cup.
            this.layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            this.layoutParams.setMargins(left, top, 0, 0);
            cup.setLayoutParams(this.layoutParams);
        }
        cup.setVisibility(View.VISIBLE);
    }
}
