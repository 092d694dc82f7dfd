package com.norvirex.norvirex;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestOptions} subclass whose option methods return {@link GlideRequestOptions}.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public RequestOptions a() {
        return this.cloneOptions();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.cloneOptions();
    }

    @Override
    public RequestOptions d() {
        return this.withoutAnimation();
    }

    @Override
    public RequestOptions e() {
        return this.withoutTransformation();
    }

    @Override
    public RequestOptions f() {
        return this.withoutHardwareConfig();
    }

    @Override
    public RequestOptions g() {
        return this.withFallbackDisabled();
    }

    @Override
    public RequestOptions h() {
        return this.withoutSignature();
    }

    @Override
    public RequestOptions i() {
        return this.withTheme();
    }

    @Override
    public RequestOptions j() {
        return this.withOverrideDisabled();
    }

    @Override
    public RequestOptions k() {
        return this.withoutAnimationPool();
    }

    @Override
    public RequestOptions a(float sizeMultiplier) {
        return this.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions a(boolean useAnimationPool) {
        return this.useAnimationPool(useAnimationPool);
    }

    @Override
    public RequestOptions b(DiskCacheStrategy strategy) {
        return this.diskCacheStrategy(strategy);
    }

    @Override
    public RequestOptions a(Priority priority) {
        return this.priority(priority);
    }

    @Override
    public RequestOptions a(int resourceId) {
        return this.placeholder(resourceId);
    }

    @Override
    public RequestOptions b(int resourceId) {
        return this.error(resourceId);
    }

    @Override
    public RequestOptions b(boolean onlyRetrieveFromCache) {
        return this.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    public RequestOptions a(int width, int height) {
        return this.override(width, height);
    }

    @Override
    public RequestOptions b(com.bumptech.glide.load.Key key) {
        return this.option(key);
    }

    @Override
    public RequestOptions a(RequestOptions other) {
        return this.apply(other);
    }

    @Override
    public RequestOptions b(Class resourceClass) {
        return this.resourceClass(resourceClass);
    }

    @Override
    public RequestOptions a(DownsampleStrategy strategy) {
        return this.downsample(strategy);
    }

    @Override
    public <Y> RequestOptions a(Option<Y> option, Y value) {
        return this.setOption(option, value);
    }

    @Override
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
        return (GlideRequestOptions) super.g();
    }

    final public GlideRequestOptions withoutSignature() {
        return (GlideRequestOptions) super.h();
    }

    final public GlideRequestOptions withTheme() {
        return (GlideRequestOptions) super.i();
    }

    final public GlideRequestOptions withOverrideDisabled() {
        return (GlideRequestOptions) super.j();
    }

    final public GlideRequestOptions withoutAnimationPool() {
        return (GlideRequestOptions) super.k();
    }

    final public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    final public GlideRequestOptions apply(RequestOptions toApply) {
        return (GlideRequestOptions) super.apply(toApply);
    }
}
