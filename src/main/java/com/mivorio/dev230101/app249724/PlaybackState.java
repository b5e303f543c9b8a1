package com.mivorio.dev230101.app249724;

/**
 * Playback state that the audio service broadcasts.
 */
public final class PlaybackState {

    /**
     * Broadcast extras carry these by name(), so renaming a constant changes the text sent.
     */
    public enum Status {
        Playing,
        Paused,
        Stopped
    }
}
