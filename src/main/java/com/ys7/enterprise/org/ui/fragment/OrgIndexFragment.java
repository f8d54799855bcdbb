/*
 * Supplies the work_fragment_org layout to the base fragment and leaves both the view and the data
 * setup hooks empty.
 */
package com.ys7.enterprise.org.ui.fragment;

import com.ys7.enterprise.R;
import com.ys7.enterprise.core.ui.YsBaseFragment;

/** Organisation tab: a plain placeholder screen. */
public class OrgIndexFragment extends YsBaseFragment {

    @Override
    protected int provideLayoutId() {
        return R.layout.work_fragment_org;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
