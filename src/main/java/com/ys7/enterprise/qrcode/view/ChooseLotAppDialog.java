/*
 * A bottom sheet that lists apps side by side so the user can pick one. When the dialog is
 * created, it reads the app list as JSON from SPUtil under the key appDataList and hands it to the
 * adapter. The adapter's item clicks are passed on to this dialog's select listener, and the
 * cancel text dismisses the dialog.
 */
package com.ys7.enterprise.qrcode.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys7.enterprise.http.response.workbench.AppDataBean;
import com.ys7.enterprise.qrcode.R;
import com.ys7.enterprise.qrcode.R2;
import com.ys7.enterprise.qrcode.ui.adapter.BottomLotAppAdapter;
import com.ys7.enterprise.tools.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseLotAppDialog extends Dialog {
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;

    private List<AppDataBean> appDataList = new ArrayList<>();

    private BottomLotAppAdapter adapter;

    /**
     * Anchors the window to the bottom at full width with no decor padding; a touch outside the
     * sheet closes it.
     */
    public ChooseLotAppDialog(@NonNull Context context) {
        super(context, R.style.ysBottomDialog);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener){
        this.listener = listener;
    }

    @OnClick(R2.id.tvCancel)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvCancel) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_dialog_choose_lot_app_type);
        ButterKnife.bind(this);


        String jsonStr = SPUtil.getString("appDataList", "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<AppDataBean> element type, so Gson
        // builds AppDataBean objects. A null result is treated by the adapter as an empty list.
        appDataList = gson.fromJson(jsonStr, new TypeToken<List<AppDataBean>>() {
        }.getType());


        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        adapter = new BottomLotAppAdapter(getContext(),appDataList);
        recyclerView.setAdapter(adapter);
        // Clicks go to the dialog's listener without a null check, so it must be set through
        // setOnItemSelectListener before an item is tapped; the dialog does not dismiss itself
        // when an item is selected.
        adapter.setOnItemClickListener(new BottomLotAppAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AppDataBean appDataBean) {
                listener.onItemSelect(appDataBean);
            }
        });
    }

    OnItemSelectListener listener;

    public interface OnItemSelectListener {
        void onItemSelect(AppDataBean appDataBean);
    }

}
