package com.ys7.enterprise.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Text view for icon-font glyphs; remembers whether its glyph is the "selected" one. */
public class YsTextView extends AppCompatTextView {
    private boolean fontSelected;

    public YsTextView(Context context) {
        super(context);
    }

    public YsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isFontSelected() {
        return fontSelected;
    }

    public void setFontRes(String text, boolean selected) {
        fontSelected = selected;
        setText(text);
    }
}
