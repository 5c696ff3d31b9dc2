/*
 * Robolectric tests of start-up: where each web view is placed and what it loads, the loading
 * panel, and the permissions dialog and its request. They also cover the no-connection dialog with
 * its wifi, data and quit choices. Each test starts the app through Hote, drives it with Hote's
 * helpers, and Hote.arreter resets it afterwards.
 */
package selvivo.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;


/**
 * Jobs 1 (démarrage), 2 (page chargée), 25 (permissions), 26 (connexion).
 */
@RunWith(RobolectricTestRunner.class)
public class DemarrageTest {

    @After
    public void arreter() {
        Hote.arreter();
    }

    @Test
    public void demarrage_pagesPlaceesChargementAfficheServiceLie() {
        Hote hote = Hote.demarrer();
        MainActivity a = hote.activite;

        assertEquals("file:///android_asset/html/player.html", Hote.dernierJs(a.mesWebView.getWebViewPlayer()));
        assertSame(a.linearLayoutPrincipal, a.mesWebView.getWebViewPlayer().getParent());
        assertSame(a.linearLayoutGauche, a.mesWebView.getWebViewMenuGauche().getParent());
        assertEquals("file:///android_asset/html/droit.html", Hote.dernierJs(a.mesWebView.getWebViewMenuGauche()));
        assertSame(a.linearLayoutDroit, a.mesWebView.getWebViewMenuDroit().getParent());
        assertEquals("file:///android_asset/html/menu_droit.html", Hote.dernierJs(a.mesWebView.getWebViewMenuDroit()));
        assertEquals("file:///android_asset/html/mention_legal.html", Hote.dernierJs(a.mesWebView.getWebViewMentionLegal()));
        // The player page starts with the focus.
        assertSame(a.mesWebView.getWebViewPlayer(), a.mesWebView.getWebViewFocus());
        assertEquals(View.VISIBLE, a.linearLayoutChargement.getVisibility());
        // Start-up is also checked through the log: the activity writes its foreground message
        // under the GESTION APP tag.
        assertTrue(ShadowLog.getLogsForTag("GESTION APP").stream().anyMatch(l -> l.msg.endsWith("Application mise au premier plan")));

        // Le service lié reçoit le flux par défaut, vérifié, et le charge
        hote.attendre(() -> FluxLocal.luParLePlayer("/direct"));
        // The service runs in the foreground, so a foreground notification must exist once the
        // stream is loaded.
        assertNotNull(shadowOf(hote.service.get()).getLastForegroundNotification());
    }

    @Test
    public void pageChargee_chargementCacheEtLecteurDemarre() {
        Hote hote = Hote.demarrer();
        hote.pageChargee();

        // A loaded page hides the panel as INVISIBLE, which keeps its space, and playback starts
        // without any user action.
        assertEquals(View.INVISIBLE, hote.activite.linearLayoutChargement.getVisibility());
        hote.attendre(() -> hote.activite.isMonPlayer_isPlay());

        // Le chargement caché peut être affiché de nouveau
        hote.activite.ActionPageChargement(true);
        hote.tourner();
        assertEquals(View.VISIBLE, hote.activite.linearLayoutChargement.getVisibility());
    }

    @Test
    public void permissionsManquantes_dialogueDemandeEtResultat() {
        Hote hote = Hote.demarrer(false, null);
        AlertDialog dialogue = Hote.dialogue();
        assertEquals("Vous devez accorder l'accès :", shadowOf(dialogue).getTitle().toString());
        assertTrue(shadowOf(dialogue).getMessage().toString().contains("pour pouvoir appeler le standard Radio."));

        dialogue.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        hote.tourner();
        // The request uses code 0 and asks for four permissions at once. The same code is echoed
        // into onRequestPermissionsResult with every result granted, since 0 is
        // PERMISSION_GRANTED.
        assertEquals(0, shadowOf(hote.activite).getLastRequestedPermission().requestCode);
        assertEquals(4, shadowOf(hote.activite).getLastRequestedPermission().requestedPermissions.length);

        String[] permissions = shadowOf(hote.activite).getLastRequestedPermission().requestedPermissions;
        hote.activite.onRequestPermissionsResult(0, permissions, new int[]{0, 0, 0, 0});
    }

    @Test
    public void sansConnexion_dialogueWifiDonneesOuQuitter() {
        // Both wifi and mobile are marked disconnected before start, so ActionConnexion reports
        // two missing connections and the no-connection dialog appears.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE})
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        Hote hote = Hote.demarrer();
        WifiManager wifi = (WifiManager) hote.app.getSystemService(android.content.Context.WIFI_SERVICE);
        // Wifi is switched off so that the effect of the positive button, turning it on through
        // ActionConnexion.startWifi, can be seen.
        wifi.setWifiEnabled(false);

        AlertDialog dialogue = Hote.dialogue();
        assertEquals("Aucune connexion disponible", shadowOf(dialogue).getTitle().toString());
        dialogue.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        hote.tourner();
        assertTrue(wifi.isWifiEnabled());

        // Quitter ? Non : la connexion est vérifiée de nouveau
        hote.retour();
        // Negative on the quit dialog means no: the connection check runs again, and since the
        // shadow networks are still disconnected, the same dialog returns.
        Hote.dialogue().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        hote.tourner();
        assertEquals("Aucune connexion disponible", shadowOf(Hote.dialogue()).getTitle().toString());
        // Negative on the no-connection dialog opens the mobile data settings through
        // startNetwork.
        Hote.dialogue().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        hote.tourner();
        Intent reglages = shadowOf(hote.app).getNextStartedActivity();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, reglages.getAction());

        // Going back again reopens the quit dialog, and negative brings back the no-connection
        // dialog, whose neutral button is tried next.
        hote.retour();
        Hote.dialogue().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        hote.tourner();
        // The neutral button leads to the quit confirmation.
        Hote.dialogue().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        hote.tourner();
        assertTrue(shadowOf(Hote.dialogue()).getMessage().toString().startsWith("Souhaitez vous réellement quitter Radio"));
    }
}
