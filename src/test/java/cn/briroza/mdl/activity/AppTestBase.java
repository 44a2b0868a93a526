package cn.briroza.mdl.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;
import cn.briroza.mdl.R;
import cn.briroza.mdl.api.ApiUrls;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the API stand-in on loopback with the app pointed at it, and drives the app as a user does.
 */
public abstract class AppTestBase {
    protected ApiServer server;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        this.server = new ApiServer();
        ApiUrls.baseUrl = this.server.url;
    }

    @After
    public void stopServer() {
        this.server.stop();
    }

    CouponFragment start() throws InterruptedException {
        this.controller = Robolectric.buildActivity(MainActivity.class).setup();
        return loaded();
    }

    /** The coupon screen, once its banners have loaded. */
    CouponFragment loaded() throws InterruptedException {
        CouponFragment fragment = (CouponFragment) this.controller.get().getFragmentManager().findFragmentById(android.R.id.content);
        waitUntil(() -> fragment.bannerList != null);
        return fragment;
    }

    /** Pulls the coupon list down, as a finger does, and waits until its refresh ends. */
    void refresh() throws InterruptedException {
        PullToRefreshListView view = (PullToRefreshListView) view(R.id.lv_coupon);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 11 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, 100, 10 + Math.min(i, 10) * 40, 0));
        }
        waitUntil(() -> !view.isRefreshing());
    }

    ListView list() {
        return ((PullToRefreshListView) view(R.id.lv_coupon)).getRefreshableView();
    }

    int rows() {
        return list().getAdapter().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount();
    }

    /** Coupon row i as the list draws it. */
    View row(int i) {
        return list().getAdapter().getView(list().getHeaderViewsCount() + i, null, list());
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    View view(int id) {
        return this.controller.get().findViewById(id);
    }

    /** The page a pager shows, once laid out. */
    static View currentPage(ViewGroup pager) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Runs the main looper until done holds, background work arriving meanwhile. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i > 500) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
