/*
 * Restarts a help video when it finishes and turns on looping, so later plays repeat without
 * calling back.
 */
package com.pelrador.app.dhertool.gallery.help.adapter;

import android.media.MediaPlayer;

class VideoLoopListener implements MediaPlayer.OnCompletionListener {
    final HelpAdapter This;

    VideoLoopListener(HelpAdapter adapter) {
        This = adapter;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        // start() comes first, so this first replay happens even though looping is enabled only
        // afterwards.
        mediaPlayer.setLooping(true);
    }
}
