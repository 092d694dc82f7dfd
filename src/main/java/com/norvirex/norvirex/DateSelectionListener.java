/*
 * Each image-source callback forwards by default to a plainer one: camera to onCameraSelected,
 * gallery to onGallerySelected, cleared photo to onCancelSelected. All default to no-ops, so an
 * implementer overrides only what it needs.
 */
package com.norvirex.norvirex;

/**
 * The listener that the app's pickers (image source, date) call back; a screen implements it to
 * be handed to one.
 */
public interface DateSelectionListener {
    // The image source picker (AppUtils.showImagePickerDialog) calls these three.
    default void onCameraOptionSelected() {
        onCameraSelected();
    }

    default void onGalleryOptionSelected() {
        onGallerySelected();
    }

    default void onPhotoCleared() {
        onCancelSelected();
    }

    default void onCameraSelected() {
    }

    default void onGallerySelected() {
    }

    default void onCancelSelected() {
    }
}
