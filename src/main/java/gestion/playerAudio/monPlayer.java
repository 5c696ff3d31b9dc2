/*
 * Drives the playback service from the activity side. create starts and binds the service, then
 * orders travel as Message what codes through the service Messenger. Queued orders are flushed
 * right after the registration message, so the service gets the reply Messenger first. Urls go
 * through AnalyseFlux, which calls back into changeOrNewUrl, and state replies return through
 * IncomingHandler to the listener.
 */
package gestion.playerAudio;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import gestion.analyseUrl.AnalyseFlux;
import gestion.analyseUrl.interfaceAnalyseUrl;

/**
 * Client de ServicePlayer : démarre et lie le service, lui envoie les ordres par son Messenger
 * (1 enregistrement, 2 désenregistrement, 3 lecture/pause/stop, 4 url, 5 options) et rend ses
 * états au listener. Les ordres donnés avant la liaison sont gardés et envoyés dès qu'elle est faite.
 */
public class monPlayer implements interfaceAnalyseUrl {

    private static final String TAG = "monPlayer";

    Activity activity;
    Context context;
    interfaceMonPlayer listener;

    private Messenger mService = null;
    private boolean isBound = false;
    /**
     * This is the Messenger the service replies to. Its Handler is created on the thread that
     * builds monPlayer, so that thread needs a Looper.
     */
    private final Messenger mMessenger = new Messenger(new IncomingHandler());
    /**
     * Holds the orders queued while mService is null; they are cleared only after being sent on
     * connection.
     */
    private final List<Message> messagesEnAttente = new ArrayList<Message>();

    private final AnalyseFlux analyseFlux = new AnalyseFlux();
    /**
     * Counts errors since the last play state; it resets on play and when it reaches
     * ServicePlayer.NB_ERREURS_MAX.
     */
    private int nbErreurs = 0;

    public monPlayer(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        analyseFlux.setListener(this);
    }

    public void setListener(interfaceMonPlayer listener) {
        this.listener = listener;
    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = new Messenger(service);
            // The what 1 message, with replyTo, registers this client. It goes before the queued
            // orders so the service can answer them.
            Message msg = Message.obtain(null, 1);
            msg.replyTo = mMessenger;
            envoyer(msg);
            for (Message enAttente : messagesEnAttente)
                envoyer(enAttente);
            messagesEnAttente.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only the Messenger is dropped: isBound stays true so close still unbinds, and later
            // orders queue until a reconnection.
            mService = null;
        }
    };

    public void create() {
        Intent intent = new Intent(context, ServicePlayer.class);
        intent.setAction(ConstantesService.START_SERVICE);
        context.startService(intent);
        // Calling startService before bindService keeps the service alive after unbinding, which
        // is why close also calls stopService.
        isBound = context.bindService(new Intent(context, ServicePlayer.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    public void close() {
        // Unregistering is sent directly, not queued: with no connection there is no registration
        // to undo.
        if (mService != null) {
            Message msg = Message.obtain(null, 2);
            msg.replyTo = mMessenger;
            envoyer(msg);
        }
        if (isBound) {
            context.unbindService(mConnection);
            isBound = false;
        }
        mService = null;
        context.stopService(new Intent(context, ServicePlayer.class));
    }

    public void start() {
        // what 3 carries the command in arg1: 1 means play, 2 means pause.
        envoyerOuGarder(Message.obtain(null, 3, 1, 0));
    }

    public void pause() {
        envoyerOuGarder(Message.obtain(null, 3, 2, 0));
    }

    public void showNotificationMusic(boolean activation) {
        envoyerOuGarder(messageDonnees(5, "Activation_Notification_Musics", activation));
    }

    public void setPlayMusicsAutomatique(boolean automatique) {
        envoyerOuGarder(messageDonnees(5, "Lecture_Automatique_Musics", automatique));
    }

    /**
     * Appelée par l'activité, puis par AnalyseFlux une fois les urls vérifiées : le service reçoit
     * l'url vérifiée HD, sinon l'url vérifiée SD.
     */
    @Override
    public void changeOrNewUrl(String urlHD, String urlSD) {
        // Both urls empty does nothing. Any url not yet given to AnalyseFlux starts a check and
        // returns, and the check calls back here. Otherwise, when getUrl gives an empty string for
        // HD, the SD url is tried; if both are empty, nothing is sent.
        if (estVide(urlHD) && estVide(urlSD))
            return;
        if (estNouvelle(urlHD) || estNouvelle(urlSD)) {
            analyseFlux.ConnexionInternet_TestUrl(urlHD, urlSD);
            return;
        }
        String url = analyseFlux.getUrl(urlHD);
        if (url.isEmpty())
            url = analyseFlux.getUrl(urlSD);
        if (!url.isEmpty()) {
            Message msg = Message.obtain(null, 4);
            Bundle bundle = new Bundle();
            bundle.putString("New_Or_Change_Url", url);
            msg.setData(bundle);
            // The message is queued if the service is not yet bound, so a url given right after
            // create is not lost.
            envoyerOuGarder(msg);
        }
    }

    @Override
    public void ConnexionInternetUrlsNonValide() {
        // Both urls failing is reported as a recurring error, the same signal as repeated playback
        // errors.
        if (listener != null)
            listener.Play_Error_Recurrente();
    }

    // Url pas encore confiée à AnalyseFlux
    private boolean estNouvelle(String url) {
        return !estVide(url) && !analyseFlux.isUrlPresente(url);
    }

    private static boolean estVide(String url) {
        return url == null || url.isEmpty();
    }

    private static Message messageDonnees(int what, String cle, boolean valeur) {
        Message msg = Message.obtain(null, what);
        Bundle bundle = new Bundle();
        bundle.putBoolean(cle, valeur);
        msg.setData(bundle);
        return msg;
    }

    private void envoyerOuGarder(Message msg) {
        if (mService == null)
            messagesEnAttente.add(msg);
        else
            envoyer(msg);
    }

    private void envoyer(Message msg) {
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            // A failed send is only logged: the order is dropped, not queued again.
            Log.w(TAG, "Service non joignable : " + e);
        }
    }

    // Etats envoyés par le service (what 3, arg1 = état)
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only what 3 state replies are handled, and only when there is a listener; without
            // one, errors are not counted either.
            if (msg.what != 3 || listener == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.arg1) {
                case 1:
                    nbErreurs = 0;
                    listener.Play_Played();
                    break;
                case 2:
                    listener.Play_Paused();
                    break;
                case 3:
                    listener.Play_Stopped();
                    break;
                case 4:
                    listener.Play_Waiting();
                    break;
                // Example with a limit of 3: errors 1 and 2 only call Play_Error, and the third
                // also calls Play_Error_Recurrente and restarts the count. A play state in between
                // resets it.
                case 5:
                    listener.Play_Error();
                    // Autant d'erreurs sans lecture que le service en accepte font une erreur récurrente
                    if (++nbErreurs >= ServicePlayer.NB_ERREURS_MAX) {
                        nbErreurs = 0;
                        listener.Play_Error_Recurrente();
                    }
                    break;
                case 6:
                    listener.Play_Close();
                    break;
                case 7:
                    listener.Play_Charger();
                    break;
                case 8:
                    listener.Notification_Cliquer();
                    break;
                default:
                    break;
            }
        }
    }
}
