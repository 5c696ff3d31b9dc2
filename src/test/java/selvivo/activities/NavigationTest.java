/*
 * Drives MainActivity through Hote as the page's JavaScript bridge and the user would, checking
 * which WebView has focus, which layouts show, drawer locks and states, the back-key path, link
 * opening, widget placement and volume. Most tests start the app with `Hote.demarrer()` and finish
 * the player page load with `pageChargee()` before calling the bridge. Calls are synchronous
 * except where playback or animation is involved, which is waited for with `attendre` or `animer`.
 */
package selvivo.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Jobs 3 (changement de page), 4 (retour), 5 (menus), 6 (lien web), 13 (placement), 18 (volume).
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Closes every app launched in the test so no activity or player carries into the next one.
     */
    @After
    public void arreter() {
        Hote.arreter();
    }

    // L'hôte anime l'écran : le temps passe et la fenêtre est dessinée
    private static void animer(MainActivity a) {
        // Drawing into an off-screen bitmap gives the view tree a canvas without a display.
        Bitmap image = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        // Sixty 16 ms frames advance about 960 ms of main-looper time; drawing each frame lets the
        // drawer's slide step forward, so open state is settled before it is asserted.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            a.getWindow().getDecorView().draw(new Canvas(image));
        }
        // Runs what the last frame posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changementDePage_mentionsLegalesPuisPlayer() {
        Hote hote = Hote.demarrer();
        MainActivity a = hote.activite;
        // Ends the player page load and its animation so the bridge calls below act on a ready
        // page.
        hote.pageChargee();

        hote.pont().ouverture_WebViewSelect_Menu("MENTIONS_LEGALES", "");
        assertSame(a.mesWebView.getWebViewMentionLegal(), a.mesWebView.getWebViewFocus());
        assertSame(a.linearLayoutRubriques, a.mesWebView.getWebViewMentionLegal().getParent());
        assertEquals(View.VISIBLE, a.linearLayoutRubriques.getVisibility());
        assertEquals(View.INVISIBLE, a.linearLayoutPrincipal.getVisibility());
        // `jsPageActive` reads the last URL loaded into the focused WebView, so this checks the
        // refresh call sent to the page just shown; this string has no trailing semicolon, the
        // player one does.
        assertEquals("javascript:Natif_Emetteur_Maj_MentionLegales()", hote.jsPageActive());

        // An unknown rubrique name leaves focus and layout visibility as they were.
        hote.pont().ouverture_WebViewSelect_Menu("INCONNUE", "");
        assertSame(a.mesWebView.getWebViewMentionLegal(), a.mesWebView.getWebViewFocus());
        assertEquals(View.INVISIBLE, a.linearLayoutPrincipal.getVisibility());

        hote.pont().ouverture_WebViewSelect_Menu("PLAYER", "");
        assertSame(a.mesWebView.getWebViewPlayer(), a.mesWebView.getWebViewFocus());
        assertEquals(View.VISIBLE, a.linearLayoutPrincipal.getVisibility());
        assertEquals(View.INVISIBLE, a.linearLayoutRubriques.getVisibility());
        assertEquals("javascript:Natif_Emetteur_Maj_Player();", hote.jsPageActive());
    }

    @Test
    public void menus_ouvertureAutorisationEtRetourQuiLesFerme() {
        Hote hote = Hote.demarrer();
        MainActivity a = hote.activite;
        hote.pageChargee();

        // The bridge takes the lock flag as a string, "false" or "true", and applies it to both
        // drawer sides.
        hote.pont().Autorisation_OuvertureMenu("false");
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, a.drawer.getDrawerLockMode(Gravity.START));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, a.drawer.getDrawerLockMode(Gravity.END));
        hote.pont().Autorisation_OuvertureMenu("true");
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, a.drawer.getDrawerLockMode(Gravity.START));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, a.drawer.getDrawerLockMode(Gravity.END));

        // "D" opens the right drawer; "G" at the end opens the left one.
        hote.pont().OuvrirMenuPosition("D");
        animer(a);
        assertTrue(a.drawer.isDrawerOpen(a.menuDroit));
        // Opening the right menu also sends its own WebView a call.
        assertEquals("javascript:Natif_Emetteur_Ouverture_Menu_Droit()", Hote.dernierJs(a.mesWebView.getWebViewMenuDroit()));

        // Retour ferme le menu ouvert
        hote.retour();
        // Lets the closing slide finish before the state is read.
        animer(a);
        assertFalse(a.drawer.isDrawerOpen(a.menuDroit));

        hote.pont().OuvrirMenuPosition("G");
        animer(a);
        assertTrue(a.drawer.isDrawerOpen(a.menuGauche));
    }

    @Test
    public void retour_historiquePuisPlayerPuisQuitter() {
        Hote hote = Hote.demarrer();
        MainActivity a = hote.activite;
        hote.pageChargee();
        hote.pont().ouverture_WebViewSelect_Menu("MENTIONS_LEGALES", "");
        // With this set, the first back press reloads Actus inside the rubrique instead of leaving
        // it; the second press returns to the player.
        hote.pont().Increment_Page_Actus("2");

        hote.retour();
        assertEquals("javascript:Natif_Emetteur_Maj_Actus();", Hote.dernierJs(a.mesWebView.getWebViewMentionLegal()));
        hote.retour();
        assertSame(a.mesWebView.getWebViewPlayer(), a.mesWebView.getWebViewFocus());
        assertEquals(View.VISIBLE, a.linearLayoutPrincipal.getVisibility());

        // A third back press on the player asks for confirmation before quitting.
        hote.retour();
        assertTrue(shadowOf(Hote.dialogue()).getMessage().toString().startsWith("Souhaitez vous réellement quitter"));
        Hote.dialogue().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Delivers what the confirmation posted, including the stop of ServicePlayer recorded
        // below.
        hote.tourner();
        assertTrue(a.isFinishing());
        assertEquals("gestion.playerAudio.ServicePlayer", shadowOf(hote.app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void lienWeb_playerAfficheVueOuverteYoutubeEnPause() {
        Hote hote = Hote.demarrer();
        MainActivity a = hote.activite;
        hote.pageChargee();
        // Playback reaches FluxLocal over real sockets on other threads, so it is polled for up to
        // 20 s.
        hote.attendre(a::isMonPlayer_isPlay);
        hote.pont().ouverture_WebViewSelect_Menu("MENTIONS_LEGALES", "");

        hote.pont().Demande_ouvertureLienWeb("WEB", "https://www.example.com");
        // Opening a link brings the main layout back even from a rubrique.
        assertEquals(View.VISIBLE, a.linearLayoutPrincipal.getVisibility());
        org.robolectric.shadows.ShadowActivity.IntentForResult ouvert = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, ouvert.intent.getAction());
        assertEquals(Uri.parse("https://www.example.com"), ouvert.intent.getData());
        // The link is started for a result with request code 1; a WEB link leaves playback
        // running.
        assertEquals(1, ouvert.requestCode);
        assertTrue(a.isMonPlayer_isPlay());

        hote.pont().Demande_ouvertureLienWeb("YOUTUBE", "https://www.youtube.com/watch?v=exemple");
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=exemple"), shadowOf(a).getNextStartedActivityForResult().intent.getData());
        // A YOUTUBE link pauses the player, which happens asynchronously.
        hote.attendre(() -> !a.isMonPlayer_isPlay());

        hote.pont().Demande_ouvertureLienWeb("WEB", "");
        // An empty URL starts no activity.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void placement_boutonEtVolumeALaPositionCalculee() {
        Hote hote = Hote.demarrer();
        MainActivity a = hote.activite;
        hote.pageChargee();
        double largeur = a.linearLayoutPrincipal.getWidth(), hauteur = a.linearLayoutPrincipal.getHeight();
        assertTrue(largeur > 0 && hauteur > 0);

        // From the assertions below, x and y are scaled by layout height over 640 and sizes by
        // width over 360: in a 720×1280 layout the button gets leftMargin 150·1280/640 = 300,
        // topMargin 600 and width 60·720/360 = 120.
        hote.pont().Position_BtnPlay(360, 150, 60, 640, 300, 60);
        hote.pont().Position_BtnVolume(360, 40, 280, 640, 420, 20);
        hote.pont().Position_BtnPlay_MenuDroit(360, 20, 48, 640, 40, 48);
        // Lets the posted layout changes apply before the params are read.
        hote.tourner();

        assertSame(a.monLayoutElements, a.img_playPause.getParent());
        RelativeLayout.LayoutParams bouton = (RelativeLayout.LayoutParams) a.img_playPause.getLayoutParams();
        assertEquals((int) (150 * hauteur / 640), bouton.leftMargin);
        assertEquals((int) (300 * hauteur / 640), bouton.topMargin);
        assertEquals((int) (60 * (largeur / 360)), bouton.width);
        assertEquals(View.VISIBLE, a.img_playPause.getVisibility());

        assertSame(a.monLayoutElements, a.seekBar_Volume.getParent());
        RelativeLayout.LayoutParams volume = (RelativeLayout.LayoutParams) a.seekBar_Volume.getLayoutParams();
        assertEquals((int) (40 * hauteur / 640), volume.leftMargin);
        assertEquals((int) (420 * hauteur / 640), volume.topMargin);
        assertEquals((int) (280 * (largeur / 360)), volume.width);
        // The volume height also follows the width ratio: 20·2 = 40 in the 720-wide example.
        assertEquals((int) (20 * (largeur / 360)), volume.height);
        assertEquals(View.VISIBLE, a.seekBar_Volume.getVisibility());

        // Placing the right-menu button registers it under this key.
        assertTrue(a.listElement.containsKey("BTN_MENU_DROIT"));
    }

    @Test
    public void volume_touchesEtBarreDansLesBornes() {
        Hote hote = Hote.demarrer();
        MainActivity a = hote.activite;
        AudioManager audio = a.audio;
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting at 5 makes a single step up or down observable.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        // The activity consumes the key (true) and moves one step, 5 to 6, with the bar following.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(6, a.seekBar_Volume.getProgress());
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Volume keys are clamped: up at max stays at max, down at 0 stays at 0 and the bar shows
        // 0.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0, a.seekBar_Volume.getProgress());

        // L'utilisateur déplace la barre
        a.seekBar_Volume.setProgress(max - 3);
        // The listener is called directly with fromUser true, as a drag would; the stream volume
        // then equals the bar value, max − 3.
        a.onProgressChanged(a.seekBar_Volume, max - 3, true);
        assertEquals(max - 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
