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

    public RequestOptions a() {
        return this.cloneOptions();
    }

    public GlideRequestOptions clone() {
        return this.cloneOptions();
    }

    public RequestOptions d() {
        return this.withoutAnimation();
    }

    public RequestOptions e() {
        return this.withoutTransformation();
    }

    public RequestOptions f() {
        return this.withoutHardwareConfig();
    }

    public RequestOptions g() {
        return this.withFallbackDisabled();
    }

    public RequestOptions h() {
        return this.withoutSignature();
    }

    public RequestOptions i() {
        return this.withTheme();
    }

    public RequestOptions j() {
        return this.withOverrideDisabled();
    }

    public RequestOptions k() {
        return this.withoutAnimationPool();
    }

    public RequestOptions a(float sizeMultiplier) {
        return this.sizeMultiplier(sizeMultiplier);
    }

    public RequestOptions a(boolean useAnimationPool) {
        return this.useAnimationPool(useAnimationPool);
    }

    public RequestOptions b(DiskCacheStrategy strategy) {
        return this.diskCacheStrategy(strategy);
    }

    public RequestOptions a(Priority priority) {
        return this.priority(priority);
    }

    public RequestOptions a(int resourceId) {
        return this.placeholder(resourceId);
    }

    public RequestOptions b(int resourceId) {
        return this.error(resourceId);
    }

    public RequestOptions b(boolean onlyRetrieveFromCache) {
        return this.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    public RequestOptions a(int width, int height) {
        return this.override(width, height);
    }

    public RequestOptions b(com.bumptech.glide.load.Key key) {
        return this.option(key);
    }

    public RequestOptions a(RequestOptions other) {
        return this.apply(other);
    }

    public RequestOptions b(Class resourceClass) {
        return this.resourceClass(resourceClass);
    }

    public RequestOptions a(DownsampleStrategy strategy) {
        return this.downsample(strategy);
    }

    public <Y> RequestOptions a(Option<Y> option, Y value) {
        return this.setOption(option, value);
    }

    public RequestOptions a(Transformation transformation) {
        return this.transform(transformation);
    }

    final public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        // The cast holds only while the parent returns this same instance or a GlideRequestOptions
        // copy.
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
        return (GlideRequestOptions) super.signature(key);
    }

    final public GlideRequestOptions cloneOptions() {
        // Copy of the options, used by both the a() override and clone().
        return (GlideRequestOptions) super.clone();
    }

    final public <Y> GlideRequestOptions setOption(Option<Y> option, Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    final public GlideRequestOptions resourceClass(Class<?> resourceClass) {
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
        return (GlideRequestOptions) super.fallback((Drawable) null);
    }

    final public GlideRequestOptions withoutSignature() {
        return (GlideRequestOptions) super.signature(EmptySignature.obtain());
    }

    final public GlideRequestOptions withTheme() {
        return (GlideRequestOptions) super.theme(null);
    }

    final public GlideRequestOptions withOverrideDisabled() {
        return (GlideRequestOptions) super.override(-1, -1);
    }

    final public GlideRequestOptions withoutAnimationPool() {
        return (GlideRequestOptions) super.useAnimationPool(false);
    }

    final public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    final public GlideRequestOptions apply(RequestOptions toApply) {
        return (GlideRequestOptions) super.apply(toApply);
    }
}
