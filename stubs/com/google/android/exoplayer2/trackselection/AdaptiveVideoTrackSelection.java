// Stand-in for the ExoPlayer r2.0 class of the same name, written for this app: only the members the app calls.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveVideoTrackSelection {
    private AdaptiveVideoTrackSelection() {}

    public static final class Factory {
        public Factory(BandwidthMeter bandwidthMeter) {}
    }
}
