/*
 * Requests the app categories from CompanyApi. On a successful reply while the fragment is still
 * attached, it caches them as JSON in SPUtil and fills a list with one tappable row per app, and
 * tapping a row opens that app through AppHelper. An app id saved under APP_DATA_ID is opened as
 * soon as it shows up in the list, then cleared. A HomeAppRefreshEvent repeats the whole request
 * and rebuild.
 */
package com.ys7.enterprise.workbench.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ys7.enterprise.R;
import com.ys7.enterprise.core.event.HomeAppRefreshEvent;
import com.ys7.enterprise.core.ui.YsBaseFragment;
import com.ys7.enterprise.http.api.impl.CompanyApi;
import com.ys7.enterprise.http.callback.YsCallback;
import com.ys7.enterprise.http.response.BaseResponse;
import com.ys7.enterprise.http.response.workbench.AppCategoryDataBean;
import com.ys7.enterprise.http.response.workbench.AppDataBean;
import com.ys7.enterprise.tools.SPUtil;
import com.ys7.enterprise.workbench.utils.AppHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/** 工作台: entry to the mine screen and the server's app list. Argument EXTRA_IS_LOGIN. */
public class WorkbenchFragment extends YsBaseFragment {
    private LinearLayout llApps;

    @Override
    protected int provideLayoutId() {
        return R.layout.work_fragment_workbench;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        llApps = getView().findViewById(R.id.work_app_list);
        getView().findViewById(R.id.work_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mclient/MineActivity").navigation(getActivity());
            }
        });
    }

    @Override
    protected void initData() {
        CompanyApi.appList(new YsCallback<BaseResponse<List<AppCategoryDataBean>>>() {
            @Override
            public void onNext(BaseResponse<List<AppCategoryDataBean>> response) {
                // Skips failed replies, null data, and replies that arrive after the fragment has
                // lost its activity, which showApps needs for inflating rows and opening apps.
                if (response.succeed() && response.data != null && getActivity() != null) {
                    showApps(response.data);
                }
            }
        });
    }

    private void showApps(List<AppCategoryDataBean> data) {
        Gson gson = new Gson();
        SPUtil.putString("APP_DATA_BEAN", gson.toJson(data));
        // Clears the old rows so a refresh replaces the list instead of appending to it.
        llApps.removeAllViews();
        // SPUtil.get with a Long default reads through getLong, so the cast holds; 0 means no app
        // is waiting.
        long pendingId = (long) SPUtil.get("APP_DATA_ID", 0L);
        AppDataBean pending = null;
        List<AppDataBean> apps = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (AppCategoryDataBean category : data) {
            // Categories without an app list add no rows.
            if (category.appDataList == null) continue;
            for (final AppDataBean app : category.appDataList) {
                TextView row = (TextView) inflater.inflate(R.layout.work_item_app, llApps, false);
                row.setText(app.appName);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AppHelper().openApp(app, getActivity());
                    }
                });
                llApps.addView(row);
                apps.add(app);
                // If several apps share the id, the last one found is opened.
                if (pendingId != 0 && app.appId == pendingId) pending = app;
            }
        }
        // the IoT app choice dialog reads the apps flattened
        SPUtil.putString("appDataList", gson.toJson(apps));
        // a shortcut asked for this app before the list was loaded
        if (pending != null) {
            // Cleared before opening so a later refresh does not open the same app again.
            SPUtil.putLong("APP_DATA_ID", 0L);
            new AppHelper().openApp(pending, getActivity());
        }
    }

    /**
     * Delivered on the main thread; reloads the data and rebuilds the list from scratch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeAppRefresh(HomeAppRefreshEvent event) {
        initData();
    }
}
