/*
 * Builds the intent used to bind to the audio player service, limited to the
 * com.norvirex.streaming package.
 */
package com.norvirex.streaming;

import android.content.Intent;

public class AudioPlayerIntentFactory {
    public static Intent createBindIntent() {
        return new Intent("com.norvirex.streaming.service.AudioPlayerService.BIND")
                .setPackage("com.norvirex.streaming");
    }
}
