/*
 * Hands the URL string to Glide's GlideUrl unchanged and adds no behaviour.
 */
package com.brisadex.zz.xianbingduozhi2.Utils;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Glide 加载图片用的地址。
 */
public class MyGlideUrl extends GlideUrl {

    public MyGlideUrl(String url) {
        super(url);
    }
}
