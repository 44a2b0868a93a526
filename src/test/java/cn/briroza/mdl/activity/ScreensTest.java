/*
 * Drives three screens under Robolectric on top of AppTestBase: a row tap in the drink tab that
 * starts DetailActivity, which then pages; the shop button, whose ShopActivity loads a page from
 * the loopback server; and one bonus deep link opened twice. The first two tests call start()
 * before touching any view, while the bonus test opens BonusActivity directly from its link.
 */
package cn.briroza.mdl.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.briroza.mdl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The coupon detail, the shop, the bonus claim. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

    /**
     * setup() runs the activity through create, start, resume and visible, so its views exist
     * before the test reads them.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void rowTapInAFilteredTabOpensTheDetailAtThatCouponAndPagesOn() throws Exception {
        start();
        refresh();
        view(R.id.rb_drink).performClick();
        // The position counts the list's header rows, so header count + 1 is the second coupon row
        // of the drink tab; the asserted 4 is not that row's index (1).
        list().performItemClick(null, list().getHeaderViewsCount() + 1, 0);
        Intent intent = shadowOf(this.controller.get()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("extra_postion", -1));

        DetailActivity detail = open(DetailActivity.class, intent);
        // Finds the pager as the first sibling of the ad banner; this cast breaks if the layout
        // moves it.
        ViewPager pager = (ViewPager) ((ViewGroup) detail.adView.getParent()).getChildAt(0);
        assertEquals("冰淇淋", text(currentPage(pager), R.id.tv_name));
        assertEquals("广告", detail.adView.getText());
        // Passing false jumps without scrolling, so currentPage sees page 5 at once.
        pager.setCurrentItem(5, false);
        assertEquals("薯条", text(currentPage(pager), R.id.tv_name));
    }

    @Test
    public void shopButtonOpensTheShopPage() throws Exception {
        start();
        view(R.id.iv_shop).performClick();
        ShopActivity shop = open(ShopActivity.class, shadowOf(this.controller.get()).getNextStartedActivity());
        // Expects the WebView to be the activity's whole content view.
        WebView web = (WebView) ((ViewGroup) shop.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(this.server.url + "/shop.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void bonusLinkClaimsOnceThenFailsClosingEachTime() throws Exception {
        // Both opens reuse this link, and the server removes a bonus id on its first claim, so the
        // second claim gets 409 and granted false.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bd-coupon://bonus/lunch"));
        BonusActivity first = open(BonusActivity.class, link);
        // The toast is read only once the activity has finished.
        waitUntil(first::isFinishing);
        assertEquals("红包领取成功", ShadowToast.getTextOfLatestToast());
        BonusActivity second = open(BonusActivity.class, link);
        waitUntil(second::isFinishing);
        assertEquals("红包领取失败", ShadowToast.getTextOfLatestToast());
    }
}
