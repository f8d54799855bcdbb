package com.ys7.enterprise.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys7.enterprise.R;

import java.util.List;

/** Extra rows of the mine menu, each opening a web page; this build configures none. */
public class MineMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Configured entries, e.g. [{"title":"帮助","url":"https://..."}].
    private static final String MENU_JSON = "[]";
    private final List<MenuItem> items = new Gson().fromJson(MENU_JSON, new TypeToken<List<MenuItem>>() {
    }.getType());

    static class MenuItem {
        String title;
        String url;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext(), null, 0, R.style.ysRow);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MenuItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/hybrid/YsWebActivity").withString("URL", item.url)
                        .withString("TITLE", item.title).navigation(v.getContext());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
