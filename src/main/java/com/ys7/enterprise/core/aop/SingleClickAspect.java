/*
 * Singleton advice for @SingleClick methods: a call whose first argument is a View is skipped when
 * that same view let a call through less than INTERVAL ms earlier, and any other call always
 * proceeds. Pass times live in a weak map, so views can still be collected. Runtime exceptions and
 * errors are rethrown, while checked throwables are only logged.
 */
package com.ys7.enterprise.core.aop;

import android.os.SystemClock;
import android.view.View;

import com.ys7.enterprise.core.util.LG;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.Map;
import java.util.WeakHashMap;

/** Hand-woven around advice: drops a click on the same view within 600 ms of the last one. */
public class SingleClickAspect {
    private static final SingleClickAspect INSTANCE = new SingleClickAspect();
    private static final long INTERVAL = 600;
    private final Map<View, Long> lastClicks = new WeakHashMap<>();

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    public void singleClickHook(ProceedingJoinPoint jp) {
        Object[] args = jp.getArgs();
        if (args != null && args.length > 0 && args[0] instanceof View) {
            // elapsedRealtime is monotonic, so changing the wall clock cannot open or close the
            // window.
            long now = SystemClock.elapsedRealtime();
            Long last = lastClicks.get(args[0]);
            // A dropped click does not update the stored time: passes at 1000 ms, drops 1500 (500
            // < 600), lets 1700 through (700 ≥ 600).
            if (last != null && now - last < INTERVAL) return;
            lastClicks.put((View) args[0], now);
        }
        try {
            jp.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            LG.e("singleClickHook: " + t);
        }
    }
}
