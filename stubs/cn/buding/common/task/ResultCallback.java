package cn.buding.common.task;

/**
 * Stand-in for the cn.buding.common library's task callback (served by no registry).
 */
public interface ResultCallback {

    void onSuccess(AsyncTask task, Object result);

    void onFailure(AsyncTask task, Object result);
}
