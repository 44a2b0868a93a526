/*
 * Loads a new ad into the detail screen's ad view when the selected page equals the activity's
 * currentPosition. Other page selections and all scroll events are ignored.
 */
package cn.briroza.mdl.activity;

import android.support.v4.view.ViewPager;

class DetailPageListener implements ViewPager.OnPageChangeListener {

    final DetailActivity activity;

    DetailPageListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (this.activity.currentPosition == position) {
            this.activity.adView.loadAD();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
