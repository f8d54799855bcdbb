/*
 * A centred dialog that shows one app's logo and name. It shows an open button when the app's
 * permission flag is 1 and a no-permission panel otherwise. The app data is given at construction,
 * and onCreate inflates and binds the views and then fills them through updateView. Tapping open
 * calls the confirm listener and then dismisses the dialog, while the close control only dismisses
 * it.
 */
package com.ys7.enterprise.qrcode.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ys7.enterprise.core.ui.widget.YsTextView;
import com.ys7.enterprise.http.response.workbench.AppDataBean;
import com.ys7.enterprise.qrcode.R;
import com.ys7.enterprise.qrcode.R2;

/**
 * 选择app Dialog
 */

public class ChooseDeviceAppDialog extends Dialog {

    private Context context;
    @BindView(R2.id.iv_app_logo)
    ImageView ivAppLogo;
    @BindView(R2.id.tv_app_name)
    TextView tvAppName;
    @BindView(R2.id.ll_no_permission)
    LinearLayout llNoPermission;
    @BindView(R2.id.btnOpenApp)
    Button btnOpenApp;
    AppDataBean appData;

    @BindView(R2.id.tv_des_title)
    TextView tvDesTitle;
    @BindView(R2.id.tv_des_content)
    TextView tvDesContent;
    @BindView(R2.id.ivClose)
    YsTextView ivClose;

    /**
     * The window layout is set here, before the content is inflated: full width, height fitted to
     * the content, no decor padding, and a touch outside does not close the dialog.
     */
    public ChooseDeviceAppDialog(@NonNull Context context,AppDataBean appData) {
        super(context, R.style.ysBottomDialog);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.appData = appData;
    }

    /**
     * Writes to the bound views, so it only works after onCreate has bound them; a null appData
     * leaves the views as they were inflated.
     */
    public void updateView(){
        if(appData != null){
            if(!TextUtils.isEmpty(appData.appLogo)){
                Glide.with(context)
                        .load(appData.appLogo)
                        .apply(new RequestOptions()
                                .error(R.drawable.ys_workbench_app_default_logo)
                                .placeholder(R.drawable.ys_workbench_app_default_logo))
                        .into(ivAppLogo);
            }else{
                ivAppLogo.setImageResource(R.drawable.ys_workbench_app_default_logo);
            }

            tvAppName.setText(appData.appName);

            // Only the value 1 counts as permitted; 0 or any other value hides the open button and
            // shows the no-permission panel.
            if(appData.isPermission == 1){//有权限
                btnOpenApp.setVisibility(View.VISIBLE);
                llNoPermission.setVisibility(View.GONE);
            }else{//无权限
                btnOpenApp.setVisibility(View.GONE);
                llNoPermission.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_qrcode_dialog_choose_device_app);
        // Binding must come after setContentView, because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        updateView();
    }

    /**
     * The annotation uses R2 ids, as the binding library needs in a library module, while the body
     * compares against R ids, which hold the same values at run time.
     */
    @OnClick({R2.id.ivClose, R2.id.btnOpenApp})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ivClose) {
            dismiss();
        } else if (id == R.id.btnOpenApp) {
            listener.OnComfirm();
            dismiss();
        }
    }

    OnComfirmListener listener;

    public void setOnComfirmListener(OnComfirmListener listener){
        this.listener = listener;
    }

    public interface OnComfirmListener{
        void OnComfirm();
    }

}
