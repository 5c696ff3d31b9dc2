/*
 * Plays an audio stream with ExoPlayer inside an Android service, controlled by Messenger messages
 * from bound activities and by intents from the service's own notification buttons. Incoming
 * messages register or unregister clients, set the stream URL, switch on the notification and
 * auto-play flags, or ask for play, pause or stop. Those requests go to the ExoPlayer_* methods,
 * which create, prepare, restart or release the player held in a ConstantesService object. Player
 * callbacks pass through the ExoPlayer_Event_* methods, which record a numeric state, push it to
 * every registered client and rebuild the foreground notification to match. Playback needs a URL
 * first; stop releases the player, and the next play or URL builds a new one from the stored URL.
 */
package gestion.playerAudio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import selvivo.activities.MainActivity;
import selvivo.activities.R;

// Etats du player : 1 lecture, 2 pause, 3 stop, 4 attente, 5 erreur, 6 fermeture application, 7 chargé, 8 ouverture application
public class ServicePlayer extends Service {
    /**
     * Used as the log tag and as the seed of the HTTP user agent built in ExoPlayer_Init.
     */
    private static String TAG = ServicePlayer.class.getSimpleName();
    // Erreurs de suite sans lecture après lesquelles le flux n'est plus relancé ; monPlayer signale
    // alors une erreur récurrente
    static final int NB_ERREURS_MAX = 3;
    /**
     * Holds all shared player state: the ExoPlayer and its factories, the current URL and media
     * source, the state code, the client list and the notification. It is created in onCreate, so
     * every other method assumes onCreate has run.
     */
    private ConstantesService constantesService;
    /**
     * Incremented in onPlayerError and reset in ExoPlayer_Event_PlayPlayer. With NB_ERREURS_MAX at
     * 3, the first error gives 1 and a restart, the second gives 2 and a restart, and the third
     * gives 3, so no restart follows.
     */
    private int nbErreurs = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Clients talk to the service only through messages handled by IncomingHandler. There is
        // no direct method interface.
        return mMessenger.getBinder();
    }

    /**
     * The Handler is built while the service is constructed on the main thread. All client
     * messages are therefore handled one at a time on that thread.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());   // Cible pour la reception des messages entrant  depuis les clients (Activité)

    @Override
    public void onCreate() {
        super.onCreate();
        constantesService = new ConstantesService();
        // isRunning reads this flag through the ConstantesService class, so other code can check
        // it without holding the service instance.
        constantesService.setRunning(true);
        AfficherLog(TAG,"Service Started. isRunning " + constantesService.getRunning());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player without nulling it or setting the released flag, because the service
        // is ending anyway.
        if (constantesService.getPlayer() != null) constantesService.getPlayer().release();
        constantesService.setRunning(false);
        AfficherLog(TAG, "Service Stopped. isRunning " + constantesService.getRunning());
    }

    public static boolean isRunning() {
        return ConstantesService.getRunning();
    }

    private void AfficherLog(String tag, String message) {
        Log.i(tag, message);
    }

//******* Communication avec l'activity

    //Gestion Envoi Messages à l'Activity (Client) Principale - Utilisation Messenger
    //Envoi à tous les clients enregistrés.
    private void sendMessageToUI(int intvalueToSend) {
        // The loop walks backwards so that removing a dead client at index i does not shift the
        // clients still to be visited. Each client gets a message with what 3 and the state code
        // in arg1.
        for (int i=constantesService.mClients.size()-1; i>=0; i--) {
            try {
                // Envoi des données vers l'activité.
                constantesService.mClients.get(i).send(Message.obtain(null, 3, intvalueToSend, 0));
            } catch (RemoteException e) {
                // L'element est mort.
                constantesService.mClients.remove(i);
            }
        }
    }

    /**
     * Sends a message with what 4 whose Bundle holds message under the key title. Dead clients are
     * dropped the same way as in the int version.
     */
    private void sendMessageToUI(String title, String message) {
        for (int i=constantesService.mClients.size()-1; i>=0; i--) {
            try {
                // A fresh Bundle and Message are built for each client, because each send hands
                // that Message over to its target.
                Bundle b =new Bundle();
                b.putString(title, message);
                Message msg = Message.obtain(null, 4);
                msg.setData(b);
                // Envoi des données vers l'activité.
                constantesService.mClients.get(i).send(msg);
            } catch (RemoteException e) {
                // L'element est mort.
                constantesService.mClients.remove(i);
            }
        }
    }

    //******* Communication avec l'activity et traiter les donner du Manifast.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AfficherLog(TAG, "Received start id " + startId + ": " + intent);
        // A null intent, which the system passes when it recreates a sticky service, or an intent
        // without an action, throws at getAction and is caught here. The call then does nothing.
        try{GestionStartCommande(intent, flags, startId);} catch (Exception e){}
        //On démarre le service en mode START_STICKY : il sera relancé automatiquement s'il est tué par le système.
        return START_STICKY;
    }

    //Boucle startCommand
    private void GestionStartCommande(Intent intent, int flags, int startId){
        // The action picks the work: START_SERVICE shows the notification, PLAY_PAUSE_ACTION
        // toggles playback, OPEN_APPLICATION tells clients 8 and closes the shade, and
        // STOP_SERVICE shuts playback down.
        if (intent.getAction().equals(ConstantesService.START_SERVICE)) {
            GestionNotification();
        } else if (intent.getAction().equals(ConstantesNotificationPlayer.PLAY_PAUSE_ACTION)) {
            GestionCliqueNotification();
        } else if (intent.getAction().equals(ConstantesNotificationPlayer.OPEN_APPLICATION)) {
            // State 8 means opening the application, so clients are told before the notification
            // shade closes.
            sendMessageToUI(8);
            HideCentreNotification();
        } else if (intent.getAction().equals(ConstantesService.STOP_SERVICE)){
            ExoPlayer_Stop();
            ExoPlayer_Event_CloseApplication();
            // This call comes last on purpose. ExoPlayer_Stop publishes state 3, which rebuilds
            // the foreground notification, so removing the notification any earlier would let that
            // rebuild bring it back.
            stopForeground(true);
        }
    }
    //******* GESTION Notifications Player Musique

    //******** Gestion Affichage Notification
    private void GestionNotification(){
        // State 1 shows the pause icon, and states 2 and 7 show the play icon. Every other state,
        // such as 3, 4, 5 or 6, hides the button and shows the spinner instead.
        if(constantesService.getEtatPlayer() == 1) showNotification(ConstantesNotificationPlayer.NOTIFICATION_IMAGE_BTN_PAUSE, true);
        else if (constantesService.getEtatPlayer() == 2) showNotification(ConstantesNotificationPlayer.NOTIFICATION_IMAGE_BTN_PLAY, true);
        else if (constantesService.getEtatPlayer() == 7) showNotification(ConstantesNotificationPlayer.NOTIFICATION_IMAGE_BTN_PLAY, true);
        else showNotification(ConstantesNotificationPlayer.NOTIFICATION_IMAGE_BTN_PLAY, false);
    }

    private void GestionCliqueNotification(){
        // Only state 1 counts as playing. A click during buffering (state 4) therefore calls
        // ExoPlayer_Play, which prepares the source again, instead of pausing.
        if(isPlayerPlay()) ExoPlayer_Pause();
        else ExoPlayer_Play();
    }

    private void HideCentreNotification(){
        // The system close-dialogs broadcast collapses the notification shade, so the application
        // being opened is not hidden behind it.
        Intent closeIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(closeIntent);
    }

    private void showNotification(int image, boolean playButtonEnable) {
        // Nothing is posted and startForeground is not called until the show flag is on. Within
        // this class, only RedirectionDataBoolean turns it on.
        if (!ConstantesNotificationPlayer.isShowNotification()) return;
        RemoteViews simpleView = new RemoteViews(getPackageName(), R.layout.notification_status_bar);
        RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.notification_status_bar_expanded);
        simpleView.setViewVisibility(R.id.status_bar_icon, View.VISIBLE);
        simpleView.setViewVisibility(R.id.status_bar_album_art, View.GONE);
        simpleView.setImageViewBitmap(R.id.status_bar_icon, ConstantesNotificationPlayer.getDefaultAlbumArt(this));
        expandedView.setImageViewBitmap(R.id.status_bar_album_art, ConstantesNotificationPlayer.getDefaultAlbumArt(this));
        Intent notificationIntent = new Intent(this, MainActivity.class);
        //FLAG_ACTIVITY_NEW_TASK + FLAG_ACTIVITY_TASK_ON_HOME
        notificationIntent.setAction(ConstantesNotificationPlayer.MAIN_ACTION);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both compact and expanded layouts share these intents. The three service intents below
        // all use request code 0 and flags 0, but they stay separate PendingIntents because their
        // actions differ.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Intent playPauseIntent = new Intent(this, ServicePlayer.class);
        playPauseIntent.setAction(ConstantesNotificationPlayer.PLAY_PAUSE_ACTION);
        // Fires onStartCommand with PLAY_PAUSE_ACTION, which leads to GestionCliqueNotification.
        PendingIntent pPauseIntent = PendingIntent.getService(this, 0, playPauseIntent, 0);

        Intent closeIntent = new Intent(this, ServicePlayer.class);
        closeIntent.setAction(ConstantesService.STOP_SERVICE);
        // Fires onStartCommand with STOP_SERVICE, which stops and releases the player and removes
        // the foreground notification.
        PendingIntent pCloseIntent = PendingIntent.getService(this, 0, closeIntent, 0);

        Intent openIntent = new Intent(this, ServicePlayer.class);
        openIntent.setAction(ConstantesNotificationPlayer.OPEN_APPLICATION);
        // Fires onStartCommand with OPEN_APPLICATION. The whole notification body is bound to this
        // intent, while contentIntent opens MainActivity directly.
        PendingIntent pOpenIntent = PendingIntent.getService(this, 0, openIntent, 0);

        simpleView.setOnClickPendingIntent(R.id.status_bar_play, pPauseIntent);
        expandedView.setOnClickPendingIntent(R.id.status_bar_play, pPauseIntent);

        simpleView.setOnClickPendingIntent(R.id.status_bar_collapse, pCloseIntent);
        expandedView.setOnClickPendingIntent(R.id.status_bar_collapse, pCloseIntent);

        simpleView.setOnClickPendingIntent(R.id.notification, pOpenIntent);
        expandedView.setOnClickPendingIntent(R.id.notification, pOpenIntent);

        // Both branches set the button image, so the right icon is ready when the button is shown
        // again. The branches differ only in showing the spinner or the button.
        if (playButtonEnable){
            simpleView.setViewVisibility(R.id.progressBar_waiting, View.GONE);
            expandedView.setViewVisibility(R.id.progressBar_waiting, View.GONE);
            simpleView.setViewVisibility(R.id.status_bar_play, View.VISIBLE);
            expandedView.setViewVisibility(R.id.status_bar_play, View.VISIBLE);
            simpleView.setImageViewResource(R.id.status_bar_play, image);
            expandedView.setImageViewResource(R.id.status_bar_play, image);
        }
        else {
            simpleView.setViewVisibility(R.id.progressBar_waiting, View.VISIBLE);
            expandedView.setViewVisibility(R.id.progressBar_waiting, View.VISIBLE);
            simpleView.setViewVisibility(R.id.status_bar_play, View.GONE);
            expandedView.setViewVisibility(R.id.status_bar_play, View.GONE);
            simpleView.setImageViewResource(R.id.status_bar_play, image);
            expandedView.setImageViewResource(R.id.status_bar_play, image);
        }

        simpleView.setTextViewText(R.id.status_bar_track_name, ConstantesNotificationPlayer.NOTIFICATION_FIRST_TEXT);
        expandedView.setTextViewText(R.id.status_bar_track_name, ConstantesNotificationPlayer.NOTIFICATION_FIRST_TEXT);

        simpleView.setTextViewText(R.id.status_bar_artist_name, ConstantesNotificationPlayer.getNameNotification(getApplicationContext()));
        expandedView.setTextViewText(R.id.status_bar_artist_name, ConstantesNotificationPlayer.getNameNotification(getApplicationContext()));

        // From API 26 a notification needs a channel id. In both branches the built Notification
        // then has its views, flags, icon and tap intent overwritten field by field.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = createChannel();
            constantesService.status = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(ConstantesNotificationPlayer.NOTIFICATION_IMAGE_PRESENTAION_NOTIFICATION)
                    .build();
            constantesService.status.contentView = simpleView;
            constantesService.status.bigContentView = expandedView;
            // FLAG_ONGOING_EVENT keeps the user from swiping the notification away while the
            // service runs in the foreground.
            constantesService.status.flags = Notification.FLAG_ONGOING_EVENT;
            constantesService.status.icon = R.mipmap.ic_launcher;
            constantesService.status.contentIntent = intent;
        } else {
            constantesService.status = new  Notification.Builder(this)
                    .setSmallIcon(ConstantesNotificationPlayer.NOTIFICATION_IMAGE_PRESENTAION_NOTIFICATION)
                    .build();

            constantesService.status.contentView = simpleView;
            constantesService.status.bigContentView = expandedView;
            constantesService.status.flags = Notification.FLAG_ONGOING_EVENT;
            constantesService.status.icon = R.mipmap.ic_launcher;
            constantesService.status.contentIntent = intent;
        }

        //Attribuer une ID à la notification afin de pouvoir la mettre à jour
        startForeground(ConstantesNotificationPlayer.NOTIFICATION_ID.ID_NOTIFICATION_PLAYER_SERVICE, constantesService.status);
    }

    //Channel Obligatoire pour les android plus récent.
    private synchronized String createChannel() {
        // Runs on every notification rebuild. Creating a channel whose id already exists does not
        // add a second channel.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id of the channel.
        String name = "snap map channel";
        int importance = NotificationManager.IMPORTANCE_LOW;
        // The first argument is the channel id returned to the caller, and the second is the name
        // shown to the user.
        NotificationChannel mChannel = new NotificationChannel(name, "snap map fake location ", importance);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);

        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            // Without a NotificationManager the service stops itself, but the id is still returned
            // and the notification is still built.
            stopSelf();
        }
        return name;
    }

    /**
     * Redirection suivant l'action demander.
     *
     * @param bundle : Données
     */
    private void RedirectionDataString(Bundle bundle){
        // Reads the URL under the key New_Or_Change_Url. A missing or empty value leaves the
        // player untouched.
        String url = bundle.getString("New_Or_Change_Url");
        AfficherLog(TAG, "Service Data recu STRING : " + url);
        if (url != null && !url.isEmpty()) {
            Log.i(TAG, "RedirectionData Change Uri");
            ExoPlayer_setUrl(url);
        }
    }

    /**
     * Redirection suivant l'action demander.
     *
     * @param bundle : Données
     */
    private void RedirectionDataBoolean(Bundle bundle){
        //Activation Notification Musique
        boolean activationNotification = bundle.getBoolean("Activation_Notification_Musics");
        AfficherLog(TAG, "Service Data recu activationNotification BOOLEAN : " + activationNotification);
        // This flag and the auto-play flag below are only ever switched on here. A false value, or
        // a missing key that reads as false, keeps the earlier setting.
        if(activationNotification) ConstantesNotificationPlayer.setShowNotification(true);
        //Lecture automatique depuis l'application
        boolean activationPlayMusicAutomatique = bundle.getBoolean("Lecture_Automatique_Musics");
        AfficherLog(TAG, "Service Data recu BOOLEAN activationPlayMusicAutomatique : " + activationPlayMusicAutomatique);
        // When set, ExoPlayer_AddChangeUrl starts playback as soon as a source is prepared.
        if(activationPlayMusicAutomatique) EtatMonPlayer.setPlayAutomatiqueMusic(true);
    }

    private void RedirectionDataInt(Message msg){
        // arg1 carries the command code: 1 play, 2 pause, 3 stop. GestionActionPlayer ignores any
        // other value.
        if(msg != null){
            int data = msg.arg1;
            AfficherLog(TAG, "Service Data recu INT : " + data);
            GestionActionPlayer(data);
        }
    }

    //******* GESTION EXO PLAYER
    private void ExoPlayer_setUrl(String newUrl){
        // When a player exists, only a URL different from the stored one does anything. Example:
        // while playing A, receiving B stops the player, prepares B and publishes state 7. Then,
        // because the player was playing, ExoPlayer_Play starts B.
        String urlDepart = constantesService.getUrlOrigine();
        AfficherLog(TAG, "ExoPlayer_setUrl " + newUrl);
        if(urlDepart != null && constantesService.getPlayer() != null) {
            if(!constantesService.getUrlOrigine().equals(newUrl)){
                constantesService.setUrlOrigine(newUrl);
                if(ExoPlayer_AddChangeUrl()) ExoPlayer_Play();
            }
        }
        else {
            // The first URL received, or the first one after ExoPlayer_Stop released the player,
            // creates a new player. Later URLs reuse it.
            constantesService.setUrlOrigine(newUrl);
            // Creating the player here meets ExoPlayer_AddChangeUrl's need for an existing player.
            ExoPlayer_Init(); // Creation nouveau Player avec Init
            ExoPlayer_AddChangeUrl();
        }
    }

    private void ExoPlayer_Init(){
        AfficherLog(TAG, "ExoPlayer_Init");
        // Every object in the player chain is rebuilt and stored, so a player created after a
        // release starts from fresh factories.
        constantesService.setMainHandler(new Handler());    // Create a Handler to get callbacks on serialized events
        constantesService.setBandwidthMeterA(new DefaultBandwidthMeter());
        constantesService.setVideoTrackSelectionFactory(new AdaptiveVideoTrackSelection.Factory(constantesService.getBandwidthMeterA()));
        constantesService.setTrackSelector(new DefaultTrackSelector(constantesService.getVideoTrackSelectionFactory()));
        constantesService.setLoadControl(new DefaultLoadControl());
        constantesService.setPlayer(ExoPlayerFactory.newSimpleInstance(this, constantesService.getTrackSelector(), constantesService.getLoadControl())); // Create the instance of ExoPlayer
        // The inner user agent string becomes the application-name part of the outer one.
        constantesService.setDataSourceFactory(new DefaultDataSourceFactory(this, Util.getUserAgent(this, Util.getUserAgent(this, TAG)), constantesService.getBandwidthMeterA()));
        constantesService.setExtractorsFactory(new DefaultExtractorsFactory());
        ExoPlayer_AddEvent();
        // Clears the released flag set by ExoPlayer_Stop, so play, pause and restart accept the
        // new player again.
        constantesService.setPlayerRelease(false);
    }

    private void ExoPlayer_AddEvent(){
        if(constantesService.getPlayer() != null){
            constantesService.getPlayer().addListener(new ExoPlayer.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline,  Object manifest) { }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) { }

                @Override
                public void onLoadingChanged(boolean isLoading) { }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // READY with playWhenReady publishes state 1, and READY without it publishes
                    // state 2. Any other playback state, such as idle, buffering or ended,
                    // publishes waiting state 4. This includes the idle state that follows stop().
                    if (playbackState == ExoPlayer.STATE_READY) {
                        if(!playWhenReady){ ExoPlayer_Event_PausePlayer();
                        }else {
                            ExoPlayer_Event_PlayPlayer();
                        }
                    }
                    else {
                        ExoPlayer_Event_WaitingPlayer();
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // The error state is published first. Then the same source is prepared again
                    // and started, until NB_ERREURS_MAX errors come in a row with no playback.
                    ExoPlayer_Event_ErrorPlayer();
                    // The counter is raised before the comparison, so restarts happen only while
                    // the errors in a row stay below NB_ERREURS_MAX.
                    if (++nbErreurs < NB_ERREURS_MAX) RestartPlayer();
                }

                @Override
                public void onPositionDiscontinuity() { }
            });
        }
    }

    /**
     * Returns true when the player had playWhenReady set before the change. ExoPlayer_setUrl uses
     * that to resume playback on the new URL. Callers reach this method with a player already
     * created.
     */
    private boolean ExoPlayer_AddChangeUrl(){
        boolean pausePlayer = false;
        String newUrl = constantesService.getUrlOrigine();
        if(newUrl != null && !newUrl.equals("")){
            Uri uri = Uri.parse(newUrl);
            if(constantesService.getPlayer() != null){
                if(constantesService.getPlayer().getPlayWhenReady()){
                    pausePlayer = true;
                    // Stopping first drops the old stream before the new source replaces it.
                    constantesService.getPlayer().stop();
                }
                // The null handler and listener mean load events are not reported here; failures
                // arrive through onPlayerError instead.
                constantesService.setSoundSource(new ExtractorMediaSource(uri, constantesService.getDataSourceFactory(), constantesService.getExtractorsFactory(), null, null));
            }
            constantesService.getPlayer().prepare(constantesService.getSoundSource());
            // State 7 means loaded. The notification then shows an enabled play button until
            // playback or buffering changes the state.
            ExoPlayer_Event_PlayerCharger();
            if(EtatMonPlayer.isPlayAutomatiqueMusic())  ExoPlayer_Play();
        }
        return  pausePlayer;
    }

    private  void RestartPlayer(){
        // Play always goes through here, so even resuming from pause prepares the stored source
        // again from its start rather than continuing. Example: after a pause, playWhenReady is
        // false, so stop is skipped. The prepare then reports buffering (state 4) and then ready
        // (state 1).
        if(constantesService.getPlayer() != null && !constantesService.isPlayerRelease()){
            if (constantesService.getPlayer().getPlayWhenReady())  constantesService.getPlayer().stop(); // Réinitialisation
            constantesService.getPlayer().prepare(constantesService.getSoundSource());
            constantesService.getPlayer().setPlayWhenReady(true);
        }
    }

    private boolean isPlayerPlay(){
        return  constantesService.getEtatPlayer() == 1;
    }

    // 1 : lecture, 2 : pause, 3 : stop
    private void GestionActionPlayer(int data) {
        // Any code other than 1, 2 or 3 is ignored.
        switch (data){
            case 1:{
                ExoPlayer_Play();
                break;
            }
            case 2:{
                ExoPlayer_Pause();
                break;
            }
            case 3:{
                ExoPlayer_Stop();
                break;
            }
        }
    }

    private void ExoPlayer_Play(){
        // A player released by ExoPlayer_Stop is created again on the last URL.
        if(constantesService.getPlayer() == null && constantesService.getUrlOrigine() != null) ExoPlayer_setUrl(constantesService.getUrlOrigine());
        // The released flag guards against working on a player that ExoPlayer_Stop has already
        // released.
        if(constantesService.getPlayer() != null && !constantesService.isPlayerRelease()) {
            RestartPlayer();
        }
    }

    private void ExoPlayer_Pause(){
        // Only playWhenReady is cleared, and the prepared source stays loaded. The listener turns
        // the resulting READY-but-paused report into state 2.
        if(constantesService.getPlayer() != null && !constantesService.isPlayerRelease()) constantesService.getPlayer().setPlayWhenReady(false);
    }

    private void ExoPlayer_Stop(){
        // Releasing also nulls the player, so a second stop finds no player and sends no second
        // state 3.
        if(constantesService.getPlayer() != null){
            if(!constantesService.isPlayerRelease()){
                if (constantesService.getPlayer().getPlayWhenReady()) constantesService.getPlayer().stop();
                constantesService.getPlayer().release();
                constantesService.setPlayer(null);
                constantesService.setPlayerRelease(true);
            }
            ExoPlayer_Event_StopPlayer();
        }
    }

    //Gestion Event (Etat)
    private void ExoPlayer_Event_PlayPlayer(){
        // Resetting here, on each real start of playback, is what makes nbErreurs count only
        // errors in a row.
        nbErreurs = 0;
        // Each event method publishes and rebuilds the notification only when the state changes.
        // Repeated READY callbacks therefore send nothing more.
        if(constantesService.getEtatPlayer() != 1) {
            sendMessageToUI(1);
            constantesService.setEtatPlayer(1);
            GestionNotification();
        }
    }

    private void ExoPlayer_Event_PausePlayer(){
        if(constantesService.getEtatPlayer() != 2) {
            sendMessageToUI(2);
            constantesService.setEtatPlayer(2);
            GestionNotification();
        }
    }

    private void ExoPlayer_Event_StopPlayer(){
        if(constantesService.getEtatPlayer() != 3) {
            sendMessageToUI(3);
            constantesService.setEtatPlayer(3);
            GestionNotification();
        }
    }

    private void ExoPlayer_Event_ErrorPlayer(){
        // After a restart the state passes through 4, so a following error publishes state 5
        // again.
        if(constantesService.getEtatPlayer() != 5) {
            sendMessageToUI(5);
            constantesService.setEtatPlayer(5);
            GestionNotification();
        }
    }

    private void ExoPlayer_Event_WaitingPlayer(){
        // Logs the state before and after the change to show whether the waiting state was newly
        // entered.
        AfficherLog(TAG, "ETAT MEDIA PLAYER PAUSE : " + constantesService.getEtatPlayer());
        if(constantesService.getEtatPlayer() != 4) {
            sendMessageToUI(4);
            constantesService.setEtatPlayer(4);
            AfficherLog(TAG, "ETAT MEDIA PLAYER PAUSE OK: " + constantesService.getEtatPlayer());
            GestionNotification();
        }
    }

    private void ExoPlayer_Event_PlayerCharger(){
        // AddChangeUrl calls this after each prepare, so every new or changed URL is announced to
        // the clients.
        if(constantesService.getEtatPlayer() != 7) {
            sendMessageToUI(7);
            constantesService.setEtatPlayer(7);
            GestionNotification();
        }
    }

    private void ExoPlayer_Event_CloseApplication(){
        // Unlike the other events, this one always sends its code and does not rebuild the
        // notification, because STOP_SERVICE removes it right after.
        sendMessageToUI(6);
        constantesService.setEtatPlayer(6);
    }

    /**
     * msg.what chooses the request: 1 register, 2 unregister, 3 int command, 4 String data, 5
     * boolean data. replyTo is the client's own Messenger.
     */
    class IncomingHandler extends Handler { // Handler des messages entrant depuis le client

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:                    // Enregistrement d'un client.
                    constantesService.mClients.add(msg.replyTo);

                    // A newly registered client gets the current state at once, so its display
                    // matches playback without waiting for the next change.
                    sendMessageToUI(constantesService.getEtatPlayer());
                    break;
                case 2:                    // Désenregistrement d'un client.
                    // Any client that unregisters stops and releases the player for all clients.
                    // Because removal comes after, the leaving client also receives state 3.
                    ExoPlayer_Stop();
                    constantesService.mClients.remove(msg.replyTo);
                    break;
                case 3:                    // Réception d'un msg (int) depuis le client.
                    RedirectionDataInt(msg);
                    break;
                case 4:                    // Réception d'un msg (String) depuis le client.
                    // The String data, such as a new URL, travels in the message's Bundle.
                    RedirectionDataString(msg.getData());
                    break;
                case 5:                    // Réception d'un msg (boolean) depuis le client.
                    // The notification and auto-play flags travel as booleans in the message's
                    // Bundle.
                    RedirectionDataBoolean(msg.getData());
                    break;
                default:
                    // Unknown codes go to Handler's default handleMessage, which does nothing.
                    super.handleMessage(msg);
            }
        }
    }
}
