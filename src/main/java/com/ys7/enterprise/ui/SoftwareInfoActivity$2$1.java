package com.ys7.enterprise.ui;

import android.app.Dialog;
import android.view.View;

import com.ys7.enterprise.core.aop.SingleClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the OK button on the download notice. Its click reaches dismissDialog only through
 * SingleClickAspect.
 */
class SoftwareInfoActivity$2$1 implements android.view.View.OnClickListener {
    SoftwareInfoActivity$2$1(final com.ys7.enterprise.ui.SoftwareInfoActivity$2 listener, final android.app.Dialog dialog) {
        this.outer = listener;
        this.dialog = dialog;
    }
    
    private static void initJoinPoints() {
        Factory factory = new Factory("SoftwareInfoActivity.java", SoftwareInfoActivity$2$1.class);
        // Describes onClick as a method-execution join point for the aspect to inspect.
        SoftwareInfoActivity$2$1.clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ys7.enterprise.ui.SoftwareInfoActivity$2$1", "android.view.View", "v", "", "void"), 177);
    }
    
    /**
     * Real click body, run by the closure when the aspect proceeds. If a repeated click is
     * filtered, the dialog stays open.
     */
    static final void dismissDialog(com.ys7.enterprise.ui.SoftwareInfoActivity$2$1 listener, View view, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }
    
    // 点击经 SingleClickAspect 过滤重复点击后再关闭弹窗
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(SoftwareInfoActivity$2$1.clickStaticPart, this, this, v);
        SingleClickAspect aspect = SingleClickAspect.aspectOf();
        Object[] args = new Object[]{this, v, joinPoint};
        aspect.singleClickHook(new SoftwareInfoActivity$2$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    final com.ys7.enterprise.ui.SoftwareInfoActivity$2 outer;

    private static JoinPoint.StaticPart clickStaticPart = null;
    final Dialog dialog;

    static {
        // Must run before the first click so clickStaticPart is not null in makeJP.
        SoftwareInfoActivity$2$1.initJoinPoints();
    }
}
