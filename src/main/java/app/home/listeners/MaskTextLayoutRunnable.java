package app.home.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.MainActivity;

/**
 * Puts the first-run mask's text (rl_cup_mask: the cup's volume) just under the home punch-in
 * button, centred on it, then shows it.
 */
public final class MaskTextLayoutRunnable implements Runnable {
    public final MainActivity activity;
    public final RelativeLayout.LayoutParams layoutParams;

    public MaskTextLayoutRunnable(MainActivity mainActivity, RelativeLayout.LayoutParams layoutParams) {
        this.activity = mainActivity;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void run() {
        View mask = this.activity.findViewById(R.id.rl_cup_mask);
        View button = this.activity.findViewById(R.id.fab);
        // Before the first layout pass the button's width is 0; then the mask keeps its layout
        // rules and is only made visible.
        if (button != null && button.getWidth() > 0) {
            int[] parentLocation = new int[2];
            ((View) mask.getParent()).getLocationInWindow(parentLocation);
            int[] buttonLocation = new int[2];
            button.getLocationInWindow(buttonLocation);
            // The mask is still hidden, so its width comes from measuring it.
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mask.measure(unspecified, unspecified);
            // Left edge relative to the mask's parent, centring the mask on the button. Example:
            // button at x 300, 100 wide, parent at x 0, mask 60 wide gives 300 + 20 = 320.
            int left = buttonLocation[0] - parentLocation[0] + (button.getWidth() - mask.getMeasuredWidth()) / 2;
            // Below the button, or below the mask's cup where that is taller.
            int cupHeight = this.activity.findViewById(R.id.cl_cup).getLayoutParams().height;
            // Example: button top 500 in the parent, 100 high, cup 160 high gives 500 + (100 +
            // 160) / 2 = 630.
            int top = buttonLocation[1] - parentLocation[1] + (button.getHeight() + Math.max(button.getHeight(), cupHeight)) / 2;
            // Both rules are dropped so the margins alone place the mask.
            this.layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            this.layoutParams.setMargins(Math.max(left, 0), top, 0, 0);
            mask.setLayoutParams(this.layoutParams);
        }
        mask.setVisibility(View.VISIBLE);
    }
}
