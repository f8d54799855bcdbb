// Stand-in for the ch.ielse SwitchView widget (not to be had here): a tap asks the listener, which sets the state.
package ch.ielse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View {
    public interface OnStateChangedListener {
        /** Asked to turn on. */
        void toggleToOn(SwitchView view);

        /** Asked to turn off. */
        void toggleToOff(SwitchView view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context c) {
        this(c, null);
    }

    public SwitchView(Context c, AttributeSet a) {
        super(c, a);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        if (listener != null) {
            if (opened) listener.toggleToOff(this);
            else listener.toggleToOn(this);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(opened ? 0xFF1E7CF5 : Color.LTGRAY);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(opened ? w - r : r, r, r - 3, paint);
    }

    /** Sets the state without asking the listener. */
    public void setOpened(boolean opened) {
        // The state and the drawing change at once here, while the ch.ielse widget animates its
        // switch between states.
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        listener = l;
    }
}
