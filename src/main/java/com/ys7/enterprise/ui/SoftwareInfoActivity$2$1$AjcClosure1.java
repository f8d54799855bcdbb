package com.ys7.enterprise.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Hand-written ajc around-closure: runs SoftwareInfoActivity$2$1's click body when the aspect proceeds. */
class SoftwareInfoActivity$2$1$AjcClosure1 extends AroundClosure {
    SoftwareInfoActivity$2$1$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        SoftwareInfoActivity$2$1.dismissDialog((SoftwareInfoActivity$2$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
