/*
 * Builds the bind intent for the video analyst service; it reuses the audio player service's
 * action string and limits the target to the com.norvirex.videoanalyst package.
 */
package com.norvirex.streaming;

import android.content.Intent;

public class VideoAnalystIntentFactory {
    public static Intent createBindIntent() {
        return new Intent("com.norvirex.streaming.service.AudioPlayerService.BIND")
                .setPackage("com.norvirex.videoanalyst");
    }
}
