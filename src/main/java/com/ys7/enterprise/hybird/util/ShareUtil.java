/*
 * Static helpers that prepare share content and hand it to the share service fetched through the
 * router. Link shares fill in a default message from the current user's nickname, then let
 * scenario or app data override the title and text for known H5 pages. Image shares from a URL
 * download the file on an IO thread, copy it into a shareImage folder on external storage on the
 * main thread, and then choose the generic or QQ image share by share type.
 */
package com.ys7.enterprise.hybird.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.ys7.enterprise.core.router.ARouterServiceProvider;
import com.ys7.enterprise.core.router.AccountNavigator;
import com.ys7.enterprise.core.router.OrgNavigator;
import com.ys7.enterprise.http.response.ScenarioInfo;
import com.ys7.enterprise.http.response.app.UserBean;
import com.ys7.enterprise.http.response.workbench.AppDataBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtil {

    /**
     * url must not be null. A blank content becomes "来自 <nickname> 的分享". After that, an
     * information page URL with a non-null info takes info.title and info.brief, and a detail page
     * URL with app data takes appName and appBrief, replacing both the caller's values and that
     * default. For example, a detail URL with app data named "Demo" ignores the passed title and
     * shows "Demo".
     */
    public static void shareWebUrl(int shareType, String url, String title, String content, ScenarioInfo info, AppDataBean mAppDataBean) {
        UserBean mUserBean = ARouterServiceProvider.provide(AccountNavigator.UserService.class, "/UserService/GetUser").getUser();
        if (TextUtils.isEmpty(content)) {
            content = "来自 " + mUserBean.getNickName() + " 的分享";
        }
        if (url.contains("/appstore/h5/information")) {
            if (null != info) {
                title = info.title;
                content = info.brief;
            }
        } else if (url.contains("/appstore/h5/detail")) {
            if (mAppDataBean != null) {
                title = mAppDataBean.appName;
                content = mAppDataBean.appBrief;
            }
        }
        ARouterServiceProvider.provide(OrgNavigator.ShareService.class, "/orgService/Share").shareUrl(title, content, url, shareType);
    }

    /**
     * Resolves title and content by the same rules as shareWebUrl, and also needs a logo URL for
     * the QQ card: the app's own logo when app data is present, otherwise a fixed logo address.
     */
    public static void shareQQWebUrl(Context context, String url, String title, String content, ScenarioInfo info, AppDataBean mAppDataBean) {
        UserBean mUserBean = ARouterServiceProvider.provide(AccountNavigator.UserService.class, "/UserService/GetUser").getUser();
        if (TextUtils.isEmpty(content)){
            content = "来自 " + mUserBean.getNickName() + " 的分享";
        }
        if (url.contains("/appstore/h5/information")) {
            if (null != info) {
                title = info.title;
                content = info.brief;
            }
        } else if (url.contains("/appstore/h5/detail")) {
            if (mAppDataBean != null) {
                title = mAppDataBean.appName;
                content = mAppDataBean.appBrief;
            }
        }
        String appLogoUrl ;
        if (mAppDataBean == null){
            if(TextUtils.equals("2", "2")){
                appLogoUrl = "https://img.share.example/group29/logo.png";
            }else{
                appLogoUrl = "https://img.share.example/group25/logo.png";
            }
        }else{
            appLogoUrl = mAppDataBean.appLogo ;
        }
        ARouterServiceProvider.provide(OrgNavigator.ShareService.class, "/orgService/Share").shareQQUrl(context,title, content, url,appLogoUrl);
    }

    /**
     * These are thin forwarders to the share service: shareImg2 passes the share type along, while
     * shareQQImg2 takes a Context and no type.
     */
    public static void shareImg2(int shareType, String path) {
        ARouterServiceProvider.provide(OrgNavigator.ShareService.class, "/orgService/Share").shareImg(path,shareType);
    }

    public static void shareQQImg2(Context context,String path){
        ARouterServiceProvider.provide(OrgNavigator.ShareService.class, "/orgService/Share").shareQQImg(context,path);
    }

    /**
     * Glide's downloadOnly(...).get() blocks until the file is cached, so the map step runs on
     * Schedulers.io(); the file is then handed to saveAndShareImage on the main thread.
     */
    public static void shareImageFromUrl(final int shareType, final Context context, String imgUrl) {
        Observable.just(imgUrl)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String s) throws Exception {
                        File file = null;
                        try {
                            // A failed download is caught here and yields null; RxJava 2 rejects a
                            // null from map with a NullPointerException, so the stream ends in the
                            // error consumer below and nothing is shared.
                            file = Glide.with(context).load(s).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return file;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        saveAndShareImage(context, file, shareType);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // a failed download ends the stream here instead of crashing
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 保存图片到本地并且分享
     */
    public static void saveAndShareImage(Context context, File oldFile, int shareType) {
        // When external storage is not mounted, the method returns without copying or sharing and
        // gives the caller no signal.
        if (isExternalStorageMounted()) {
            File directory = new File(Environment.getExternalStorageDirectory() + "/shareImage/");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // The copy is named by System.currentTimeMillis() and always gets a .png suffix,
            // whatever the source format is.
            File newFile = new File(directory.getPath(), System.currentTimeMillis() + ".png");

            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = new FileInputStream(oldFile);
                fos = new FileOutputStream(newFile);
                // Copies in 1024-byte chunks; read returns -1 at end of file, and len stops a
                // short final chunk from writing stale bytes left in the buffer.
                byte[] bytes = new byte[1024];
                int len;
                while ((len = fis.read(bytes)) != -1) {
                    fos.write(bytes, 0, len);
                }
                fis.close();
                fos.close();

                // share types 1 and 2 use the generic image share, all others go to QQ
                if (shareType != 1 && shareType != 2) {
                    shareQQImg2(context, newFile.getPath());
                } else {
                    shareImg2(shareType, newFile.getPath());
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the streams again when the copy or the share step
                // threw; closing a file stream that is already closed has no effect.
                try {
                    if (fis != null)
                        fis.close();
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断外部存储空间是否可用
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts as usable; a read-only mount reports MEDIA_MOUNTED_READ_ONLY
        // and yields false, so nothing is written there.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
