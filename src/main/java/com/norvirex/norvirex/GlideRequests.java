/*
 * Hands out GlideRequest builders in place of plain ones and keeps its default options as
 * GlideRequestOptions. The superclass methods that build requests go through as(), which is
 * overridden here to create a GlideRequest. The casts in asBitmap, asDrawable and the load methods
 * depend on this.
 */
package com.norvirex.norvirex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;

import java.io.File;

public class GlideRequests extends com.bumptech.glide.RequestManager {
    public GlideRequests(Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    /**
     * Reads the glide and context fields inherited from RequestManager and passes this manager in
     * as the owner.
     */
    public <ResourceType> GlideRequest<ResourceType> as(
            Class<ResourceType> resourceClass) {
        return new GlideRequest<ResourceType>(glide, this, resourceClass, context);
    }

    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * Each load method starts a Drawable request from the given model, the same way the superclass
     * load does.
     */
    public GlideRequest<Drawable> loadString(String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    public GlideRequest<Drawable> loadUri(Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    public GlideRequest<Drawable> loadFile(File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    public GlideRequest<Drawable> loadInteger(Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    // Options of another type are wrapped into the app's own options type before being set.
    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
    }

}
