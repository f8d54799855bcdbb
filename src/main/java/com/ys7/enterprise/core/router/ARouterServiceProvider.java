/*
 * Looks up a router provider by path and casts it; the class argument only fixes the return type.
 */
package com.ys7.enterprise.core.router;

import com.alibaba.android.arouter.launcher.ARouter;

public class ARouterServiceProvider {
    @SuppressWarnings("unchecked")
    public static <T> T provide(Class<T> service, String routePath) {
        return (T) ARouter.getInstance().build(routePath).navigation();
    }
}
