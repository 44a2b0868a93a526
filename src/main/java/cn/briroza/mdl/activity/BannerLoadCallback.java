/*
 * Handles the result of the banner-list download. On success it stores the loader's result in the
 * fragment and rebuilds the banner header. On failure it does nothing, so the previous list and
 * header stay as they were.
 */
package cn.briroza.mdl.activity;

import cn.buding.common.task.AsyncTask;
import cn.buding.common.task.ResultCallback;
import cn.briroza.mdl.task.BannerListLoader;

class BannerLoadCallback implements ResultCallback {
    final CouponFragment fragment;
    final BannerListLoader loader;

    BannerLoadCallback(CouponFragment fragment, BannerListLoader loader) {
        this.fragment = fragment;
        this.loader = loader;
    }

    @Override
    public void onSuccess(AsyncTask task, Object result) {
        this.fragment.bannerList = this.loader.getResult();
        this.fragment.updateBannerView();
    }

    @Override
    public void onFailure(AsyncTask task, Object result) {
    }
}
