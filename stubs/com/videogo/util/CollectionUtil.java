// Stand-in for the device SDK's CollectionUtil (com.videogo, not to be had here).
package com.videogo.util;

import java.util.Collection;

public class CollectionUtil {
    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }
}
