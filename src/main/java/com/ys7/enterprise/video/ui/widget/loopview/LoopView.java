/*
 * Draws the items as a centred column spaced itemH apart, shifted by index and by a pixel offset
 * that follows the finger. Scrolls move the offset and step index each time it passes half an
 * item. Flings jump index by a count scaled to velocity. Every release snaps offset back to zero
 * and reports index to the listener, and setCurrentPosition keeps index within the item range.
 */
package com.ys7.enterprise.video.ui.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Vertical wheel of strings; the selected item is centred and bold, a drag or fling moves it. */
public class LoopView extends View {
    private String[] items = new String[0];
    private int index;
    private float offset;
    private final float itemH;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;
    private OnItemSelectedListener listener;

    public LoopView(Context c) {
        this(c, null);
    }

    public LoopView(Context c, AttributeSet a) {
        super(c, a);
        float d = getResources().getDisplayMetrics().density;
        paint.setTextSize(16 * d);
        paint.setTextAlign(Paint.Align.CENTER);
        itemH = 40 * d;
        detector = new GestureDetector(c, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // GestureDetector's distance is the previous position minus the current one, so
                // dragging down (negative dy) raises offset and moves the items down toward lower
                // indices.
                offset -= dy;
                // Example with itemH 40: an offset of 25 passes 20, so index drops by one and
                // offset becomes -15. At the first or last item the loops stop, and offset keeps
                // growing until release.
                while (offset > itemH / 2 && index > 0) {
                    index--;
                    offset -= itemH;
                }
                while (offset < -itemH / 2 && index < items.length - 1) {
                    index++;
                    offset += itemH;
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Divides the fling velocity (pixels per second) by the height of 8 items: with
                // itemH 40, vy 1000 gives round(3.125) = 3 steps back, and setCurrentPosition
                // clamps the result.
                setCurrentPosition(index - Math.round(vy / (itemH * 8)));
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector runs first, so a fling on ACTION_UP has already moved index before the
        // listener below is told.
        detector.onTouchEvent(e);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            offset = 0;
            invalidate();
            if (listener != null) listener.onLoopItemSelected(this, index);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (itemH * 2), widthMeasureSpec), resolveSize((int) (itemH * 5), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, mid = getHeight() / 2f;
        // ascent is negative, so subtracting half of descent plus ascent puts the text's vertical
        // centre on mid.
        float base = mid - (paint.descent() + paint.ascent()) / 2;
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, mid - itemH / 2, getWidth(), mid - itemH / 2, paint);
        canvas.drawLine(0, mid + itemH / 2, getWidth(), mid + itemH / 2, paint);
        for (int i = 0; i < items.length; i++) {
            float y = base + (i - index) * itemH + offset;
            if (y < -itemH || y > getHeight() + itemH) continue;
            paint.setColor(i == index ? 0xFF333333 : 0xFFAAAAAA);
            paint.setTypeface(i == index ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            canvas.drawText(items[i], cx, y, paint);
        }
    }

    public void setItems(String[] items) {
        this.items = items;
        // Re-clamps the old index to the new length; with an empty array, index becomes 0 even
        // though there is no item, and the listener is not called.
        setCurrentPosition(index);
    }

    public void setListener(OnItemSelectedListener l) {
        listener = l;
    }

    public int getSelectedItem() {
        return index;
    }

    public void setCurrentPosition(int p) {
        index = Math.max(0, Math.min(p, items.length - 1));
        offset = 0;
        invalidate();
    }
}
