/*
 * Drives the coupon list through AppTestBase against the test server, whose pulled list holds six
 * coupons: the empty start, reloading from the store on resume, pull-to-refresh success and
 * failure, availability headers from ServerTime, the category and favourite tabs, and the star
 * toggle. serverTime sets the clock offset directly so headers can be checked at chosen times.
 */
package cn.briroza.mdl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.view.View;

import cn.briroza.mdl.R;
import cn.briroza.mdl.model.CouponList;
import cn.briroza.mdl.util.FavoriteStore;
import cn.briroza.mdl.util.ServerTime;
import cn.briroza.mdl.widget.MImageView;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The coupon list: start, rows, pull to refresh, category tabs, favourites. */
@RunWith(RobolectricTestRunner.class)
public class CouponScreenTest extends AppTestBase {

    @Test
    public void startShowsBannersThenStoredCouponsOnResume() throws Exception {
        CouponFragment fragment = start();
        assertEquals(3, fragment.bannerAdapter.getCount());
        assertEquals(0, rows());
        assertEquals(View.VISIBLE, view(R.id.iv_nocoupon).getVisibility());

        CouponList stored = new CouponList();
        stored.add(new CouponList.Coupon());
        FavoriteStore.getInstance(this.controller.get()).save(stored);
        // The list is re-read from the store on resume, so a coupon saved behind the screen's back
        // appears after pause and resume.
        this.controller.pause().resume();
        assertEquals(1, rows());
        assertEquals(View.GONE, view(R.id.iv_nocoupon).getVisibility());
    }

    @Test
    public void pullDownloadsCouponsIntoTheStoreAndEndsRefreshing() throws Exception {
        start();
        refresh();
        // The pull both fills the list and replaces the store with the six downloaded coupons.
        assertEquals(6, rows());
        assertEquals(6, FavoriteStore.getInstance(this.controller.get()).getAll().size());
        assertEquals(View.GONE, view(R.id.iv_nocoupon).getVisibility());
    }

    @Test
    public void failedDownloadEndsRefreshingAndKeepsTheList() throws Exception {
        start();
        refresh();
        this.server.stop();
        // With the server gone the second pull must still end refreshing, or refresh() would time
        // out, and the six rows stay.
        refresh();
        assertEquals(6, rows());
    }

    @Test
    public void rowsShowHeadersWhereAvailabilityChangesByServerTime() throws Exception {
        CouponFragment fragment = start();
        refresh();
        // The pull's banner download reports the server's clock too: let it finish first.
        CountDownLatch downloaded = new CountDownLatch(1);
        // The latch opens only after the tasks queued earlier on the serial executor have run, so
        // no late response resets the offset set below.
        AsyncTask.SERIAL_EXECUTOR.execute(downloaded::countDown);
        downloaded.await();
        serverTime(12, 0);
        fragment.loadCoupons("全部");
        View first = row(0);
        assertEquals("当前时段可用", text(first, R.id.tv_separate));
        assertEquals("牛肉汉堡", text(first, R.id.tv_name));
        assertEquals("￥17.5", text(first, R.id.tv_price));
        assertEquals("00:00-23:59", text(first, R.id.tv_time));
        // A coupon with every field null gives an empty time text.
        CouponListAdapter.bindCoupon(first, new CouponList.Coupon());
        assertEquals("", text(first, R.id.tv_time));
        // 1200,2359 at 12:00 is available (ends count), so no header; 0000,1159 is not.
        assertEquals(View.GONE, row(1).findViewById(R.id.rl_separate).getVisibility());
        assertEquals("当前时段不可用", text(row(2), R.id.tv_separate));
        assertEquals("当前时段可用", text(row(3), R.id.tv_separate));

        // No reload: the rows are redrawn at 11:59, where row 1 (12:00-23:59) turns unavailable
        // and row 2 (00:00-11:59) available, so both get headers.
        serverTime(11, 59);
        assertEquals("当前时段不可用", text(row(1), R.id.tv_separate));
        assertEquals("当前时段可用", text(row(2), R.id.tv_separate));
    }

    private static void serverTime(int hour, int minute) {
        // Keeps today's date and the current seconds, so ServerTime.now() reads hour:minute plus
        // whatever time passes after the call.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        ServerTime.update(calendar.getTimeInMillis());
    }

    @Test
    public void categoryTabsFilterTheStore() throws Exception {
        start();
        refresh();
        view(R.id.rb_hamburger).performClick();
        // The hamburger tab shows two of the six; the collect tab shows none until a star is set,
        // with its own empty view in place of iv_nocoupon.
        assertEquals(2, rows());
        assertEquals("鸡肉卷", text(row(1), R.id.tv_name));
        view(R.id.rb_collect).performClick();
        assertEquals(0, rows());
        assertEquals(View.VISIBLE, view(R.id.ll_no_star).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_nocoupon).getVisibility());
        view(R.id.rb_all).performClick();
        assertEquals(6, rows());
        assertEquals(View.GONE, view(R.id.ll_no_star).getVisibility());
    }

    @Test
    public void starAddsWithToastRemovesFromFavouritesAndSurvivesRestart() throws Exception {
        start();
        refresh();
        row(0).findViewById(R.id.miv_star).performClick();
        assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());

        // The favourite must survive recreation, since it lives in the preferences store.
        this.controller.recreate();
        loaded();
        view(R.id.rb_collect).performClick();
        assertEquals(1, rows());
        View row = row(0);
        assertEquals("牛肉汉堡", text(row, R.id.tv_name));
        assertTrue(((MImageView) row.findViewById(R.id.miv_star)).isChecked());
        // Unstarring inside the favourites tab removes the row at once and clears id 101, the
        // first coupon's, from the store.
        row.findViewById(R.id.miv_star).performClick();
        assertEquals(0, rows());
        assertEquals(View.VISIBLE, view(R.id.ll_no_star).getVisibility());
        assertFalse(FavoriteStore.getInstance(this.controller.get()).isFavorite(101));
    }
}
