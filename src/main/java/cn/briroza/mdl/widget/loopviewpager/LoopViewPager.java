/*
 * Wraps the caller's adapter in LoopAdapter, which adds an end copy on each side when there are
 * two or more real pages, and translates positions both ways: inner p is real (p + n - 1) % n,
 * real r is inner r + 1. The listener set in the constructor passes real positions on and, once
 * scrolling stops on a copy, jumps unanimated to the page it copies, so swiping past either end
 * keeps going round.
 */
package cn.briroza.mdl.widget.loopviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that loops: with n > 1 pages it holds n + 2, the ends being copies of the last and
 * the first page that its LoopPagerAdapter makes; settling on a copy jumps to its real page.
 * Listeners and the current item speak real positions.
 */
public class LoopViewPager extends ViewPager {
    /**
     * The caller's adapter; with two or more pages it must also implement LoopPagerAdapter, since
     * the end copies are made through a cast.
     */
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private boolean scrollingEnabled = true;

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (listener != null) {
                    listener.onPageScrolled(toReal(position), offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onPageSelected(toReal(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    leaveCopy();
                }
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int realCount() {
        return this.adapter == null ? 0 : this.adapter.getCount();
    }

    private boolean isCopy(int position) {
        int count = realCount();
        return count > 1 && (position == 0 || position == count + 1);
    }

    private int toReal(int position) {
        int count = realCount();
        // For n = 3 the inner pages are 0 to 4: 0 gives 2 (copy of the last), 1 to 3 give 0 to 2,
        // and 4 gives 0 (copy of the first).
        return count > 1 ? (position + count - 1) % count : position;
    }

    private void leaveCopy() {
        int position = super.getCurrentItem();
        if (isCopy(position)) {
            // The real page's inner index: inner 4 with n = 3 goes to inner 1; unanimated, so the
            // switch away from the copy is not seen.
            super.setCurrentItem(toReal(position) + 1, false);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter == null ? null : new LoopAdapter());
        // Goes through the override, so with copies it lands on inner 1, the first real page.
        setCurrentItem(0, false);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(realCount() > 1 ? item + 1 : item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(realCount() > 1 ? item + 1 : item, smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        return toReal(super.getCurrentItem());
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void scrollToNext() {
        // Leaving a copy first keeps the +1 inside the n + 2 pages; from inner n + 1 it would step
        // past the end.
        leaveCopy();
        super.setCurrentItem(super.getCurrentItem() + 1, true);
    }

    /** How long an animated page change takes, in milliseconds. */
    public void setScrollDuration(final int duration) {
        try {
            // Swaps ViewPager's mScroller by reflection for one that ignores the computed duration
            // and uses the given one for every animated scroll; a missing field surfaces as
            // IllegalStateException.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(getContext()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setScrollingEnable(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With scrolling off the pager takes no touches, so it can't be dragged, while
        // setCurrentItem and scrollToNext still move it.
        return this.scrollingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.scrollingEnabled && super.onTouchEvent(event);
    }

    private class LoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = realCount();
            return count > 1 ? count + 2 : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (isCopy(position)) {
                // The leading copy, position 0, shows the last page and is flagged primary;
                // position n + 1 shows the first.
                return ((LoopPagerAdapter) adapter).createPageView(container, toReal(position), position == 0);
            }
            return adapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (isCopy(position)) {
                ((LoopPagerAdapter) adapter).destroyPageView(container, toReal(position), position == 0, object);
            } else {
                adapter.destroyItem(container, toReal(position), object);
            }
        }
    }
}
