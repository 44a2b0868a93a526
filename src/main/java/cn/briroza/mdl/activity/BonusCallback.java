/*
 * Closes the bonus-claim screen once the claim request returns, first showing a short toast that
 * reports success or failure.
 */
package cn.briroza.mdl.activity;

import android.widget.Toast;

import cn.buding.common.task.AsyncTask;
import cn.buding.common.task.ResultCallback;
import cn.buding.common.widget.CustomToast;

class BonusCallback implements ResultCallback {

    final BonusActivity activity;

    BonusCallback(BonusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AsyncTask task, Object result) {
        CustomToast.makeText(this.activity, "红包领取成功", Toast.LENGTH_SHORT).show();
        // Both branches finish the activity, so the screen never stays open after a reply.
        this.activity.finish();
    }

    @Override
    public void onFailure(AsyncTask task, Object result) {
        CustomToast.makeText(this.activity, "红包领取失败", Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }
}
