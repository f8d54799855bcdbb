/*
 * Arranges one equal-width TextView per registered tab in a horizontal row. Tabs are registered
 * with addTab, but their views exist only after build, which also selects the flagged tab.
 * setTabVisible, showBadge and selectTab change a tab's state, and refresh then repaints every
 * built view from that state. Tabs are matched by fragment identity, and selectTab leaves exactly
 * one tab selected. Every selection is passed to the listener, including a click on the tab that
 * is already current.
 */
package com.ys7.enterprise.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ys7.enterprise.R;

import java.util.ArrayList;
import java.util.List;

/** Bottom tab bar: one text tab per fragment; selecting a tab reports its fragment. */
public class TabGroupView extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private OnItemSelectedListener listener;

    /**
     * Per-tab state: titleRes is the label while selected and titleNorRes while not, with a zero
     * id falling back to name; view stays null until build.
     */
    private static class Tab {
        String name;
        int titleRes, titleNorRes;
        boolean selected, visible = true, badge;
        Fragment fragment;
        TextView view;
    }

    public TabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(String tabName, int titleRes, int titleNorRes, boolean selected, Fragment fragment, String uri) {
        Tab t = new Tab();
        t.name = tabName;
        t.titleRes = titleRes;
        t.titleNorRes = titleNorRes;
        t.selected = selected;
        t.fragment = fragment;
        tabs.add(t);
    }

    /** Creates the tab views and shows the selected tab's fragment. */
    public void build() {
        // Clearing first lets build run again after more addTab calls without duplicating views.
        removeAllViews();
        Fragment selected = null;
        for (final Tab t : tabs) {
            t.view = new TextView(getContext());
            t.view.setGravity(Gravity.CENTER);
            t.view.setPadding(0, 24, 0, 24);
            t.view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(t.fragment);
                }
            });
            addView(t.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // If several tabs were added as selected, the last one wins, and selectTab then clears
            // the others.
            if (t.selected) selected = t.fragment;
        }
        refresh();
        // With no flagged tab, nothing is selected and the listener is not called.
        if (selected != null) selectTab(selected);
    }

    public void setTabVisible(Fragment fragment, boolean visible) {
        Tab t = find(fragment);
        if (t != null) {
            t.visible = visible;
            refresh();
        }
    }

    public void showBadge(Fragment fragment, boolean show) {
        Tab t = find(fragment);
        if (t != null) {
            t.badge = show;
            refresh();
        }
    }

    public void selectTab(Fragment fragment) {
        // Unknown or null fragments are ignored, so the listener only hears about registered tabs.
        if (find(fragment) == null) return;
        for (Tab t : tabs) t.selected = t.fragment == fragment;
        refresh();
        if (listener != null) listener.onItemSelected(fragment);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private Tab find(Fragment fragment) {
        for (Tab t : tabs) if (fragment != null && t.fragment == fragment) return t;
        return null;
    }

    private void refresh() {
        for (Tab t : tabs) {
            if (t.view == null) continue;
            int res = t.selected ? t.titleRes : t.titleNorRes;
            // Example: a selected tab with titleRes 0 and the badge on shows its name followed by
            // " •".
            t.view.setText((res != 0 ? getContext().getString(res) : t.name) + (t.badge ? " •" : ""));
            t.view.setTextColor(ContextCompat.getColor(getContext(), t.selected ? R.color.ys_blue : R.color.ys_gray));
            t.view.setSelected(t.selected);
            // GONE rather than INVISIBLE, so the remaining weight-1 tabs share the freed width; a
            // hidden tab keeps its selected flag.
            t.view.setVisibility(t.visible ? VISIBLE : GONE);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(Fragment fragment);
    }
}
