/*
 * A bottom-sheet dialog that lets the user pick where to share: the constructor sets the window to
 * the bottom edge at full width, onCreate inflates the layout and binds clicks, and each tap is
 * passed to the OnSelectTypeListener given at construction before the dialog closes.
 */
package com.ys7.enterprise.hybird.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ys7.enterprise.hybird.R;
import com.ys7.enterprise.hybird.R2;

/**
 * 分享方式选择弹窗.
 */
public class ShareChooseDialog extends Dialog {
    /**
     * Set only in the constructor; it must be non-null before any share option is tapped, since
     * onClick calls it without a check.
     */
    private OnSelectTypeListener listener;

    public interface OnSelectTypeListener {
        void shareToQq();
        void shareToWechat();
        void shareToWechatCircle();
    }

    public ShareChooseDialog(@NonNull Context context, OnSelectTypeListener listener) {
        super(context, R.style.ysBottomDialog);
        this.listener = listener;

        // The window is set up in the constructor, before onCreate runs; clearing the decor view
        // padding together with the MATCH_PARENT width lets the sheet reach both screen edges.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_dialog_choose_share);
        ButterKnife.bind(this);
    }

    /**
     * The annotation uses R2 ids, as ButterKnife needs in library modules, while the body compares
     * against R ids; each share option calls its listener method and then dismisses, and cancel
     * only dismisses.
     */
    @OnClick({R2.id.ll_wechat, R2.id.tvCancel, R2.id.ll_wechat_circle, R2.id.ll_qq})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_wechat) {
            listener.shareToWechat();
            dismiss();
        } else if (id == R.id.tvCancel) {
            dismiss();
        } else if (id == R.id.ll_wechat_circle) {
            listener.shareToWechatCircle();
            dismiss();
        } else if (id == R.id.ll_qq) {
            listener.shareToQq();
            dismiss();
        }
    }
}
