package selvivo.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gestion.playerAudio.ServicePlayer;

/**
 * La part de l'hôte Android (ici Robolectric) : lie ServicePlayer, lance MainActivity, livre au
 * service les intents qu'on lui envoie, et fait tourner la boucle principale.
 */
public class Hote {

    public final Application app = RuntimeEnvironment.getApplication();
    public ServiceController<ServicePlayer> service;
    public ActivityController<MainActivity> controleur;
    public MainActivity activite;
    private static final List<Hote> lances = new ArrayList<>();

    public static final String[] PERMISSIONS = {Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.GET_ACCOUNTS};

    // Lance l'application comme l'hôte : permissions accordées ou non, intent de lancement éventuel
    public static Hote demarrer(boolean permissions, Intent lancement) {
        Hote hote = new Hote();
        // Le flux par défaut est un réglage : il pointe sur cette machine
        Constantes.STREAM_HD_DEFAUT = Constantes.STREAM_SD_DEFAUT = FluxLocal.url("/direct");
        shadowOf(hote.app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        if (permissions)
            shadowOf(hote.app).grantPermissions(PERMISSIONS);
        GoogleAnalytics.getInstance(hote.app).setDryRun(true);
        hote.service = Robolectric.buildService(ServicePlayer.class).create();
        shadowOf(hote.app).setComponentNameAndServiceForBindService(
                new ComponentName(hote.app, ServicePlayer.class), hote.service.get().onBind(null));
        hote.controleur = Robolectric.buildActivity(MainActivity.class, lancement).setup();
        hote.activite = hote.controleur.get();
        lances.add(hote);
        hote.tourner();
        return hote;
    }

    // Fin d'un test : l'hôte ferme l'application (son lecteur s'arrête), rien ne passe au test suivant
    public static void arreter() {
        for (Hote hote : lances) {
            hote.controleur.pause().stop().destroy();
            hote.tourner();
        }
        lances.clear();
    }

    public static Hote demarrer() {
        return demarrer(true, null);
    }

    // Fait tourner la boucle principale et livre au service les intents démarrés
    public void tourner() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (ServicePlayer.class.getName().equals(intent.getComponent().getClassName()))
                service.get().onStartCommand(intent, 0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Touche retour, comme l'utilisateur l'appuie
    public void retour() {
        activite.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tourner();
    }

    // Attend (20 s au plus) qu'une condition soit vraie en faisant tourner la boucle principale
    public void attendre(BooleanSupplier condition) {
        long fin = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > fin)
                throw new AssertionError("condition non atteinte");
            tourner();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // Le pont que MainActivity a donné à ses WebViews, appelé comme une page l'appellerait
    public InterfaceWeb pont() {
        return (InterfaceWeb) shadowOf(activite.mesWebView.getWebViewPlayer()).getJavascriptInterface("ProgNatif");
    }

    public static String dernierJs(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    public String jsPageActive() {
        return dernierJs(activite.mesWebView.getWebViewFocus());
    }

    public static AlertDialog dialogue() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    // Fin du chargement de la page player, comme la page l'annonce, puis fin de l'animation
    public void pageChargee() {
        shadowOf(activite.mesWebView.getWebViewPlayer()).getWebViewClient()
                .onPageFinished(activite.mesWebView.getWebViewPlayer(), "file:///android_asset/html/player.html");
        pont().Pub_Fin_Load();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        tourner();
    }
}
