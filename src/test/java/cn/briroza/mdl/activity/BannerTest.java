/*
 * Drives the coupon screen's banner header through AppTestBase: timed and swiped carousel paging,
 * what each banner type opens, and the ad that takes the header once every banner is clicked. hide
 * writes click history before start; idleFor, settle and swipe push the paused main looper and the
 * pager's scroll forward so positions can be asserted.
 */
package cn.briroza.mdl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.briroza.mdl.R;
import cn.briroza.mdl.db.BannerHistoryCache;
import cn.briroza.mdl.widget.loopviewpager.LoopViewPager;

import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The banner carousel, banner clicks, the ad when no banner is left. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest extends AppTestBase {

    private static void hide(String... bannerIds) {
        for (String id : bannerIds) {
            // Writes to the same banner_history store the screen reads, so a later start leaves
            // these ids out.
            BannerHistoryCache.getInstance(RuntimeEnvironment.getApplication()).add(id);
        }
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the pager's scroll run for a second, then finishes it as its next frames would. */
    private static void settle(ViewPager pager) {
        idleFor(1);
        pager.computeScroll();
        pager.computeScroll();
    }

    private static void swipe(ViewPager pager, float distance) {
        // A negative fake-drag distance pulls toward the next page and a positive one toward the
        // previous; endFakeDrag lets the pager pick where to settle.
        pager.beginFakeDrag();
        pager.fakeDragBy(distance);
        pager.endFakeDrag();
        settle(pager);
    }

    @Test
    public void carouselLoopsUnclickedPosition3BannersEvery5sAndPausesWhileDragged() throws Exception {
        hide("b2");
        CouponFragment fragment = start();
        LoopViewPager pager = fragment.bannerPager;
        assertEquals(View.VISIBLE, view(R.id.fl_head_container).getVisibility());
        assertEquals(2, fragment.bannerAdapter.getCount());
        assertEquals(0, pager.getCurrentItem());
        // Each five seconds of looper time advances the carousel one page; the second advance
        // wraps from page 1 back to page 0.
        idleFor(5);
        settle(pager);
        assertEquals(1, pager.getCurrentItem());
        idleFor(5);
        settle(pager);
        assertEquals(0, pager.getCurrentItem());
        // Each swipe lands on the other page, also past either end.
        for (int distance : new int[] {-500, 500, 500, 500}) {
            // With two pages the other page is 1 - current; from 0 the swipes go to 1, 0, 1 and 0,
            // the third passing backwards over the start.
            int other = 1 - pager.getCurrentItem();
            swipe(pager, distance);
            assertEquals(other, pager.getCurrentItem());
        }

        pager.beginFakeDrag();
        pager.fakeDragBy(-50);
        // A drag held open through two 5-second periods must leave the carousel where it was.
        idleFor(12);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void clicksOpenByTypeAndHideTheBannerUntilTheAdIsLeft() throws Exception {
        CouponFragment fragment = start();
        // The first banner opens in-app: WebViewActivity with the shop page as extra_url; the
        // adapter then counts two, so the clicked banner is dropped.
        currentPage(fragment.bannerPager).performClick();
        Intent intent = shadowOf(this.controller.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(this.server.url + "/shop.html", intent.getStringExtra("extra_url"));
        assertEquals(2, fragment.bannerAdapter.getCount());

        // The banner now shown opens the browser with ACTION_VIEW on the same page.
        currentPage(fragment.bannerPager).performClick();
        intent = shadowOf(this.controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(this.server.url + "/shop.html", intent.getDataString());

        currentPage(fragment.bannerPager).performClick();
        intent = shadowOf(this.controller.get()).getNextStartedActivity();
        // The third carries a bd-coupon link, which resolves to BonusActivity.
        assertEquals("bd-coupon://bonus/lunch", intent.getDataString());
        assertEquals(BonusActivity.class.getName(), this.controller.get().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);

        assertEquals("广告", ad().getText());
        // All three clicked: the ad fills the header, and still does after recreation, since the
        // click history is persisted.
        this.controller.recreate();
        loaded();
        assertEquals("广告", ad().getText());
    }

    /** The ad in the header, shown once the carousel is hidden. */
    private BannerView ad() {
        assertEquals(View.GONE, view(R.id.fl_head_container).getVisibility());
        return (BannerView) ((ViewGroup) view(R.id.ll_head_container)).getChildAt(0);
    }

    @Test
    public void adAsksToConfirmDownloadsOnlyOnListedChannels() throws Exception {
        hide("b1", "b2", "b3");
        start();
        assertNull(ad().downConfirmPolicy);

        // Edits the installed package's meta-data in place, so the recreated activity sees a
        // listed channel.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("cn.briroza.mdl")
                .applicationInfo.metaData.putString("CHANNEL", "hiapk");
        this.controller.recreate();
        loaded();
        assertEquals(DownAPPConfirmPolicy.Default, ad().downConfirmPolicy);
    }
}
