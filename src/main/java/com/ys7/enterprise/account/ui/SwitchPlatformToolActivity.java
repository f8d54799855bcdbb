/*
 * Debug screen that chooses the server base address the app uses and toggles the SDK debug flag.
 * Built-in addresses, plus any added through the title-bar dialog, appear in a list with one
 * selected row. Tapping a row saves its address under KEY_SERVER_CONFIG, and long-pressing a row
 * removes it from the in-memory list only. The switch restores KEY_DEBUG when the screen opens,
 * then persists each change and applies it to YsCoreSDK.
 */
package com.ys7.enterprise.account.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ys7.enterprise.account.R;
import com.ys7.enterprise.account.R2;
import com.ys7.enterprise.account.ui.adapter.HttpAddress;
import com.ys7.enterprise.account.ui.adapter.SwitchPlatformAdapter;
import com.ys7.enterprise.account.ui.widget.AddPlatformAddressDialog;
import com.ys7.enterprise.core.aop.SingleClick;
import com.ys7.enterprise.core.application.YsCoreSDK;
import com.ys7.enterprise.core.ui.YsBaseActivity;
import com.ys7.enterprise.core.ui.widget.YsTitleBar;
import com.ys7.enterprise.core.util.UIUtil;
import com.ys7.enterprise.tools.SPUtil;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/account/SwitchPlatformToolActivity")
public class SwitchPlatformToolActivity extends YsBaseActivity {
    @BindView(R2.id.swTerminal)
    SwitchView swTerminal;

    @BindView(R2.id.titleBar)
    YsTitleBar titleBar;

    @BindView(R2.id.messageList)
    ListView messageList;

    /**
     * Built-in choices, shown in this order at the top of the list.
     */
    String[] platformUrls = new String[]{"https://es.vendor.example", "https://saastest1.vendor.example", "https://saastest2.vendor.example",
            "https://saastest3.vendor.example", "https://saastest4.vendor.example", "https://saastestenterprise.vendor.example", "https://pbes.vendor.example"};
    List<HttpAddress> addressList;
    SwitchPlatformAdapter adapter;

    @Override
    protected int provideLayoutId() {
        return R.layout.ys_activity_switch_platform;
    }

    @Override
    protected void initData() {
        ARouter.getInstance().inject(this);
        // Creates the list if needed. Each initData call then appends the built-in rows to it.
        if(addressList == null) {
            addressList = new ArrayList<>();
        }

        String savedUrl = SPUtil.getString("KEY_SERVER_CONFIG", "");

        for(int i = 0; i < platformUrls.length; i++) {
            HttpAddress address = new HttpAddress();
            address.setAddress(platformUrls[i]);

            // Marks the row matching the saved address. An address that is not built in, or the
            // empty default, leaves every row unselected.
            if(TextUtils.equals(savedUrl, platformUrls[i])) {
                address.setSelected(true);
            } else {
                address.setSelected(false);
            }
            addressList.add(address);
        }

        setupList();
    }

    private void setupList() {
        adapter = new SwitchPlatformAdapter(this, addressList);
        messageList.setAdapter(adapter);
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Saves the tapped address, then clears all marks before setting one, so exactly
                // one row is shown as selected.
                SPUtil.putString("KEY_SERVER_CONFIG", addressList.get(position).getAddress());
                for (HttpAddress address : addressList) {
                    address.setSelected(false);
                }
                addressList.get(position).setSelected(true);

                adapter.setData(addressList);
                adapter.notifyDataSetChanged();
                UIUtil.toast("切换成功");
            }
        });

        messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Removes the row by position without touching storage, so removing the selected
                // row keeps its saved address.
                addressList.remove(position);
                adapter.setData(addressList);
                adapter.notifyDataSetChanged();
                // Returning true consumes the long press so the item click does not fire too.
                return true;
            }
        });
    }


    @Override
    protected void initView() {
        ButterKnife.bind(this);
        titleBar.setRightClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // The dialog's callback appends the typed address as the only selected row. This
                // updates the list shown but does not write KEY_SERVER_CONFIG.
                new AddPlatformAddressDialog(SwitchPlatformToolActivity.this, new AddPlatformAddressDialog.InputListener() {
                    @Override
                    public void onInput(String address) {
                        HttpAddress newAddress = new HttpAddress();
                        newAddress.setAddress(address);
                        newAddress.setSelected(true);
                        for (HttpAddress httpAddress : addressList) {
                            httpAddress.setSelected(false);
                        }
                        addressList.add(newAddress);

                        adapter.setData(addressList);
                        adapter.notifyDataSetChanged();
                    }
                }).showDialog();
            }
        });

        // Restores the saved debug flag, shows it on the switch and applies it to the SDK each
        // time the screen opens.
        debugEnabled = SPUtil.getBoolean("KEY_DEBUG", false);
        swTerminal.setOpened(debugEnabled);
        YsCoreSDK.getInstance().setDebug(debugEnabled);
        swTerminal.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Turning the switch on or off updates the switch state, stores the flag and
                // applies it to the SDK immediately.
                swTerminal.setOpened(true);
                SPUtil.put("KEY_DEBUG", true);
                YsCoreSDK.getInstance().setDebug(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                swTerminal.setOpened(false);
                SPUtil.put("KEY_DEBUG", false);
                YsCoreSDK.getInstance().setDebug(false);
            }
        });
    }

    /**
     * Read from storage in initView; the switch listener writes storage directly rather than this
     * field.
     */
    private boolean debugEnabled;

}
