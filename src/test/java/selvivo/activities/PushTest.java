package selvivo.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import gestion.push.PushConstantes;
import gestion.push.PushIdService;
import gestion.push.PushManager;
import gestion.push.PushService;

/**
 * Jobs 19 (push reçu), 20 (push ouvert), 21 (topics), 22 (jeton).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @After
    public void arreter() {
        Hote.arreter();
    }

    private static final String DEBUT_PUSH = "javascript:Natif_PushReceived(";

    // Les données d'un push de l'application, telles que le serveur les envoie
    private static Map<String, String> donnees() {
        Map<String, String> d = new LinkedHashMap<>();
        d.put(PushConstantes.getKeyIdentifiantPush(), PushConstantes.getValIdentifiantPush());
        d.put(PushConstantes.getKeyTitrePush(), "L'info");
        d.put(PushConstantes.getKeyDescriptionPush(), "Texte");
        d.put("lien", "a<b");
        return d;
    }

    // Le serveur envoie un push : le système le remet au service
    private static void recevoir(Hote hote, String titre, String corps, Map<String, String> donnees) {
        Robolectric.buildService(PushService.class).create().get()
                .onMessageReceived(new RemoteMessage("serveur", titre, corps, donnees));
        hote.tourner();
    }

    private static Notification notification(Hote hote) {
        NotificationManager nm = (NotificationManager) hote.app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(PushConstantes.getIdApplicationPush());
    }

    @Test
    public void pushRecu_notificationPageEtDialogue() {
        Hote hote = Hote.demarrer();
        hote.pageChargee();
        recevoir(hote, "L'info", "Texte", donnees());

        Notification n = notification(hote);
        assertEquals("L'info", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Texte", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent ouverture = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), ouverture.getComponent().getClassName());
        donnees().forEach((cle, valeur) -> assertEquals(valeur, ouverture.getStringExtra(cle)));

        assertEquals(DEBUT_PUSH + "'L\\u0027info','Texte', [{\"key\":\"identifiant\", \"value\":\"radio\"},"
                + "{\"key\":\"titre\", \"value\":\"L\\u0027info\"},{\"key\":\"description\", \"value\":\"Texte\"},"
                + "{\"key\":\"lien\", \"value\":\"a\\u003cb\"}]);/*Ecrit dans le java*/", hote.jsPageActive());
        assertEquals("L'info", shadowOf(Hote.dialogue()).getTitle().toString());

        // Un push de données seules : la notification porte le nom de l'application et ses données
        Map<String, String> autres = donnees();
        autres.put("lien", "c");
        recevoir(hote, null, null, autres);
        assertEquals("Radio", notification(hote).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("c", shadowOf(notification(hote).contentIntent).getSavedIntent().getStringExtra("lien"));
    }

    @Test
    public void pushOuvert_arriveDansLaPageApresSonChargement() {
        Intent lancement = new Intent(Intent.ACTION_MAIN);
        donnees().forEach(lancement::putExtra);
        Hote hote = Hote.demarrer(true, lancement);
        assertFalse(hote.jsPageActive().startsWith(DEBUT_PUSH));

        hote.pageChargee();
        hote.attendre(() -> hote.jsPageActive().startsWith(DEBUT_PUSH));
        assertTrue(hote.jsPageActive().startsWith(DEBUT_PUSH + "'L\\u0027info','Texte', ["));
        assertTrue(hote.jsPageActive().contains("{\"key\":\"lien\", \"value\":\"a\\u003cb\"}"));
    }

    @Test
    public void topics_abonnementEtDesabonnementRappelleLaPage() {
        Hote hote = Hote.demarrer();
        hote.pont().ActionPushTopic(true, "news", "cb");
        hote.tourner();
        assertEquals("javascript:cb('Abonnement au topic news -> true')", hote.jsPageActive());
        hote.pont().ActionPushTopic(false, "news", "cb");
        hote.tourner();
        assertEquals("javascript:cb('Désabonnement au topic news -> true')", hote.jsPageActive());
    }

    @Test
    public void jeton_renouveleEtRenduParLeManager() {
        Hote.demarrer();
        Robolectric.buildService(PushIdService.class).create().get().onTokenRefresh();
        String jeton = PushManager.getInstance().getToken();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), jeton);
        assertFalse(jeton.isEmpty());
    }
}
