/*
 * Router provider contract for sharing a link or an image, chosen by shareType, or for QQ through
 * a caller-supplied Context and, for links, an image URL.
 */
package com.ys7.enterprise.core.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface OrgNavigator {
    /** Path "/orgService/Share"; shareType 1 WeChat friend, 2 Moments. */
    interface ShareService extends IProvider {
        void shareUrl(String title, String content, String url, int shareType);

        void shareQQUrl(Context context, String title, String content, String url, String imageUrl);

        void shareImg(String path, int shareType);

        void shareQQImg(Context context, String path);
    }
}
