// Stand-in for the ExoPlayer r2.0 class of the same name, written for this app: only the members the app calls.
// It really opens and reads the stream over HTTP (dropping the bytes), so states and errors are real; no sound.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {
    private static final int TIMEOUT_MS = 8000;

    private final Handler handler;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean playWhenReady;
    private int state = STATE_IDLE;
    private Reading current; // only used on the handler's thread

    SimpleExoPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override public void addListener(EventListener listener) { listeners.add(listener); }

    @Override public boolean getPlayWhenReady() { return playWhenReady; }

    @Override
    public void prepare(MediaSource mediaSource) {
        ExtractorMediaSource source = (ExtractorMediaSource) mediaSource;
        Object factory = source.getDataSourceFactory();
        String userAgent = factory instanceof DefaultDataSourceFactory
                ? ((DefaultDataSourceFactory) factory).getUserAgent() : null;
        endReading();
        state = STATE_BUFFERING;
        postState(playWhenReady, state);
        current = new Reading(source.getUri(), userAgent);
        Thread thread = new Thread(current, "ExoPlayerStandIn-reader");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        boolean changed = this.playWhenReady != playWhenReady;
        this.playWhenReady = playWhenReady;
        if (current != null) current.wake();
        if (changed) postState(playWhenReady, state);
    }

    @Override
    public void stop() {
        endReading();
        state = STATE_IDLE;
        postState(playWhenReady, state);
    }

    @Override
    public void release() {
        endReading();
        state = STATE_IDLE;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void endReading() {
        if (current != null) current.end();
        current = null;
    }

    private void postState(boolean playWhenReady, int playbackState) {
        handler.post(() -> {
            for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, playbackState);
        });
    }

    /** One prepare(): reads on its own thread; its reports are dropped once it is no longer current. */
    private final class Reading implements Runnable {
        private final Uri uri;
        private final String userAgent;
        private boolean ended; // guarded by this
        private HttpURLConnection connection; // guarded by this

        Reading(Uri uri, String userAgent) {
            this.uri = uri;
            this.userAgent = userAgent;
        }

        @Override
        public void run() {
            try {
                HttpURLConnection c = open();
                if (c == null) return;
                InputStream in = c.getInputStream();
                byte[] buffer = new byte[16 * 1024];
                int read = in.read(buffer);
                if (read != -1) report(STATE_READY, null);
                while (read != -1) {
                    if (!awaitPlay()) return;
                    read = in.read(buffer);
                }
                report(STATE_ENDED, null);
            } catch (IOException | RuntimeException e) {
                report(STATE_IDLE, e);
            } catch (InterruptedException e) {
                // Nothing to report.
            } finally {
                end();
            }
        }

        /** GET with redirects followed (also http <-> https); null if ended meanwhile. Status >= 400 fails. */
        private HttpURLConnection open() throws IOException {
            URL url = new URL(uri.toString());
            for (int redirects = 0; ; redirects++) {
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setInstanceFollowRedirects(true);
                c.setConnectTimeout(TIMEOUT_MS);
                c.setReadTimeout(TIMEOUT_MS);
                if (userAgent != null) c.setRequestProperty("User-Agent", userAgent);
                synchronized (this) {
                    if (ended) return null;
                    connection = c;
                }
                int code = c.getResponseCode();
                String location = c.getHeaderField("Location");
                if (code >= 400) throw new IOException("HTTP status " + code + " for " + url);
                if (code < 300 || location == null) return c;
                if (redirects == 5) throw new IOException("Too many redirects for " + uri);
                c.disconnect();
                url = new URL(url, location);
            }
        }

        /** Waits while paused; returns false once the reading has been ended. */
        private synchronized boolean awaitPlay() throws InterruptedException {
            while (!playWhenReady && !ended) wait();
            return !ended;
        }

        synchronized void wake() { notifyAll(); }

        /** Ends the reading; the connection is closed off the caller's thread so that a blocked read returns. */
        void end() {
            HttpURLConnection c;
            synchronized (this) {
                ended = true;
                c = connection;
                connection = null;
                notifyAll();
            }
            if (c != null) {
                Thread closer = new Thread(c::disconnect, "ExoPlayerStandIn-closer");
                closer.setDaemon(true);
                closer.start();
            }
        }

        /** Reports a new state, or an error (state back to idle, no state report), if still current. */
        private void report(int newState, Exception error) {
            handler.post(() -> {
                if (current != this) return;
                state = newState;
                for (EventListener l : listeners) {
                    if (error != null) l.onPlayerError(new ExoPlaybackException(error));
                    else l.onPlayerStateChanged(playWhenReady, newState);
                }
            });
        }
    }
}
