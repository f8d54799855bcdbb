package com.ys7.enterprise.linking.ui;

import com.ys7.enterprise.core.ui.YsBaseActivity;

/** Base of the device linking screens. */
public abstract class LinkingBaseActivity extends YsBaseActivity {
}
