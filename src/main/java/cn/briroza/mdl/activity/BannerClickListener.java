/*
 * Passes a click on one banner page to the fragment's onBannerClick, along with the banner bound
 * when the page view was set up. That banner may be null, and the fragment then ignores the click.
 */
package cn.briroza.mdl.activity;

import android.view.View;

import cn.briroza.mdl.model.BannerList.Banner;

class BannerClickListener implements View.OnClickListener {

    final CouponFragment fragment;
    final Banner banner;

    BannerClickListener(CouponFragment fragment, Banner banner) {
        this.fragment = fragment;
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onBannerClick(this.banner);
    }
}
