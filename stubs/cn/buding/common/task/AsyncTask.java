package cn.buding.common.task;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cn.buding.common library's task (served by no registry): runs process() in the
 * background, then tells its callbacks on the main thread: failure when it threw, else success.
 */
public abstract class AsyncTask extends android.os.AsyncTask<Void, Void, Object> {
    private final List<ResultCallback> callbacks = new ArrayList<>();

    /** The task's own callback, told first. */
    public void setCallback(ResultCallback callback) {
        this.callbacks.add(0, callback);
    }

    public void addCallback(ResultCallback callback) {
        this.callbacks.add(callback);
    }

    protected abstract Object process() throws Exception;

    @Override
    protected Object doInBackground(Void... params) {
        try {
            return process();
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        for (ResultCallback each : this.callbacks) {
            if (result instanceof Exception) {
                each.onFailure(this, result);
            } else {
                each.onSuccess(this, result);
            }
        }
    }
}
