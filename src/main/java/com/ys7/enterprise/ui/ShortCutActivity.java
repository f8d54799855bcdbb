/*
 * Routes an incoming shortcut or link, with no layout, and then finishes. First run goes to the
 * guide, a logged-out user to login, and a logged-in user to the main tab screen or, when the
 * intent carries an APP_DATA_ID, to that app. The app is looked up in a category list cached as
 * JSON in preferences. When MainTabActivity is already running the app opens directly; otherwise
 * the main tab screen is launched and the stored id is kept.
 */
package com.ys7.enterprise.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys7.enterprise.core.application.AppManager;
import com.ys7.enterprise.core.event.HomeAppRefreshEvent;
import com.ys7.enterprise.core.ui.YsBaseActivity;
import com.ys7.enterprise.core.util.LG;
import com.ys7.enterprise.http.api.impl.CompanyApi;
import com.ys7.enterprise.http.callback.YsCallback;
import com.ys7.enterprise.http.request.app.AppMsgListRequest;
import com.ys7.enterprise.http.response.BaseResponse;
import com.ys7.enterprise.http.response.workbench.AppCategoryDataBean;
import com.ys7.enterprise.http.response.workbench.AppDataBean;
import com.ys7.enterprise.tools.SPUtil;
import com.ys7.enterprise.workbench.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShortCutActivity extends YsBaseActivity {
    /**
     * Replaced on each openAppById call by the list parsed from preferences, and null when nothing
     * is cached.
     */
    List<AppCategoryDataBean> appCategoryList = new ArrayList<>();
    private long appId;

    @Override
    protected int provideLayoutId() {
        // No layout resource is used; the activity only routes and finishes in initView.
        return 0;
    }

    @Override
    protected void initData() {
    }

    private void openMainTab() {
        ARouter.getInstance().build("/mclient/MainTabActivity").withBoolean("EXTRA_IS_LOGIN", true).navigation();
    }

    /**
     * Searches every category for an app whose appId matches, and only the first match acts. A
     * match opens the app through AppHelper and resets APP_DATA_ID to 0 if MainTabActivity is
     * running; otherwise it launches the main tab screen. No match posts HomeAppRefreshEvent, an
     * empty or missing cache launches the main tab screen, and an appId of 0 does nothing after
     * parsing.
     */
    private void openAppById(long appId) {
        String appCategoryJson = SPUtil.getString("APP_DATA_BEAN", "");
        // Gson returns null for an empty string, so a missing cache entry leaves appCategoryList
        // null and takes the else branch below.
        appCategoryList = new Gson().fromJson(appCategoryJson, new TypeToken<List<AppCategoryDataBean>>() {
        }.getType());
        if (appId != 0) {
            if (appCategoryList != null && appCategoryList.size() > 0) {
                boolean isOpen = false;
                for (AppCategoryDataBean appCategoryDataBean : appCategoryList) {
                    List<AppDataBean> appDataList = appCategoryDataBean.appDataList;
                    if (appDataList != null) {
                        for (AppDataBean appDataBean : appDataList) {
                            if (!isOpen && appDataBean.appId == appId) {
                                if (!isActivityRunning(MainTabActivity.class)) {
                                    ARouter.getInstance().build("/mclient/MainTabActivity").withBoolean("EXTRA_IS_LOGIN", true).navigation();
                                } else {
                                    new AppHelper().openApp(appDataBean, this);
                                    SPUtil.putLong("APP_DATA_ID", 0L);
                                }
                                isOpen = true;
                            }
                        }
                    }
                }
                if (!isOpen) {
                    EventBus.getDefault().post(new HomeAppRefreshEvent());
                }
            } else {
                ARouter.getInstance().build("/mclient/MainTabActivity").withBoolean("EXTRA_IS_LOGIN", true).navigation();
            }
        }

    }

    @Override
    protected void initView() {
        try {
            Intent intent = getIntent();
            // The id is also saved under APP_DATA_ID and stays there unless openAppById opens the
            // app directly. A read failure is swallowed, leaving appId at 0.
            appId = intent.getLongExtra("APP_DATA_ID", 0);
            SPUtil.putLong("APP_DATA_ID", appId);

        } catch (Exception e) {

        }
        LG.i("ShortCutActivity appId====" + appId);
        if (AppManager.firstLoad()) {
            ARouter.getInstance().build("/mclient/GuideActivity").navigation();
        } else {
            if (!AppManager.isLogin()) {
                ARouter.getInstance().build("/account/LoginActivity").navigation();
            } else {
                if (appId != 0) {
                    openAppById(appId);
                } else {
                    openMainTab();
                }
            }
        }

        // Finishes whichever route was taken, so this activity does not stay on the back stack.
        finish();
    }

    /**
     * 获取应用信息
     */
    private void loadAppDetail(long appId) {
        AppMsgListRequest appMsgListRequest = new AppMsgListRequest();
        appMsgListRequest.setAppId(appId);
        CompanyApi.getAppDetail(appMsgListRequest, new YsCallback<BaseResponse<AppDataBean>>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                openMainTab();
                finish();
            }

            @Override
            public void onNext(BaseResponse<AppDataBean> response) {
                if (response.succeed()) {
                    if (response.data != null) {
                        openAppById(0);
                    } else {
                        openMainTab();
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Resolves the class to a component, then compares it with the base activity of each of up to
     * 10 tasks from getRunningTasks. It returns true only when the activity is at the root of one
     * of those tasks, and false when the class does not resolve.
     */
    private boolean isActivityRunning(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    return true;
                }
            }
        }
        return false;
    }
}
