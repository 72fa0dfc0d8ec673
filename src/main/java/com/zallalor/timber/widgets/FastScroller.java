/*
 * Draws a handle in the accent color, fixed at 48 dp tall, and ties it to one RecyclerView in both
 * directions. The scroll listener added in setRecyclerView moves handleTop from the list's offset
 * and redraws. Touches map a y position to an adapter position that the list jumps to.
 * setRecyclerView must run before any touch arrives, and the list must use a LinearLayoutManager.
 */
package com.zallalor.timber.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import free.online.hd.media.offline.song.ultra.star.com.R;

/**
 * A fast-scroll handle beside a RecyclerView: dragging it moves the list to the matching
 * position, and the handle follows the list as the list scrolls.
 */
public class FastScroller extends View {

    private static final int HANDLE_HEIGHT_DP = 48;

    private RecyclerView recyclerView;
    private Paint handlePaint = new Paint();
    private int handleHeight;
    private float handleTop;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        handlePaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        // At density 3.0 the handle is 144 px; the cast drops any fraction.
        handleHeight = (int) (HANDLE_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                int range = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent();
                // range is 0 when all content fits, and this guard keeps the handle at the top
                // instead of dividing by zero.
                float proportion = range > 0 ? (float) list.computeVerticalScrollOffset() / range : 0;
                // The track is the view height less the handle, so the handle's bottom never
                // passes the view's: offset 500 of range 1000, with height 1000 and handle 144,
                // gives a top of 428.
                handleTop = proportion * (getHeight() - handleHeight);
                invalidate();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(event);
        }
        // Clamping to 0..1 makes a drag above or below the view pick the first or last row; at the
        // bottom edge with 40 rows the position is 39.
        float proportion = Math.max(0, Math.min(1, event.getY() / getHeight()));
        int position = Math.round(proportion * (recyclerView.getAdapter().getItemCount() - 1));
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(Math.max(position, 0), 0);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, handleTop, getWidth(), handleTop + handleHeight, handlePaint);
    }
}
