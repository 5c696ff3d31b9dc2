// Stand-in for the ExoPlayer r2.0 class of the same name, written for this app: only the members the app calls.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

// The two getters are for the stand-in SimpleExoPlayer.
public final class ExtractorMediaSource implements MediaSource {
    public interface EventListener {}

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            ExtractorsFactory extractorsFactory, Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() { return uri; }

    public DataSource.Factory getDataSourceFactory() { return dataSourceFactory; }
}
