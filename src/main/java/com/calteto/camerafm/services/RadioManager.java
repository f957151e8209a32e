/*
 * A process-wide singleton steps through the statuses. playOrPause pauses a playing stream,
 * resumes a paused one, or builds a fresh MediaPlayer and prepares it asynchronously; the player
 * callbacks then move the status to playing, error or stopped. Every change goes through
 * setStatus, which stores it and tells the single listener, so a later setListener replays the
 * latest status.
 */
package com.calteto.camerafm.services;

import android.media.MediaPlayer;

/**
 * Owns the one MediaPlayer of the radio stream and tells its listener each PlaybackStatus.
 */
public class RadioManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {

    public interface Listener {
        void onPlaybackStatus(String status);
    }

    private static RadioManager instance;
    private MediaPlayer mediaPlayer;
    private Listener listener;
    /**
     * Starts as IDLE, so the first playOrPause takes the play branch.
     */
    private String status = PlaybackStatus.IDLE;

    /**
     * Synchronized so that two first callers on different threads cannot build two managers.
     */
    public static synchronized RadioManager with() {
        if (instance == null) {
            instance = new RadioManager();
        }
        return instance;
    }

    /** The listener is told the current status at once, then every change. */
    public void setListener(Listener listener) {
        this.listener = listener;
        listener.onPlaybackStatus(status);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * While the status is LOADING a tap is ignored, so repeated taps cannot start several
     * prepares. Any other status that is not PAUSED, such as IDLE, STOPPED or ERROR, starts over
     * with a new player.
     */
    public void playOrPause(String streamUrl) {
        if (isPlaying()) {
            mediaPlayer.pause();
            setStatus(PlaybackStatus.PAUSED);
        } else if (PlaybackStatus.PAUSED.equals(status)) {
            mediaPlayer.start();
            setStatus(PlaybackStatus.PLAYING);
        } else if (!PlaybackStatus.LOADING.equals(status)) {
            play(streamUrl);
        }
    }

    private void play(String streamUrl) {
        // The previous player is released first, so at most one MediaPlayer is held.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {
            mediaPlayer.setDataSource(streamUrl);
            // LOADING is set only after setDataSource succeeds; a URL it rejects goes straight to
            // ERROR.
            setStatus(PlaybackStatus.LOADING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            setStatus(PlaybackStatus.ERROR);
        }
    }

    public void stopServices() {
        release();
        setStatus(PlaybackStatus.STOPPED);
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setStatus(String status) {
        this.status = status;
        if (listener != null) {
            listener.onPlaybackStatus(status);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setStatus(PlaybackStatus.PLAYING);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        setStatus(PlaybackStatus.ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopServices();
    }
}
