package cn.briroza.mdl.widget.loopviewpager;

import android.view.ViewGroup;

/**
 * Makes the copies of the last page (primary) and the first page (secondary) that stand at the two
 * ends of a LoopViewPager.
 */
public interface LoopPagerAdapter {

    Object createPageView(ViewGroup container, int position, boolean primary);

    void destroyPageView(ViewGroup container, int position, boolean primary, Object object);
}
