/*
 * Wraps a MediaPlayer for one file path and starts or stops playback on demand. setPlaying(true)
 * frees any current MediaPlayer and prepares a new one, so every start plays from the beginning.
 * setPlaying(false) stops and frees it. After a stop or release the player field is null, which
 * getDuration reports as 0.
 */
package com.alsadex.common.ui.dialogs.audio;

import android.media.MediaPlayer;

import com.alsadex.logging.core.Logger;

import java.io.IOException;

public class AudioPlayer {

    private MediaPlayer player = null;
    private String path;

    public AudioPlayer() {
    }

    public AudioPlayer(String path) {
        super();
        this.path = path;
        player = new MediaPlayer();
        // A null path leaves this MediaPlayer without a data source.
        if (path != null) {
            try {
                player.setDataSource(path);
            } catch (IOException e) {
                Logger.error(e, "Error when trying to set audio datasource from filename %s", path);
            }
        }
    }

    public void setPlaying(boolean isPlaying) {
        if (isPlaying)
            startPlayback();
        else
            stopPlayback();
    }

    private void startPlayback() {
        // Freeing the previous instance first means two native players are never held at once.
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // prepare() blocks until the file is ready. If an IOException occurs, the error is
            // logged and the unprepared player stays in the field.
            player.prepare();
            player.start();
        } catch (IOException e) {
            Logger.error(e, "Error when trying to play audio from filename %s", path);
        }
    }

    private void stopPlayback() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public void release() {
        if (player != null) {
            // Unlike stopPlayback, release() is called here without a stop() first.
            player.release();
            player = null;
        }
    }

    /**
     * Length in milliseconds, or 0 when no path was given or playback has been stopped.
     */
    public int getDuration() {
        if (path == null || player == null)
            return 0;
        else
            return player.getDuration();
    }
}
