/*
 * Called by LoopView on every touch release with its current index.
 */
package com.ys7.enterprise.video.ui.widget.loopview;

public interface OnItemSelectedListener {
    void onLoopItemSelected(LoopView loopView, int index);
}
