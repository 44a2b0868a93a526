package cn.briroza.mdl.util;

import cn.buding.common.task.AsyncTask;
import cn.buding.common.task.ResultCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Joins a pull-to-refresh view to its listeners and to the tasks that a pull starts.
 */
public class PullToRefreshHelper {

    public static void setup(PullToRefreshBase view, PullToRefreshBase.OnRefreshListener listener,
                             PullToRefreshBase.OnPullEventListener pullListener) {
        view.setOnRefreshListener(listener);
        view.setOnPullEventListener(pullListener);
    }

    /**
     * Ends the view's refreshing state when the task finishes, success or failure, beside the task's
     * own callback; with showRefreshing the view shows that state until then.
     */
    public static void bindTask(AsyncTask task, final PullToRefreshBase view, boolean showRefreshing) {
        if (showRefreshing) {
            view.setRefreshing();
        }
        task.addCallback(new ResultCallback() {
            @Override
            public void onSuccess(AsyncTask task, Object result) {
                view.onRefreshComplete();
            }

            @Override
            public void onFailure(AsyncTask task, Object result) {
                view.onRefreshComplete();
            }
        });
    }
}
