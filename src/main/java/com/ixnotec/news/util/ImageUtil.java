/*
 * Glide shortcuts: a plain load into an ImageView, and a circular load through GlideRoundTransform
 * in circle mode with the default face shown until the image arrives.
 */
package com.ixnotec.news.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixnotec.news.R;
import com.ixnotec.news.glide.GlideRoundTransform;

public class ImageUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.default_user_face)
                .transform(new GlideRoundTransform(context, true)).into(imageView);
    }
}
