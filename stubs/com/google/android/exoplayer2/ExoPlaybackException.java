// Stand-in for the ExoPlayer r2.0 class of the same name, written for this app: only the members the app calls.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    private static final long serialVersionUID = 1L;

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
