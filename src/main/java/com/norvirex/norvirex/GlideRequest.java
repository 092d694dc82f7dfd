package com.norvirex.norvirex;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request builder whose option setters keep the request's options in the app's own options type,
 * so every setter returns this builder for chaining.
 */
public class GlideRequest<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {
    @Override
    public GlideRequest<TranscodeType> clone() {
        // Cloning goes through copy(), so a clone is a builder of the same transcode type.
        return copy();
    }

    GlideRequest(Glide glide, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    // Glide 4.11 keeps a request's options in the builder itself: the setters below collect theirs
    // in b, taking a fresh copy each time (so a clone of this builder keeps its own), and apply
    // them to this builder.
    private RequestOptions b = new GlideRequestOptions();

    private RequestOptions a() {
        return b.clone();
    }

    // Options already of the app's own type are changed in place, others are copied into one first.
    public GlideRequest<TranscodeType> setPlaceholderResId(int placeholder) {
        // Only an options object already of the app's type is reused as is; anything else is first
        // copied into a new one, so options of another type are never changed in place.
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).placeholder(placeholder);
        } else {
            b = new GlideRequestOptions().apply(b).placeholder(placeholder);
        }
        return applyOptions(b);
    }

    public GlideRequest<TranscodeType> setErrorResId(int error) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).error(error);
        } else {
            b = new GlideRequestOptions().apply(b).error(error);
        }
        return applyOptions(b);
    }

    public GlideRequest<TranscodeType> overrideSize(int width, int height) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).override(width, height);
        } else {
            b = new GlideRequestOptions().apply(b).override(width, height);
        }
        return applyOptions(b);

    }

    /**
     * Applies a center crop through the options.
     */
    public GlideRequest<TranscodeType> centerCrop() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).centerCrop();
        } else {
            b = new GlideRequestOptions().apply(b).centerCrop();
        }
        return applyOptions(b);
    }

    /**
     * Applies a fit-center scaling through the options.
     */
    public GlideRequest<TranscodeType> fitCenter() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).fitCenter();
        } else {
            b = new GlideRequestOptions().apply(b).fitCenter();
        }
        return applyOptions(b);
    }

    /**
     * Applies a circle crop through the options.
     */
    public GlideRequest<TranscodeType> circleCrop() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).circleCrop();
        } else {
            b = new GlideRequestOptions().apply(b).circleCrop();
        }
        return applyOptions(b);
    }

    public GlideRequest<TranscodeType> applyTransformation(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).transform(transformation);
        } else {
            b = new GlideRequestOptions().apply(b).transform(transformation);
        }
        return applyOptions(b);
    }

    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> applyOptions(com.bumptech.glide.request.RequestOptions options) {
        // The cast holds because the superclass returns this same builder.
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
        // Used by clone(); the returned builder is cast to this subclass type.
        return (GlideRequest<TranscodeType>) super.clone();
    }

}
