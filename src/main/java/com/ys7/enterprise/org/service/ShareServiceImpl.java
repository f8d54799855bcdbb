/*
 * Sharing service reached through the router: every share builds an ACTION_SEND intent, text or
 * image, pins it to the WECHAT or QQ package and starts it, showing a toast when that app is
 * missing. shareUrl and shareImg use the context stored by init, so init must come first; the QQ
 * variants take their own context.
 */
package com.ys7.enterprise.org.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ys7.enterprise.core.router.OrgNavigator;
import com.ys7.enterprise.core.util.UIUtil;

import java.io.File;

/** Shares through ACTION_SEND addressed to WeChat's friend (shareType 1) or Moments (2) screen, or to QQ. */
@Route(path = "/orgService/Share")
public class ShareServiceImpl implements OrgNavigator.ShareService {
    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";
    private static final String WECHAT_FRIEND = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_MOMENTS = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void shareUrl(String title, String content, String url, int shareType) {
        // Besides the package, WECHAT shares name an exact screen through setClassName.
        send(context, text(title, content, url).setClassName(WECHAT, wechatScreen(shareType)), WECHAT);
    }

    @Override
    public void shareQQUrl(Context ctx, String title, String content, String url, String imageUrl) {
        send(ctx, text(title, content, url), QQ);
    }

    @Override
    public void shareImg(String path, int shareType) {
        send(context, image(context, path).setClassName(WECHAT, wechatScreen(shareType)), WECHAT);
    }

    @Override
    public void shareQQImg(Context ctx, String path) {
        send(ctx, image(ctx, path), QQ);
    }

    private static String wechatScreen(int shareType) {
        // Any shareType other than 2, e.g. 1 or 0, goes to the friend screen.
        return shareType == 2 ? WECHAT_MOMENTS : WECHAT_FRIEND;
    }

    private static Intent text(String title, String content, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Parts join with line breaks; a null part appears as the text "null".
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + url);
        return intent;
    }

    private static Intent image(Context ctx, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // getUriForFile needs the file to lie under a path configured for this provider authority,
        // else it throws; the read grant below lets the receiving app open the URI.
        intent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(ctx, "com.hik.cloud.ymedu.fileProvider", new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static void send(Context ctx, Intent intent, String pkg) {
        intent.setPackage(pkg);
        // Needed because the context may not be an Activity, e.g. the one stored by init.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UIUtil.toast("未安装该应用");
        }
    }
}
