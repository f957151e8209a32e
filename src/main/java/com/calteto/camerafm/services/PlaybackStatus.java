/*
 * Names six playback states as public string constants, each value prefixed with PlaybackStatus_.
 */
package com.calteto.camerafm.services;

public class PlaybackStatus {

    /**
     * Being plain strings, these states are compared by content with equals.
     */
    final static public String PLAYING = "PlaybackStatus_PLAYING";
    final static public String ERROR = "PlaybackStatus_ERROR";
    final static public String PAUSED = "PlaybackStatus_PAUSED";
    final static public String STOPPED = "PlaybackStatus_STOPPED";
    final static public String IDLE = "PlaybackStatus_IDLE";
    final static public String LOADING = "PlaybackStatus_LOADING";

}
