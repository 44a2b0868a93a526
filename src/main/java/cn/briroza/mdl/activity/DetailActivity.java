/*
 * Shows every coupon in the store as a swipeable page built from the list-row layout with its
 * favourite star hidden, and opens at the position the caller passed; page changes go to a
 * DetailPageListener, and an ad banner is laid over the bottom.
 */
package cn.briroza.mdl.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.briroza.mdl.R;
import cn.briroza.mdl.model.CouponList;
import cn.briroza.mdl.util.FavoriteStore;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;

/**
 * Pages through all stored coupons, opening at the index in "extra_postion", with an ad at the foot.
 */
public class DetailActivity extends Activity {
    int currentPosition;
    BannerView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once, so the pages reflect the store at creation and getCount stays tied to this
        // list.
        final CouponList coupons = FavoriteStore.getInstance(this).getAll();
        // Falls back to the first page when the extra is missing.
        this.currentPosition = getIntent().getIntExtra("extra_postion", 0);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return coupons.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = View.inflate(DetailActivity.this, R.layout.list_item_coupon, null);
                CouponListAdapter.bindCoupon(view, coupons.get(position));
                view.findViewById(R.id.miv_star).setVisibility(View.GONE);
                // The inflated view itself is the page key, which is why isViewFromObject compares
                // identity and destroyItem removes that key from the container.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(this.currentPosition);
        pager.setOnPageChangeListener(new DetailPageListener(this));
        setContentView(pager);
        this.adView = new BannerView(this, ADSize.BANNER, "YOUR_APP_ID", "YOUR_POS_ID");
        // A second content view on top of the pager, pinned to the bottom edge, so it covers the
        // lowest part of the pages.
        addContentView(this.adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        this.adView.loadAD();
    }
}
