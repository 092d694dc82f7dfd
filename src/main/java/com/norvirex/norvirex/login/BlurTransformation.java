package com.norvirex.norvirex.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that blurs a copy of the source at a fixed radius.
 */
public class BlurTransformation extends BitmapTransformation {
    private RenderScript renderScript;

    public BlurTransformation(Context context) {
        renderScript = RenderScript.create(context);
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source,
                               int outWidth, int outHeight) {

        // A mutable ARGB_8888 copy is needed because the blur writes its result back into the
        // bitmap and needs 4-byte pixels to match Element.U8_4.
        Bitmap blurredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);

        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(renderScript, blurredBitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
        Allocation output = Allocation.createTyped(renderScript, input.getType());

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        script.setInput(input);

        // Set the blur radius
        script.setRadius(20);

        // Start the ScriptIntrinsicBlur
        script.forEach(output);

        // Copy the output to the blurred bitmap
        output.copyTo(blurredBitmap);

        return blurredBitmap;
    }

    /**
     * Updates the MessageDigest with the key that identifies this transformation.
     *
     * @param messageDigest digest of the cache key
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is constant because the radius never changes; any new parameter must be added
        // here or cached results get reused.
        messageDigest.update("blur transformation".getBytes());
    }
}
