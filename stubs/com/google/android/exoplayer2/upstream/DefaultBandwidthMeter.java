// Stand-in for the ExoPlayer r2.0 class of the same name, written for this app: only the members the app calls.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {}
