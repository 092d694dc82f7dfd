/*
 * Each wrapper forwards to one RequestOptions call and casts the returned value to this class, so
 * chains keep access to the wrappers below. Several wrapper names differ from the call they make,
 * so go by the called method. For example, option sets a signature and resourceClass calls decode.
 * clone() reaches the superclass copy through cloneOptions.
 */
package com.norvirex.norvirex;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.EmptySignature;

/**
 * {@link RequestOptions} subclass whose option methods return {@link GlideRequestOptions}.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    public GlideRequestOptions clone() {
        return this.cloneOptions();
    }

    final public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    final public GlideRequestOptions useAnimationPool(boolean useAnimationPool) {
        return (GlideRequestOptions) super.useAnimationPool(useAnimationPool);
    }

    final public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    final public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    final public GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    final public GlideRequestOptions error(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    final public GlideRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    final public GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    final public GlideRequestOptions option(com.bumptech.glide.load.Key key) {
        // Sets the request signature to the given key. Storing a typed option value is done by
        // setOption instead.
        return (GlideRequestOptions) super.signature(key);
    }

    final public GlideRequestOptions cloneOptions() {
        // Copy of the options, used by clone().
        return (GlideRequestOptions) super.clone();
    }

    final public <Y> GlideRequestOptions setOption(Option<Y> option, Y value) {
        // The type parameter ties the value to the option's declared type, so a mismatched value
        // fails to compile.
        return (GlideRequestOptions) super.set(option, value);
    }

    final public GlideRequestOptions resourceClass(Class<?> resourceClass) {
        // Calls decode, so the given class becomes the resource class Glide decodes into.
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    final public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    final public GlideRequestOptions withoutAnimation() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    final public GlideRequestOptions withoutTransformation() {
        return (GlideRequestOptions) super.dontTransform();
    }

    final public GlideRequestOptions withoutHardwareConfig() {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    final public GlideRequestOptions withFallbackDisabled() {
        // The cast on null selects the Drawable overload of fallback, so the fallback drawable is
        // set to null.
        return (GlideRequestOptions) super.fallback((Drawable) null);
    }

    final public GlideRequestOptions withoutSignature() {
        // Replaces any earlier signature with Glide's empty signature.
        return (GlideRequestOptions) super.signature(EmptySignature.obtain());
    }

    final public GlideRequestOptions withTheme() {
        // Passes a null theme to theme().
        return (GlideRequestOptions) super.theme(null);
    }

    final public GlideRequestOptions withOverrideDisabled() {
        // Passes -1 for both width and height to override.
        return (GlideRequestOptions) super.override(-1, -1);
    }

    final public GlideRequestOptions withoutAnimationPool() {
        return (GlideRequestOptions) super.useAnimationPool(false);
    }

    final public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    /**
     * Merges the given options into these through RequestOptions.apply and returns the result
     * typed as this class.
     */
    final public GlideRequestOptions apply(RequestOptions toApply) {
        return (GlideRequestOptions) super.apply(toApply);
    }
}
