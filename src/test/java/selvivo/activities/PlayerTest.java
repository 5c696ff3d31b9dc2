/*
 * Tests playback against FluxLocal. `lecture()` starts the app, loads the page, places the play
 * button and waits until the player plays the default /direct stream. `commande()` sends
 * notification actions as Intents, which `Hote.tourner` hands to `ServicePlayer.onStartCommand`.
 * Checks combine the activity's state, the images on its button and on the service's foreground
 * notification, and FluxLocal's log of which URLs the player itself opened.
 */
package selvivo.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gestion.playerAudio.ConstantesNotificationPlayer;
import gestion.playerAudio.ConstantesService;
import gestion.playerAudio.ServicePlayer;

/**
 * Jobs 14 (lecture/pause), 15 (changement de flux), 16 (erreurs de flux), 17 (notification), contre
 * un flux servi sur la boucle locale.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @After
    public void arreter() {
        Hote.arreter();
    }

    /**
     * Returns the resource id the drawable was built from, so images compare to R.drawable
     * constants.
     */
    private static int image(ImageView vue) {
        return shadowOf(vue.getDrawable()).getCreatedFromResId();
    }

    // Image du bouton lecture de la notification du service
    private static int imageNotification(Hote hote) {
        Notification notification = shadowOf(hote.service.get()).getLastForegroundNotification();
        // Inflates the notification's RemoteViews into a throwaway FrameLayout to read its play
        // button.
        View vue = notification.contentView.apply(hote.app, new FrameLayout(hote.app));
        return image((ImageView) vue.findViewById(R.id.status_bar_play));
    }

    private static Hote lecture() {
        Hote hote = Hote.demarrer();
        hote.pageChargee();
        // Places the play button as the page does before playback is awaited.
        hote.pont().Position_BtnPlay(360, 150, 60, 640, 300, 60);
        hote.attendre(hote.activite::isMonPlayer_isPlay);
        return hote;
    }

    private static void commande(Hote hote, String action) {
        // Robolectric only records startService; `tourner` delivers it to the service.
        hote.app.startService(new Intent(hote.app, ServicePlayer.class).setAction(action));
        hote.tourner();
    }

    @Test
    public void lecturePause_boutonEtNotificationSuiventLEtat() {
        Hote hote = lecture();
        MainActivity a = hote.activite;
        // The "ServicePlayer" tag shows the player itself opened the stream, not a URL check.
        assertTrue(FluxLocal.luParLePlayer("/direct"));
        assertEquals(R.drawable.pause_mobile, image(a.img_playPause));
        assertEquals(View.VISIBLE, a.img_playPause.getVisibility());
        assertEquals(R.drawable.notification_apollo_holo_dark_pause, imageNotification(hote));

        a.img_playPause.performClick();
        // The toggle is asynchronous, so both the state and the button image are waited for.
        hote.attendre(() -> !a.isMonPlayer_isPlay() && image(a.img_playPause) == R.drawable.play_mobile);
        assertEquals(R.drawable.notification_apollo_holo_dark_play, imageNotification(hote));

        a.img_playPause.performClick();
        hote.attendre(a::isMonPlayer_isPlay);
        assertEquals(R.drawable.pause_mobile, image(a.img_playPause));
    }

    @Test
    public void changementDeFlux_urlsVerifieesPuisRadioChoisie() {
        Hote hote = lecture();
        MainActivity a = hote.activite;

        // HD en échec : le SD vérifié est lu, là où sa redirection aboutit
        hote.pont().Fluxs_Musique(FluxLocal.url("/absent"), FluxLocal.url("/redirection"));
        // /absent returns 404 and /redirection sends a 302; the log shows the player only opened
        // the redirect target, the checks being logged as "autre".
        hote.attendre(() -> FluxLocal.luParLePlayer("/direct?depuis=redirection"));
        assertFalse(FluxLocal.luParLePlayer("/absent"));
        assertFalse(FluxLocal.luParLePlayer("/redirection"));

        // Deux radios choisies de suite, avant la fin de la première vérification : la dernière est lue
        String radio = FluxLocal.url("/direct?radio=2");
        hote.pont().Action_Click_WebRadio("Radio 1", FluxLocal.url("/direct?radio=1"), "Sujet");
        hote.pont().Action_Click_WebRadio("Radio 2", radio, "Sujet");
        // The bridge echoes the choice into the page with the exact quoting shown.
        assertEquals("javascript:Action_Click_WebRadio('Radio 2', '" + radio + "', 'Sujet')", hote.jsPageActive());
        hote.attendre(() -> FluxLocal.luParLePlayer("/direct?radio=2"));
        hote.attendre(a::isMonPlayer_isPlay);
    }

    @Test
    public void fluxInjoignable_etatErreurPuisDialogue() throws Exception {
        Hote hote = lecture();
        MainActivity a = hote.activite;

        // Le flux répond à la vérification, puis plus au lecteur : erreurs répétées
        hote.pont().Fluxs_Musique(FluxLocal.url("/unefois"), null);
        // /unefois answers 200 to the first request only, so the check passes and the player then
        // gets 503.
        hote.attendre(() -> Hote.dialogue() != null && "Erreur détectée".equals(shadowOf(Hote.dialogue()).getTitle().toString()));
        assertFalse(a.isMonPlayer_isPlay());
        // The play button is hidden while in error.
        assertEquals(View.INVISIBLE, a.img_playPause.getVisibility());

        // Après trois erreurs de suite, le service ne relance plus le flux
        Thread.sleep(300);
        hote.tourner();
        Thread.sleep(300);
        long essais = FluxLocal.requetes.stream().filter("ServicePlayer /unefois"::equals).count();
        hote.tourner();
        Thread.sleep(300);
        // Equal counts of player requests to /unefois across two pauses mean no new attempt was
        // made.
        assertEquals(essais, FluxLocal.requetes.stream().filter("ServicePlayer /unefois"::equals).count());
    }

    @Test
    public void lecteurLibere_recreeParUneUrlOuUneLecture() throws Exception {
        Hote hote = lecture();
        MainActivity a = hote.activite;
        // Messages go straight to the service's handler through its binder; the new URL travels in
        // the data bundle under "New_Or_Change_Url".
        Messenger service = new Messenger(hote.service.get().onBind(null));

        // Un client se désenregistre : le lecteur est libéré, puis une autre url le recrée
        service.send(Message.obtain(null, 2));
        Message url = Message.obtain(null, 4);
        url.getData().putString("New_Or_Change_Url", FluxLocal.url("/direct?apres=arret"));
        service.send(url);
        hote.attendre(() -> FluxLocal.luParLePlayer("/direct?apres=arret"));

        // De même pour une lecture
        service.send(Message.obtain(null, 2));
        service.send(Message.obtain(null, 3, 1, 0));
        hote.attendre(a::isMonPlayer_isPlay);

        // Le service détruit libère son lecteur : le flux est fermé
        hote.service.destroy();
        // Destroying the service must close the /direct connection; the count drops once
        // FluxLocal's write fails and its finally runs.
        hote.attendre(() -> FluxLocal.directsOuverts.get() == 0);
    }

    @Test
    public void aucuneUrlValide_dialogue() {
        Hote hote = Hote.demarrer();
        hote.pageChargee();
        // Neither URL yields a stream: /absent returns 404 and the other points at port 1 instead
        // of FluxLocal's port.
        hote.pont().Fluxs_Musique(FluxLocal.url("/absent"), "http://127.0.0.1:1/ferme");
        hote.attendre(() -> Hote.dialogue() != null && "Erreur détectée".equals(shadowOf(Hote.dialogue()).getTitle().toString()));
        Hote.dialogue().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void notification_lecturePauseOuvertureEtArret() {
        Hote hote = lecture();
        MainActivity a = hote.activite;

        commande(hote, ConstantesNotificationPlayer.PLAY_PAUSE_ACTION);
        hote.attendre(() -> !a.isMonPlayer_isPlay() && image(a.img_playPause) == R.drawable.play_mobile);
        commande(hote, ConstantesNotificationPlayer.PLAY_PAUSE_ACTION);
        hote.attendre(a::isMonPlayer_isPlay);

        commande(hote, ConstantesNotificationPlayer.OPEN_APPLICATION);
        Intent devant = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), devant.getComponent().getClassName());
        // REORDER_TO_FRONT brings the running MainActivity forward.
        assertTrue((devant.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        commande(hote, ConstantesService.STOP_SERVICE);
        // Stopping the service from its notification also finishes the activity.
        assertTrue(a.isFinishing());
    }
}
