/*
 * RecyclerView holder base that keeps a Context for subclasses and requires each to bind one item
 * of type T in setData.
 */
package com.ys7.enterprise.core.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class YsRvBaseHolder<T> extends RecyclerView.ViewHolder {
    protected Context context;

    public YsRvBaseHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    public abstract void setData(T item);
}
