/*
 * Holds what ServicePlayer keeps between calls: the client Messengers, the current notification, a
 * numeric player state, the source url, a release flag and each ExoPlayer building block. All of
 * them are reachable through plain getters and setters with no checks. The running flag is static,
 * so it is shared by the whole process and read without an instance, while every other field
 * belongs to one holder object. Nothing here creates or releases the player: callers set the parts
 * as they build them, and each reads as null until set.
 */
package gestion.playerAudio;

import android.app.Notification;
import android.os.Handler;
import android.os.Messenger;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.ArrayList;

/**
 * Ce que ServicePlayer garde : ses clients, sa notification, l'état du lecteur et les parties
 * d'ExoPlayer.
 */
public class ConstantesService {

    /**
     * These are action strings carried by the Intent that starts or stops the service;
     * monPlayer.create sets START_SERVICE before calling startService.
     */
    public static String START_SERVICE = "START_SERVICE_PLAYER";
    public static String STOP_SERVICE = "STOP_SERVICE_PLAYER";

    // Le service tourne : lu sans instance par ServicePlayer.isRunning()
    private static boolean running = false;

    /**
     * Holds the reply Messengers of clients. monPlayer offers its own in a what 1 message when it
     * binds, and in a what 2 message when it closes.
     */
    public ArrayList<Messenger> mClients = new ArrayList<Messenger>();
    public Notification status;

    // Etat du player, voir ServicePlayer (0 : aucun)
    private int etatPlayer = 0;
    private String urlOrigine = null;
    private boolean playerRelease = false;

    /**
     * Stored through a setter only: nothing in this class reads it back.
     */
    private Handler mainHandler;
    private DefaultBandwidthMeter bandwidthMeterA;
    private AdaptiveVideoTrackSelection.Factory videoTrackSelectionFactory;
    private DefaultTrackSelector trackSelector;
    private DefaultLoadControl loadControl;
    /**
     * The player itself, null until a caller sets it, so readers must check it before calling
     * methods on it.
     */
    private SimpleExoPlayer player;
    private DefaultDataSourceFactory dataSourceFactory;
    private DefaultExtractorsFactory extractorsFactory;
    private ExtractorMediaSource soundSource;

    /**
     * Being static, it reports the last value set by any caller; it starts false and resets only
     * with the process.
     */
    public static boolean getRunning() {
        return running;
    }

    public static void setRunning(boolean isRunning) {
        running = isRunning;
    }

    public int getEtatPlayer() {
        return etatPlayer;
    }

    public void setEtatPlayer(int etatPlayer) {
        this.etatPlayer = etatPlayer;
    }

    public String getUrlOrigine() {
        return urlOrigine;
    }

    public void setUrlOrigine(String urlOrigine) {
        this.urlOrigine = urlOrigine;
    }

    public boolean isPlayerRelease() {
        return playerRelease;
    }

    public void setPlayerRelease(boolean playerRelease) {
        this.playerRelease = playerRelease;
    }

    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public DefaultBandwidthMeter getBandwidthMeterA() {
        return bandwidthMeterA;
    }

    public void setBandwidthMeterA(DefaultBandwidthMeter bandwidthMeterA) {
        this.bandwidthMeterA = bandwidthMeterA;
    }

    public AdaptiveVideoTrackSelection.Factory getVideoTrackSelectionFactory() {
        return videoTrackSelectionFactory;
    }

    public void setVideoTrackSelectionFactory(AdaptiveVideoTrackSelection.Factory videoTrackSelectionFactory) {
        this.videoTrackSelectionFactory = videoTrackSelectionFactory;
    }

    public DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }

    public void setTrackSelector(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public DefaultLoadControl getLoadControl() {
        return loadControl;
    }

    public void setLoadControl(DefaultLoadControl loadControl) {
        this.loadControl = loadControl;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public DefaultDataSourceFactory getDataSourceFactory() {
        return dataSourceFactory;
    }

    public void setDataSourceFactory(DefaultDataSourceFactory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    public DefaultExtractorsFactory getExtractorsFactory() {
        return extractorsFactory;
    }

    public void setExtractorsFactory(DefaultExtractorsFactory extractorsFactory) {
        this.extractorsFactory = extractorsFactory;
    }

    public ExtractorMediaSource getSoundSource() {
        return soundSource;
    }

    public void setSoundSource(ExtractorMediaSource soundSource) {
        this.soundSource = soundSource;
    }
}
