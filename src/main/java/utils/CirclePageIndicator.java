/*
 * Draws one dot per page of a ViewPager, centred as a row across the view. setViewPager must be
 * called before anything is drawn. It stores the pager and registers a listener that repaints on
 * each page change. onDraw then reads the adapter's page count and the current item on every pass,
 * so the dots always match the pager's state.
 */
package utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.evtazo.R;

/**
 * A row of dots under a ViewPager, one per page: the current page's dot is filled, the others
 * are outlined.
 */
public class CirclePageIndicator extends View {

    ViewPager viewPager;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds a new page-change listener to the given pager, and that listener only
     * triggers a redraw.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        // Repaints at once so the dots appear before the first page change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing until a pager with an adapter is attached. A count of zero also draws
        // nothing, because the loop never runs.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The radius is 4 dp in pixels and the gap between centres is four radii. With density 2
        // and 3 pages: radius is 8, step is 32, and on a 200-pixel-wide view x = (200 - 64) / 2 =
        // 68, giving dots at 68, 100 and 132, centred on 100.
        float radius = 4 * getResources().getDisplayMetrics().density;
        float step = radius * 4;
        float x = (getWidth() - step * (count - 1)) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            boolean current = i == viewPager.getCurrentItem();
            // The one shared Paint is restyled for each dot, so style and colour must both be set
            // inside the loop.
            paint.setStyle(current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(ContextCompat.getColor(getContext(), current ? R.color.ThemeDark : R.color.DarkGrey));
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }
}
