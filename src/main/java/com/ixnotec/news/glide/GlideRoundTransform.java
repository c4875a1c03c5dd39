/*
 * Glide transformation that center-crops an image and paints it through a shader onto a fresh
 * transparent bitmap within a rounded rectangle, or a circle in circle mode, so the corners
 * outside stay transparent. getId keeps circle and rounded results apart in Glide's cache.
 */
package com.ixnotec.news.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * 圆角（或圆形）裁剪
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final float radius;
    private final boolean circle;

    public GlideRoundTransform(Context context) {
        this(context, false);
    }

    public GlideRoundTransform(Context context, boolean circle) {
        super(context);
        this.circle = circle;
        // 6 dp in pixels: 12 at density 2.
        radius = context.getResources().getDisplayMetrics().density * 6;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(outWidth, outHeight);
        // Circle mode crops to a square of the smaller side: a 200 by 100 target gives 100 by 100,
        // and radius 50 then draws a full circle.
        Bitmap source = circle ? TransformationUtils.centerCrop(null, toTransform, size, size)
                : TransformationUtils.centerCrop(null, toTransform, outWidth, outHeight);
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        float r = circle ? source.getWidth() / 2f : radius;
        new Canvas(result).drawRoundRect(rect, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + (circle ? "circle" : radius);
    }
}
