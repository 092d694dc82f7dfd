/*
 * Glide bitmap transformation that circle-crops the source to the requested size and, when the
 * border width is positive, strokes a white ring of the given opacity just inside the crop's edge.
 * The border width is kept in pixels. It and the alpha feed the disk cache key, equals and
 * hashCode, so Glide treats instances with equal values as the same transformation.
 */
package com.norvirex.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: crops the picture round and rings it with a white border of borderDp
 * dp at borderAlpha (0..1) opacity.
 */
public class CircleTransform extends BitmapTransformation {

    private final float borderWidth;
    private final float borderAlpha;

    public CircleTransform(Context context, int borderDp, float borderAlpha) {
        // Converts dp to pixels: 2 dp at density 3 is 6 px.
        this.borderWidth = borderDp * context.getResources().getDisplayMetrics().density;
        this.borderAlpha = borderAlpha;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        if (borderWidth > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(Color.WHITE);
            // Scales alpha from 0..1 to 0..255: 0.5 gives Math.round(127.5) = 128.
            paint.setAlpha(Math.round(255 * borderAlpha));
            float radius = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
            // A stroke is centred on its circle, so the radius shrinks by half the width to keep
            // the ring inside the bitmap. A 100 px crop with a 6 px border draws at radius 47,
            // covering 44 to 50. The ring is drawn directly onto the cropped bitmap.
            new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius - borderWidth / 2f, paint);
        }
        return circle;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key changes with both parameters, so a cached result made with a different border is
        // not reused.
        messageDigest.update(("CircleTransform" + borderWidth + "," + borderAlpha).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Compares the pixel width exactly, so equal dp values at different densities are not
        // equal.
        return o instanceof CircleTransform && ((CircleTransform) o).borderWidth == borderWidth
                && ((CircleTransform) o).borderAlpha == borderAlpha;
    }

    @Override
    public int hashCode() {
        return ("CircleTransform" + borderWidth + "," + borderAlpha).hashCode();
    }
}
