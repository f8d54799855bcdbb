/*
 * Image view whose onDraw paints the image, then a filled circle of bgPaint centred in the view,
 * then the text on top. The circle starts transparent, so the image shows until a background
 * colour is set. The colour setters take strings parsed by Color.parseColor and redraw the view.
 */
package com.ys7.enterprise.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Avatar: the image, covered by a circle of the background colour with centred text. */
public class TextCircleImageView extends ImageView {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public TextCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(Color.TRANSPARENT);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(String colorHex) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        textPaint.setColor(Color.parseColor(colorHex));
        invalidate();
    }

    public void setBackgroundViewColor(String colorHex) {
        bgPaint.setColor(Color.parseColor(colorHex));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the shorter side: a 100×60 view gives cx 50, cy 30, r 30.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, r, bgPaint);
        if (!TextUtils.isEmpty(text)) {
            // Text size follows the radius: r 30 gives 24.
            textPaint.setTextSize(r * 0.8f);
            // Ascent is negative and descent positive, so subtracting their half-sum centres the
            // glyphs: ascent −20 and descent 5 put the baseline at cy + 7.5.
            canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
