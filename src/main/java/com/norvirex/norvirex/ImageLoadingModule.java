/*
 * Declares an AppGlideModule subclass with no configuration of its own.
 */
package com.norvirex.norvirex;

public final class ImageLoadingModule extends com.bumptech.glide.module.AppGlideModule {

}
