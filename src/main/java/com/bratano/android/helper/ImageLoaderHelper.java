/*
 * Lets callers start or cancel a Glide image load into an ImageView with one static call. Both
 * calls bind the request to the given context's lifecycle through Glide.with.
 */
package com.bratano.android.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bratano.android.R;

public class ImageLoaderHelper {


    /**
     * 使用Glide加载图片
     *
     * @param context
     * @param imageView
     * @param uri
     */
    public static void glideDisplayImage(Context context, ImageView imageView, Object uri) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_launcher);
        // asBitmap decodes one still frame, so an animated source shows only its first frame. The
        // ic_launcher placeholder shows while loading.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    /**
     * 使用Glide取消加载图片
     *
     * @param context
     * @param imageView
     */
    public static void glideCancelLoad(Context context, ImageView imageView) {
        Glide.with(context).clear(imageView);
    }
}
