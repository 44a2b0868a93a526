/*
 * Keeps the banner's dot indicator and the auto-scroll timer in step with the pager. Selecting a
 * page moves the indicator. Scroll-state changes reset the pending auto-scroll tick, so a manual
 * swipe is followed by a full five-second pause before the pager moves by itself.
 */
package cn.briroza.mdl.activity;

import android.support.v4.view.ViewPager;

class BannerPageListener implements ViewPager.OnPageChangeListener {

    final CouponFragment fragment;

    BannerPageListener(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        this.fragment.pageIndicator.setCurrentPage(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // With more than one page, any scroll state cancels the pending tick, and idle restarts the
        // 5 s wait.
        if (this.fragment.bannerAdapter != null && this.fragment.bannerAdapter.getCount() > 1) {
            // Removing the task before reposting it keeps one tick queued rather than one per
            // state change.
            this.fragment.handler.removeCallbacks(this.fragment.bannerScrollTask);
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                this.fragment.handler.postDelayed(this.fragment.bannerScrollTask, 5000L);
            }
        }

    }
}
