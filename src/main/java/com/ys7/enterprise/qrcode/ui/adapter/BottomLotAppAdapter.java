/*
 * Shows a list of apps as tappable tiles, each with a name and a logo that is either loaded from a
 * URL or a default image. The adapter holds the list and a cached count, and update replaces both
 * and redraws every row. Each bound holder passes its tile's click to the adapter's listener,
 * which receives the tapped app's data.
 */
package com.ys7.enterprise.qrcode.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ys7.enterprise.core.ui.YsRvBaseHolder;
import com.ys7.enterprise.http.response.workbench.AppDataBean;
import com.ys7.enterprise.qrcode.R;
import com.ys7.enterprise.qrcode.R2;

import java.util.List;

public class BottomLotAppAdapter extends RecyclerView.Adapter<YsRvBaseHolder> {

    private List<AppDataBean> appDataList;

    /**
     * Cached size of the list, kept in step with it by the constructor and by update; a null list
     * gives 0, so no row is bound.
     */
    private int itemCount = 0;

    private LayoutInflater inflater;

    private Context context;

    public BottomLotAppAdapter(Context context, List<AppDataBean> appDataList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.appDataList = appDataList;
        itemCount = appDataList != null ? appDataList.size() : 0;
    }

    OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void update(List<AppDataBean> appDataList){
        this.appDataList = appDataList;
        itemCount = this.appDataList == null ? 0 : appDataList.size();
        notifyDataSetChanged();
    }

    /**
     * Relies on itemCount matching the list's size, so a list changed from outside without calling
     * update can make position fall out of range.
     */
    @Override
    public void onBindViewHolder(@NonNull YsRvBaseHolder holder, int position) {
        AppDataBean appDataBean = appDataList.get(position);
        holder.setData(appDataBean);
    }

    @NonNull
    @Override
    public YsRvBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppItemHolder(inflater.inflate(R.layout.ys_qrcode_item_lot_app,
                parent, false), context);
    }

    class AppItemHolder extends YsRvBaseHolder<AppDataBean> {

        @BindView(R2.id.iv_module_icon)
        ImageView ivModuleIcon;
        @BindView(R2.id.ll_module)
        LinearLayout llModule;
        @BindView(R2.id.tv_module_name)
        TextView tvModuleName;

        public AppItemHolder(View itemView, Context context) {
            super(itemView, context);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Views are recycled, so both branches set the icon; without the else branch, a tile with
         * no logo would keep an image from an earlier app.
         */
        @Override
        public void setData(AppDataBean item) {
            if(!TextUtils.isEmpty(item.appLogo)){
                Glide.with(context)
                        .load(item.appLogo)
                        .apply(new RequestOptions()
                                .error(R.drawable.ys_workbench_app_default_logo)
                                .placeholder(R.drawable.ys_workbench_app_default_logo))
                        .into(ivModuleIcon);
            }else{
                ivModuleIcon.setImageResource(R.drawable.ys_workbench_app_default_logo);
            }

            tvModuleName.setText(item.appName);

            // A new click listener is set on every bind, so the captured item is the one now
            // shown. The adapter's listener is called directly, so it must be set before any tile
            // can be tapped.
            llModule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener{
        void onItemClick(AppDataBean appDataBean);
    }
}
