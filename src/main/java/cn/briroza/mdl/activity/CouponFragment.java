/*
 * Coupon screen with a pull-to-refresh list of coupons, filtered by a category radio group, under
 * a header. The header shows either a swipeable banner carousel or, when no banner qualifies, a
 * third-party banner ad. A refresh downloads coupons into FavoriteStore and banners into
 * bannerList, and the callbacks then call loadCoupons and updateBannerView. The coupons on screen
 * are always read from FavoriteStore by category. The handler, bannerScrollTask, bannerAdapter and
 * pageIndicator are package fields shared with the listener and callback classes.
 */
package cn.briroza.mdl.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.buding.common.util.BrowserUtil;
import cn.buding.common.util.ChannelUtil;
import cn.buding.common.util.StringUtil;
import cn.briroza.mdl.R;
import cn.briroza.mdl.api.ApiUrls;
import cn.briroza.mdl.db.BannerHistoryCache;
import cn.briroza.mdl.model.BannerList;
import cn.briroza.mdl.model.BannerList.Banner;
import cn.briroza.mdl.model.CouponList;
import cn.briroza.mdl.task.BannerListLoader;
import cn.briroza.mdl.task.CouponListLoader;
import cn.briroza.mdl.util.FavoriteStore;
import cn.briroza.mdl.util.PullToRefreshHelper;
import cn.briroza.mdl.widget.CirclePageIndicator;
import cn.briroza.mdl.widget.loopviewpager.LoopViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CouponFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener {

    private View bannerFrame;
    LoopViewPager bannerPager;
    CirclePageIndicator pageIndicator;
    BannerPagerAdapter bannerAdapter;
    BannerList bannerList;
    /**
     * Category key passed to FavoriteStore. It starts on the all-coupons tab, changes in
     * onCheckedChanged and is reused on resume and after a download.
     */
    String currentCategory = "全部";
    private RadioGroup categoryGroup;
    private PullToRefreshListView couponListView;
    private CouponListAdapter couponAdapter;
    private View listHeaderView;
    private View emptyFavoriteView;
    private View emptyCouponView;
    private View shopButton;
    /**
     * Matches the adapter's contents, and onItemClick indexes into it. loadCoupons refills it in
     * place.
     */
    private CouponList coupons = new CouponList();
    private ViewGroup bannerContainer;
    private BannerView bannerView;
    /**
     * Holds the ids of banners the user has clicked; filterBanners drops those banners from the
     * carousel.
     */
    private BannerHistoryCache bannerHistoryCache;

    private static final String POSID = "YOUR_POS_ID";
    /**
     * Bound to the looper of the thread that constructs the fragment. BannerAutoScroller and
     * BannerPageListener post to it as well.
     */
    Handler handler = new Handler();
    /**
     * A single shared instance, so one removeCallbacks call cancels a pending tick no matter who
     * posted it.
     */
    Runnable bannerScrollTask = new BannerAutoScroller(this);

    // 加载优惠券列表

    private void loadCouponList() {
        CouponListLoader task = new CouponListLoader(this.context, ApiUrls.getCouponUrl());
        // CouponSaveCallback keeps the task so it can read the result once the download completes.
        task.setCallback(new CouponSaveCallback(this, task));
        PullToRefreshHelper.bindTask(task, couponListView, false);
        task.execute();
    }

    // 展示广点通广告

    private void showBannerAd() {
        // Returns early when the fragment is detached, or after onDestroyView has nulled the ad
        // view.
        if (getContext() == null || bannerView == null) {
            return;
        }
        // Hides the carousel so that only the ad block shows in the header.
        bannerFrame.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        bannerView.setLayoutParams(params);
        ViewGroup llContainer = bannerContainer.findViewById(R.id.ll_head_container);
        // Clearing the container first means repeated calls, such as on every refresh with no
        // banners, attach the ad view only once.
        llContainer.removeAllViews();
        llContainer.addView(bannerView);
        bannerContainer.setVisibility(View.VISIBLE);

        String channel = ChannelUtil.getChannel(getContext());

        // Only these three channel names turn on download confirmation; any other channel skips
        // the call.
        if (channel != null
                && (channel.equals("baidu")
                || channel.equals("hiapk") || channel
                .equals("91Android"))) {
            bannerView.setDownConfirmPilicy(DownAPPConfirmPolicy.Default);// 打开下载应用二次确认功能
        }
        bannerView.setShowClose(true);
        bannerView.setRefresh(30);
        bannerView.loadAD();
    }

    // 加载banner列表

    private void loadBanners() {
        BannerListLoader task = new BannerListLoader(this.context, ApiUrls.getBannerUrl());
        task.setCallback(new BannerLoadCallback(this, task));
        task.execute();
    }

    // 过滤banner列表

    private List<Banner> filterBanners(List<Banner> banners) {
        // Keeps, in their original order, the banners that have not been clicked and whose
        // position is 3. For example, [A pos 3, B pos 1, C pos 3 clicked] gives [A]. A null or
        // empty input returns null, and an input with no match returns an empty list;
        // updateBannerView treats both as "no banners".
        if (banners != null && !banners.isEmpty()) {
            List<Banner> filterBanners = new ArrayList<>();
            Iterator<Banner> iterator = banners.iterator();

            while (true) {
                Banner banner;
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return filterBanners;
                        }

                        banner = iterator.next();
                    } while (this.isBannerHidden(banner.getBanner_id()));
                } while (banner.position != 3);

                filterBanners.add(banner);
            }
        } else {
            return null;
        }
    }

    /**
     * Each call replaces the view's earlier listener, which matters for the two recycled views in
     * BannerPagerAdapter.
     */
    void bindBannerClick(View view, Banner banner) {
        if (view != null) {
            view.setOnClickListener(new BannerClickListener(this, banner));
        }

    }

    private boolean isBannerHidden(String bannerId) {
        // Scans the clicked-id history in a line. A null or empty history hides nothing, and a
        // null bannerId never matches.
        List<String> historyIds = this.bannerHistoryCache.getIds();
        if (historyIds != null && !historyIds.isEmpty()) {
            Iterator<String> iterator = historyIds.iterator();

            String id;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                id = iterator.next();
            } while (!id.equals(bannerId));

            return true;
        } else {
            return false;
        }
    }

    void loadCoupons(String category) {
        // Reads the local store instead of the network. It is called on resume, on a tab change,
        // after a download and after a coupon is unstarred.
        CouponList categoryCoupons = FavoriteStore.getInstance(this.context).getByCategory(category);
        this.coupons.clear();
        this.coupons.addAll(categoryCoupons);
        this.couponAdapter.setCoupons(this.coupons);
        // The favourites tab has its own empty view.
        if (!this.coupons.isEmpty()) {
            this.emptyFavoriteView.setVisibility(View.GONE);
            this.emptyCouponView.setVisibility(View.GONE);
        } else if ("收藏".equalsIgnoreCase(category)) {
            this.emptyFavoriteView.setVisibility(View.VISIBLE);
            this.emptyCouponView.setVisibility(View.GONE);
        } else {
            this.emptyCouponView.setVisibility(View.VISIBLE);
            this.emptyFavoriteView.setVisibility(View.GONE);
        }

    }

    private void showBanners(List<Banner> banners) {
        // The adapter gets its new list before it is set on the pager, so the pager reads the
        // updated count when it rebuilds its pages.
        this.bannerAdapter.setBanners(banners);
        this.bannerPager.setAdapter(this.bannerAdapter);
        this.bannerPager.setScrollingEnable(true);
        this.bannerPager.setCurrentItem(0);
        // A single banner locks swiping. The setScrollingEnable(true) call above turns swiping
        // back on when a later list has more banners.
        if (banners != null && banners.size() <= 1) {
            this.bannerPager.setScrollingEnable(false);
        }

        // Cancelling before posting stops refreshes from stacking ticks. With a single page one
        // tick is still posted, and BannerAutoScroller ends it without reposting.
        this.handler.removeCallbacks(this.bannerScrollTask);
        this.handler.postDelayed(this.bannerScrollTask, 5000L);

    }

    // 更新banner

    protected void updateBannerView() {
        // When any banner passes the filter, shows the carousel and hides the ad container;
        // otherwise it falls back to the ad.
        List<Banner> banners = this.filterBanners(this.bannerList);
        if (banners != null && !banners.isEmpty()) {
            bannerContainer.setVisibility(View.GONE);
            this.bannerFrame.setVisibility(View.VISIBLE);
            showBanners(banners);
        } else {
            this.showBannerAd();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        PullToRefreshHelper.setup(this.couponListView, this, null);
        // Runs once super.onCreateView has returned, and uses couponListView, so the views from
        // onInitViews must already be assigned.
        if (this.coupons == null || this.coupons.isEmpty()) {
            this.couponListView.demo();
        }

        // Only banners load here. Coupons come from the local store in onResume, and they are
        // downloaded only on pull-to-refresh.
        this.loadBanners();
        return view;
    }

    protected void onBannerClick(Banner banner) {
        // A click on a null banner, or on one with no URL, does nothing and is not recorded.
        if (banner != null && !StringUtil.isEmpty(banner.getUrl())) {
            String bannerId = banner.getBanner_id();
            // Recording the id hides this banner from the carousel. The updateBannerView call
            // below applies that, so the clicked banner disappears even if opening its target
            // fails.
            this.bannerHistoryCache.add(bannerId);

            // Any exception while opening the target is swallowed, so the code still reaches the
            // header rebuild.
            try {
                int bannerType = banner.getType();
                String url = banner.getUrl();
                Intent intent;
                // Type 0 opens the in-app web view and type 1 opens the external browser. Type 3
                // sends a view intent only for URLs that start with "bd-coupon". Any other type
                // just hides the banner.
                switch (bannerType) {
                    case 0:
                        intent = new Intent();
                        intent.putExtra("extra_url", url);
                        intent.setClass(this.getContext(), WebViewActivity.class);
                        this.startIntent(intent);
                        break;
                    case 1:
                        BrowserUtil.openUrl(this.getContext(), url);
                        break;
                    case 3:
                        if (url.startsWith("bd-coupon")) {
                            intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setData(Uri.parse(url));
                            this.startIntent(intent);
                        }
                }
            } catch (Exception ex) {
            }

            this.updateBannerView();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Starts both downloads together; each one reports back through its own callback.
        this.loadCouponList();
        this.loadBanners();
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // Has to be set before any banner load finishes, because filterBanners reads it.
        this.bannerHistoryCache = BannerHistoryCache.getInstance(this.getContext());
        this.emptyFavoriteView = this.findView(R.id.ll_no_star);
        this.shopButton = this.findView(R.id.iv_shop);
        this.emptyCouponView = this.findView(R.id.iv_nocoupon);
        this.shopButton.setOnClickListener(this);
        this.categoryGroup = (RadioGroup) this.findView(R.id.rg_container);
        this.categoryGroup.setOnCheckedChangeListener(this);
        this.couponListView = (PullToRefreshListView) this.findView(R.id.lv_coupon);
        this.couponListView.getRefreshableView().setOnItemClickListener(this);
        this.couponListView.setOnRefreshListener(this);
        this.couponAdapter = new CouponListAdapter(this, this.context);
        ListView listView = this.couponListView.getRefreshableView();
        this.listHeaderView = View.inflate(this.getContext(), R.layout.list_item_coupon_header, null);
        bannerContainer = (ViewGroup) View.inflate(context, R.layout.item_ad_header, null);
        // Runs only while the list has exactly one header, so a repeated call does not add these
        // headers a second time.
        if (listView != null && listView.getHeaderViewsCount() == 1) {
            listView.addHeaderView(this.listHeaderView);
            listView.addHeaderView(bannerContainer);
        }

        this.couponListView.setAdapter(this.couponAdapter);
        this.bannerAdapter = new BannerPagerAdapter(this);
        this.bannerView = new BannerView(getContext(), ADSize.BANNER, "YOUR_APP_ID", POSID);
        this.bannerFrame = this.listHeaderView.findViewById(R.id.fl_head_container);
        this.bannerPager = this.listHeaderView.findViewById(R.id.pager);
        this.pageIndicator = this.listHeaderView.findViewById(R.id.indicator);
        this.bannerPager.setScrollDuration(600);
        this.bannerPager.setOnPageChangeListener(new BannerPageListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the store again each time the fragment resumes, so the list reflects changes to
        // favourites made elsewhere.
        this.loadCoupons(this.currentCategory);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unknown id leaves currentCategory unchanged, but the list is still reloaded.
        switch (checkedId) {
            case R.id.rb_all:
                this.currentCategory = "全部";
                break;
            case R.id.rb_collect:
                this.currentCategory = "收藏";
                break;
            case R.id.rb_hamburger:
                this.currentCategory = "汉堡/卷";
                break;
            case R.id.rb_rice:
                this.currentCategory = "米饭";
                break;
            case R.id.rb_drink:
                this.currentCategory = "饮品/冰品";
                break;
            case R.id.rb_food:
                this.currentCategory = "小食";
        }

        this.loadCoupons(this.currentCategory);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Has no break and falls into the empty default, which does nothing.
            case R.id.iv_shop:
                this.startIntent(new Intent(this.getContext(), ShopActivity.class));
            default:
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView listView = this.couponListView.getRefreshableView();
        // ListView positions include header rows, so the header count is subtracted to get the
        // coupon index. For example, position 5 with 3 headers gives coupons[2], and tapping a
        // header is clamped to index 0.
        int headerCount = listView.getHeaderViewsCount();
        Intent intent = new Intent(this.context, DetailActivity.class);
        // Reuses a detail screen already on the stack instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        CouponList allCoupons = FavoriteStore.getInstance(this.context).getAll();
        int index = position - headerCount;
        if (index < 0) {
            index = 0;
        }

        // Translates the index into the coupon's place in FavoriteStore.getAll(), so the extra
        // points into the full list rather than the filtered tab. If no coupon id matches, the
        // filtered index is passed on as it is.
        if (this.coupons != null && !this.coupons.isEmpty() && position - headerCount < this.coupons.size()) {
            long couponId = this.coupons.get(index).coupon_id;
            if (allCoupons != null) {
                for (int i = 0; i < allCoupons.size(); ++i) {
                    if (allCoupons.get(i).coupon_id == couponId) {
                        index = i;
                        break;
                    }
                }
            }
        }

        intent.putExtra("extra_postion", index);
        this.context.startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Failures while releasing the ad are swallowed. Once bannerView is nulled, a later
        // showBannerAd call, for example from a late banner callback, returns early.
        try {
            this.bannerContainer.removeAllViews();
            this.bannerView.destroy();
            this.bannerView = null;
        } catch (Exception ex) {
        }

    }
}
