/*
 * Builds a typed Glide request that keeps placeholder, error, size, scaling and transformation
 * settings in its own options object and re-applies them after each change. Each setter clones the
 * stored options, changes the clone, stores it back and hands the whole set to applyOptions, which
 * merges it into the builder through the superclass. The load and copy methods only narrow the
 * superclass return type, so chained calls stay on GlideRequest. GlideRequests.as creates these
 * builders.
 */
package com.norvirex.norvirex;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequest<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {
    @Override
    public GlideRequest<TranscodeType> clone() {
        return copy();
    }

    /**
     * Package-private, so only code in this package can build one. GlideRequests.as supplies the
     * Glide instance, the owning manager, the resource class and the context.
     */
    GlideRequest(Glide glide, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    // Glide 4.11 keeps a request's options in the builder itself: the setters below collect theirs
    // in requestOptions, taking a fresh copy each time (so a clone of this builder keeps its
    // own), and apply them to this builder.
    private RequestOptions requestOptions = new GlideRequestOptions();

    /**
     * Each call returns a new clone. The setters test the type of one clone and change a second
     * clone, so the object held in requestOptions before the call is never the one altered.
     */
    private RequestOptions copyOfOptions() {
        return requestOptions.clone();
    }

    // Options already of the app's own type are changed in place, others are copied into one first.
    public GlideRequest<TranscodeType> setPlaceholderResId(int placeholder) {
        // The field starts as a GlideRequestOptions, so this first branch is the usual path. The
        // second branch copies the current settings into a fresh GlideRequestOptions when the
        // clone has another type.
        if (copyOfOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) copyOfOptions()).placeholder(placeholder);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).placeholder(placeholder);
        }
        // The whole accumulated set is applied, not just this change. For example,
        // setPlaceholderResId(5) followed by overrideSize(100, 200) makes the second call apply
        // both placeholder 5 and the 100 by 200 size.
        return applyOptions(requestOptions);
    }

    public GlideRequest<TranscodeType> setErrorResId(int error) {
        if (copyOfOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) copyOfOptions()).error(error);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).error(error);
        }
        return applyOptions(requestOptions);
    }

    public GlideRequest<TranscodeType> overrideSize(int width, int height) {
        if (copyOfOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) copyOfOptions()).override(width, height);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).override(width, height);
        }
        return applyOptions(requestOptions);

    }

    /**
     * Applies a center crop through the options.
     */
    public GlideRequest<TranscodeType> centerCrop() {
        if (copyOfOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) copyOfOptions()).centerCrop();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).centerCrop();
        }
        return applyOptions(requestOptions);
    }

    /**
     * Applies a fit-center scaling through the options.
     */
    public GlideRequest<TranscodeType> fitCenter() {
        if (copyOfOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) copyOfOptions()).fitCenter();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).fitCenter();
        }
        return applyOptions(requestOptions);
    }

    /**
     * Applies a circle crop through the options.
     */
    public GlideRequest<TranscodeType> circleCrop() {
        if (copyOfOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) copyOfOptions()).circleCrop();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).circleCrop();
        }
        return applyOptions(requestOptions);
    }

    public GlideRequest<TranscodeType> applyTransformation(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        if (copyOfOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) copyOfOptions()).transform(transformation);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).transform(transformation);
        }
        return applyOptions(requestOptions);
    }

    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> applyOptions(com.bumptech.glide.request.RequestOptions options) {
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> loadObject(Object object) {
        return (GlideRequest<TranscodeType>) super.load(object);
    }

    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> loadString(String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> loadUri(Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> loadFile(File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> loadInteger(Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> copy() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

}
