package com.ys7.enterprise.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.ys7.enterprise.R;
import com.ys7.enterprise.service.DownloadApkService;

/**
 * Confirm handler of the update dialog. It starts the APK download, then shows a notice.
 */
class SoftwareInfoActivity$2 implements DialogInterface.OnClickListener {
    SoftwareInfoActivity$2(final SoftwareInfoActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // latestVersion must be non-null here. Only its packageUrl is passed.
        DownloadApkService.start(this.owner, this.owner.latestVersion.packageUrl, true);
        final Dialog dialog2 = new Dialog(this.owner, R.style.ysCommonDialog);
        dialog2.setContentView(R.layout.dialog_app_update_notice);
        dialog2.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialog2.getWindow().getAttributes();
        // -2 is WRAP_CONTENT for both width and height.
        lp.width = -2;
        lp.height = -2;
        dialog2.getWindow().setAttributes(lp);
        if(this.owner.latestVersion.isForceUpdate == 1) {//强制更新
            dialog2.findViewById(R.id.tvDownloadTip).setPadding(0, 0, 0, 0);
            // 8 is View.GONE. On a forced update, hiding OK leaves the notice with no way to
            // close.
            dialog2.findViewById(R.id.tvTip).setVisibility(8);
            dialog2.findViewById(R.id.btnOk).setVisibility(8);
        }

        dialog2.findViewById(R.id.btnOk).setOnClickListener(new SoftwareInfoActivity$2$1(this, dialog2));
        // Back and outside taps are both disabled, so only OK can close the notice.
        dialog2.setCancelable(false);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.show();
    }

    final SoftwareInfoActivity owner;
}
