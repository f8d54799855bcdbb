/*
 * Title row widget built from XML: the constructor inflates its layout into itself and copies the
 * android:text attribute into the title view, and callers hook the right-hand action through
 * setRightClickListener.
 */
package com.ys7.enterprise.core.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ys7.enterprise.R;

/** Title row: the title (android:text) and a right action "添加". */
public class YsTitleBar extends LinearLayout {
    public YsTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.core_title_bar, this);
        // Index 0 below matches the single attribute requested here; with no android:text set,
        // getText returns null and the title stays empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.core_title_text)).setText(a.getText(0));
        a.recycle();
    }

    public void setRightClickListener(View.OnClickListener listener) {
        findViewById(R.id.core_title_right).setOnClickListener(listener);
    }
}
