/*
 * Handles the coupon download. A non-null result is saved into FavoriteStore. Then, even when the
 * result is null, the fragment reads its current category from the store again, so the list only
 * ever refreshes through the store. A failed download changes nothing.
 */
package cn.briroza.mdl.activity;

import cn.buding.common.task.AsyncTask;
import cn.buding.common.task.ResultCallback;
import cn.briroza.mdl.model.CouponList;
import cn.briroza.mdl.task.CouponListLoader;
import cn.briroza.mdl.util.FavoriteStore;

class CouponSaveCallback implements ResultCallback {

    final CouponFragment fragment;
    final CouponListLoader loader;

    CouponSaveCallback(CouponFragment fragment, CouponListLoader loader) {
        this.fragment = fragment;
        this.loader = loader;
    }

    @Override
    public void onSuccess(AsyncTask task, Object result) {
        CouponList couponList = this.loader.getResult();
        if (couponList != null) {
            FavoriteStore.getInstance(this.fragment.context).save(couponList);
        }
        this.fragment.loadCoupons(this.fragment.currentCategory);
    }

    @Override
    public void onFailure(AsyncTask task, Object result) {
    }
}
