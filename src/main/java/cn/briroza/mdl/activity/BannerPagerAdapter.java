/*
 * Supplies banner pages to the looping pager, each an inflated async image view whose clicks go
 * back to the fragment. It offers two paths: instantiateItem inflates a fresh view for each
 * position, while createPageView, from the loop interface, reuses two cached views chosen by the
 * primary flag. setBanners replaces the list, resets the indicator's page count and notifies the
 * pager.
 */
package cn.briroza.mdl.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.buding.common.widget.AsyncImageView;
import cn.briroza.mdl.R;
import cn.briroza.mdl.model.BannerList.Banner;
import cn.briroza.mdl.widget.loopviewpager.LoopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class BannerPagerAdapter extends PagerAdapter implements LoopPagerAdapter {
    final CouponFragment fragment;
    protected List<Banner> banners;
    private View[] itemViews;

    BannerPagerAdapter(CouponFragment fragment) {
        this.itemViews = new View[2];
        this.banners = new ArrayList<>();
        this.fragment = fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Negative positions and positions past getCount are mapped to page 0.
        if (position < 0 || position > this.getCount()) {
            position = 0;
        }

        View view = View.inflate(this.fragment.getContext(), R.layout.simple_asyncimage_view, null);
        AsyncImageView imageView = view.findViewById(R.id.image);
        // Only a position inside the list gets a banner image, a click binding and a place in the
        // container.
        if (position < this.banners.size()) {
            Banner banner = this.banners.get(position);
            if (banner != null) {
                imageView.setImageUrl(banner.getImg());
            }

            this.fragment.bindBannerClick(view, banner);
            container.addView(view);
        }

        return view;
    }

    // 两个可复用的页面视图，按 primary 取第 0 或第 1 个
    @Override
    public Object createPageView(ViewGroup container, int position, boolean primary) {
        int index = primary ? 0 : 1;
        View view = this.itemViews[index];
        Banner banner = null;
        // Past the end of the list the banner stays null, so the cached view keeps its earlier
        // image and gets a click listener that ignores clicks.
        if (position < this.banners.size()) {
            banner = this.banners.get(position);
        }

        // Each slot is inflated once and reused on later calls.
        if (view == null) {
            this.itemViews[index] = View.inflate(this.fragment.getContext(), R.layout.simple_asyncimage_view, null);
            view = this.itemViews[index];
        }

        AsyncImageView imageView = view.findViewById(R.id.image);
        if (banner != null) {
            imageView.setImageUrl(banner.getImg());
        }

        this.fragment.bindBannerClick(view, banner);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }

    }

    @Override
    public void destroyPageView(ViewGroup container, int position, boolean primary, Object object) {
        // Loop pages are torn down the same way as ordinary pages, by removing the view from the
        // container.
        this.destroyItem(container, position, object);
    }

    public void setBanners(List<Banner> banners) {
        // A null list is ignored and leaves the banners and indicator unchanged. An empty list
        // clears them and sets the indicator to zero pages.
        if (banners != null) {
            this.banners.clear();
            this.banners.addAll(banners);
            this.fragment.pageIndicator.setPageCount(this.banners.size());
            this.notifyDataSetChanged();
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        int size = this.banners.size();
        // The count never drops below 1: a size of 0 gives 1 and a size of 3 gives 3. The
        // auto-scroll code checks for a count above 1, so a single placeholder page never scrolls.
        return size <= 0 ? 1 : size;
    }
}
