package refresh.state;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * Runs in stages keyed by step. Step 0 inspects the layout's current state, and any later step
 * passes isForced to b.
 */
public class RefreshStateRunnable implements Runnable {
    public final boolean isForced;
    public int step;
    public final Boolean shouldFinish;
    public final SmartRefreshLayout refreshLayout;
    public final int targetValue;

    public RefreshStateRunnable(SmartRefreshLayout smartRefreshLayout, int targetValue, Boolean shouldFinish, boolean isForced) {
        refreshLayout = smartRefreshLayout;
        this.targetValue = targetValue;
        this.shouldFinish = shouldFinish;
        this.isForced = isForced;
        step = 0;
    }

    @Override
    public void run() {
        if (step == 0) {
            RefreshState state = refreshLayout.t;
            // When the state is None and u still holds Refreshing, only u is cleared before the
            // finish check below.
            if (state == RefreshState.None && refreshLayout.u == RefreshState.Refreshing) {
                refreshLayout.u = RefreshState.None;
            } else if (refreshLayout.A != null && state.s && (state.v || state == RefreshState.RefreshReleased)) {
                refreshLayout.A.setDuration(0L);
                refreshLayout.A.cancel();
                refreshLayout.A = null;
                throw null;
            } else if (state == RefreshState.Refreshing && refreshLayout.q != null && refreshLayout.s != null) {
                step++;
                throw null;
            }
            // shouldFinish is compared by identity with Boolean.TRUE, so null counts as false.
            if (shouldFinish == Boolean.TRUE) {
                refreshLayout.g(true);
                return;
            }
        } else {
            int delayed = refreshLayout.q.b(refreshLayout, isForced);
            // A result of Integer.MAX_VALUE from b skips this branch.
            if (delayed < Integer.MAX_VALUE) {
                throw null;
            }

        }
    }
}
