/*
 * Advances the coupon fragment's banner pager by one page and then reposts itself on the
 * fragment's handler, which gives a five-second carousel loop.
 */
package cn.briroza.mdl.activity;

class BannerAutoScroller implements Runnable {
    final CouponFragment fragment;

    BannerAutoScroller(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // With one page or fewer, the task does not repost, so the loop stops until something
        // posts it again.
        if (this.fragment.bannerAdapter.getCount() > 1) {
            this.fragment.bannerPager.scrollToNext();
            this.fragment.handler.postDelayed(this.fragment.bannerScrollTask, 5000L);
        }
    }
}
