package refresh.state;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * Load-side counterpart of RefreshStateRunnable. It uses the same staged run, but checks Loading,
 * LoadReleased and r.
 */
public class LoadStateRunnable implements Runnable {

    public final boolean isForced;
    public int step;
    public final boolean shouldFinish;
    public final SmartRefreshLayout refreshLayout;
    public final int targetValue;

    public LoadStateRunnable(SmartRefreshLayout smartRefreshLayout, int targetValue, boolean shouldFinish, boolean isForced) {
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
            // When the state is None and u still holds Loading, only u is reset to None on this
            // pass.
            if (state == RefreshState.None && refreshLayout.u == RefreshState.Loading) {
                refreshLayout.u = RefreshState.None;
            } else if (refreshLayout.A != null && (state.v || state == RefreshState.LoadReleased) && state.t) {
                refreshLayout.A.setDuration(0L);
                refreshLayout.A.cancel();
                refreshLayout.A = null;
                throw null;
            } else if (state == RefreshState.Loading && refreshLayout.r != null && refreshLayout.s != null) {
                step++;
                throw null;
            }
            // shouldFinish is a primitive here, so there is no null case.
            if (shouldFinish) {
                refreshLayout.g(true);
                return;
            }
        } else {

            int delayed = refreshLayout.r.b(refreshLayout, isForced);
            // A result of Integer.MAX_VALUE from b skips this branch.
            if (delayed < Integer.MAX_VALUE) {
                throw null;
            }

        }
    }
}
