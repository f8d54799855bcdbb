/*
 * Downloads an APK from a URL into the app's root directory on a worker thread and, when asked,
 * opens the system installer on it. Callers use start, which skips the request if this service
 * already appears in the running-services list and otherwise passes the URL and install flag as
 * extras. onHandleIntent streams the file in 1 KB chunks, logs its progress, and then calls
 * installApk. Any exception posts a failure toast to the main thread, and the finally block closes
 * whichever streams were opened.
 */
package com.ys7.enterprise.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.ys7.enterprise.core.application.YsCoreSDK;
import com.ys7.enterprise.core.util.FileUtil;
import com.ys7.enterprise.core.util.LG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 下载apk
 */

public class DownloadApkService extends IntentService {

    private static final String TAG = DownloadApkService.class.getSimpleName();

    private static final String EXTRA_URL = "KEY_URL";
    private static final String EXTRA_FLAG = "KEY_FLAG";


    public DownloadApkService() {
        super(TAG);
    }

    private void installApk(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //兼容7.0
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//由外部程序访问内容提供器
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(this, "com.hik.cloud.ymedu.fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            this.startActivity(intent);
        } else {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        }

    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            String state = Environment.getExternalStorageState();
            // Without mounted external storage, nothing is downloaded and no toast is shown.
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
            String url = intent.getStringExtra(EXTRA_URL);
            boolean isInstall = intent.getBooleanExtra(EXTRA_FLAG, false);
            // The file name is the URL's last path segment, kept with its leading slash and placed
            // under the app root directory; mkdir creates only that last directory level.
            String fileName = FileUtil.getAppRootDir() + "/" + url.substring(url.lastIndexOf("/"));
            File apkDir = new File(FileUtil.getAppRootDir());
            if (!apkDir.exists()) {
                apkDir.mkdir();
            }
            File file = new File(fileName);
            if (file.exists()) {
                // An existing file is deleted only when installing; otherwise it is still
                // replaced, because the output stream opened below truncates it.
                if(isInstall){
                    LG.e("file already exist====:"+file.length());
                    file.delete();
                }
            }
            LG.d("begin connection====");
            URL downloadUrl = new URL(url);
            HttpURLConnection httpURLConnection = (HttpURLConnection) downloadUrl.openConnection();
            httpURLConnection.setDoOutput(false);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setConnectTimeout(30 * 1000);
            httpURLConnection.connect();
            inputStream = httpURLConnection.getInputStream();
            long fileLength = httpURLConnection.getContentLength();
            LG.d("connected file length====" + fileLength);
            outputStream = new FileOutputStream(file);
            long downloaded = 0;
            byte[] buf = new byte[1024];
            int len;
            long percentage;
            while ((len = inputStream.read(buf)) != -1) {
                downloaded += len;
                // Whole-percent progress, used only for logging; for example, 512000 of 1024000
                // bytes gives 512000 * 100 / 1024000 = 50.
                percentage = downloaded * 100 / fileLength;
                LG.e("download apk==" + percentage + "%");
                outputStream.write(buf, 0, len);
            }

            if (isInstall) {
                installApk(new File(fileName));
            }
        }catch (Exception e) {
            // onHandleIntent runs on a worker thread, so the toast is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),"安装包下载失败，请检查网络状态",Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
            LG.e("download failed===");
        }finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public static void start(Context context, String url, boolean isInstall) {
        // Checked before the intent is sent, so a second call made while a download is running is
        // dropped instead of being queued behind it.
        if (isServiceRunning()) {
            return;
        }

        Intent intent = new Intent(context, DownloadApkService.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FLAG, isInstall);
        context.startService(intent);
    }

    /**
     * 判断是否已经在执行了
     *
     * @return boolean
     */
    private static boolean isServiceRunning() {
        boolean isRunning = false;
        try {
            ActivityManager activityManager = (ActivityManager)
                    YsCoreSDK.getInstance().getContext().getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList
                    = activityManager.getRunningServices(Integer.MAX_VALUE);
            // An empty list returns false at once. Any exception during the lookup also ends as
            // false, so the download is then allowed to start.
            if (!(serviceList.size() > 0)) {
                return false;
            }
            for (int i = 0; i < serviceList.size(); i++) {
                // the service's component holds the fully qualified class name
                if (DownloadApkService.class.getName().equals(serviceList.get(i).service.getClassName())) {
                    isRunning = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRunning;
    }
}
