package app.data;

/**
 * The figure HistoryFragment puts into history_tip_message for each whole seven-day completion
 * percent 0..100 (indexes past the end show 100). The figure is the average share of the goal
 * reached, so COLORS[75] is 75; under 50 the default tip is shown instead.
 */
public final class CompletionColors {
    /**
     * 101 entries, so both 0 and 100 percent have a slot.
     */
    public static final int[] COLORS = new int[101];

    static {
        for (int percent = 0; percent < COLORS.length; percent++) {
            COLORS[percent] = percent;
        }
    }

    private CompletionColors() {
    }
}
