/*
 * Forwards each of Glide's configuration hooks to a single ImageLoadingModule made once in the
 * constructor, so the options, components and manifest-parsing choice all come from that module,
 * while the factory it returns makes Glide build every request manager as a GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.norvirex.norvirex.GlideRequests;
import com.norvirex.norvirex.ImageLoadingModule;

import java.util.Collections;
import java.util.Set;

/**
 * The glue that Glide's annotation processor generates for the app's AppGlideModule
 * (ImageLoadingModule): Glide loads it by this name, takes the module's options and builds every
 * request manager as the app's GlideRequests, which GlideHelper.with hands out. Written here by
 * hand, because the processor would also generate classes named GlideRequests and GlideRequest
 * in the app's package, where the app's own ones stand.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * Created once and shared by every hook below, so any state the module holds is seen by all of
     * them.
     */
    private final ImageLoadingModule appGlideModule;

    GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new ImageLoadingModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes no module class.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Each call makes a new GlideRequests from the same arguments Glide passes in, so every
        // request manager Glide hands out has that type.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
