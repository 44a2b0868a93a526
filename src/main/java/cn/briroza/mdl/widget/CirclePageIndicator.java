/*
 * Draws one dot per page, sized from the view's height; the setters only store the count or
 * current index and invalidate, and onDraw recomputes the whole row each time.
 */
package cn.briroza.mdl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot a page, centred; the current page's dot is white, the others dark.
 */
public class CirclePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 3f;
        float step = radius * 3;
        // Dots sit three radii apart, centred as a row: height 30, width 300 and 3 pages give
        // radius 10, step 30 and left = (300 - 60) / 2 = 120, so centres at 120, 150 and 180.
        float left = (getWidth() - step * (this.pageCount - 1)) / 2;
        for (int i = 0; i < this.pageCount; i++) {
            this.paint.setColor(i == this.currentPage ? Color.WHITE : 0x99000000);
            canvas.drawCircle(left + i * step, getHeight() / 2f, radius, this.paint);
        }
    }
}
