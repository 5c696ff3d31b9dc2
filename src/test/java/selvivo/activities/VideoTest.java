/*
 * Robolectric tests for the two media screens: AudioVideo, which the host activity opens for
 * result through its bridge call, and SonVideo, which is started directly. Each test builds a
 * screen from an intent carrying the path extra and fakes the platform's prepared or completion
 * callback on the VideoView. It then checks the loading indicator, whether the placeholder shows
 * (it depends on whether the path has an extension), and that the screen finishes. The host is
 * static and is stopped after every test.
 */
package selvivo.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import gestion.video.AudioVideo;
import gestion.video.SonVideo;

/**
 * Jobs 23 (écran média AudioVideo), 24 (écran SonVideo).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @After
    public void arreter() {
        // Runs after every test, pass or fail, so no host started by one test outlives it.
        Hote.arreter();
    }

    // Le média est prêt, comme la plateforme l'annonce à la VideoView
    private static VideoView preparer(Activity a) {
        VideoView v = a.findViewById(R.id.video_view);
        // Passing null as the MediaPlayer means the screens' prepared listeners must not use their
        // argument, or this call throws.
        shadowOf(v).getOnPreparedListener().onPrepared(null);
        return v;
    }

    private static int placeholder(Activity a) {
        return a.findViewById(R.id.placeholder).getVisibility();
    }

    @Test
    public void audioVideo_radioEnPauseChargementRetourEtPosition() {
        Hote hote = Hote.demarrer();
        hote.pageChargee();
        // Waiting for playback first means the later wait for it to stop proves that the bridge
        // call paused it.
        hote.attendre(hote.activite::isMonPlayer_isPlay);

        hote.pont().Demande_GestionFluxAudioVideo("defaut", "/sdcard/son/titre.mp3");
        hote.attendre(() -> !hote.activite.isMonPlayer_isPlay());
        ShadowActivity.IntentForResult ouvert = shadowOf(hote.activite).getNextStartedActivityForResult();
        assertEquals(3, ouvert.requestCode);
        assertEquals(AudioVideo.class.getName(), ouvert.intent.getComponent().getClassName());
        assertEquals("/sdcard/son/titre.mp3", ouvert.intent.getStringExtra(AudioVideo.getIdPathSonVideo()));

        AudioVideo media = Robolectric.buildActivity(AudioVideo.class, ouvert.intent).setup().get();
        ProgressDialog chargement = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(chargement.isShowing());
        assertEquals("Chargement en cours ...", shadowOf(chargement).getMessage().toString());
        preparer(media);
        assertFalse(chargement.isShowing());
        assertEquals(View.VISIBLE, placeholder(media));
        // True means the screen consumed the back key; it must also finish itself.
        assertTrue(media.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(media.isFinishing());

        // Hands AudioVideo's RESULT_OK back to the host under the same intent; the host must then
        // resume playing.
        shadowOf(hote.activite).receiveResult(ouvert.intent, Activity.RESULT_OK, null);
        hote.attendre(hote.activite::isMonPlayer_isPlay);

        // Une vidéo sans extension : pas d'image ; la position survit à la recréation
        Intent video = new Intent(hote.app, AudioVideo.class).putExtra(AudioVideo.getIdPathSonVideo(), "/sdcard/clip");
        ActivityController<AudioVideo> controleur = Robolectric.buildActivity(AudioVideo.class, video).setup();
        preparer(controleur.get()).seekTo(4200);
        assertEquals(View.INVISIBLE, placeholder(controleur.get()));
        controleur.recreate();
        // The recreated activity has a new VideoView, so reading 4200 passes only if the screen
        // itself seeks back to the saved position.
        assertEquals(4200, preparer(controleur.get()).getCurrentPosition());
    }

    @Test
    public void sonVideo_texteDeChargementImageEtFin() {
        Intent son = new Intent().putExtra(SonVideo.getIdPathSonVideo(), "/sdcard/son/titre.mp3");
        SonVideo ecran = Robolectric.buildActivity(SonVideo.class, son).setup().get();
        assertEquals("Chargement en cours ...", ((TextView) ecran.findViewById(R.id.TextView)).getText().toString());

        VideoView v = preparer(ecran);
        assertEquals(View.VISIBLE, placeholder(ecran));
        // Fakes the end of playback; SonVideo must finish when it completes.
        shadowOf(v).getOnCompletionListener().onCompletion(null);
        assertTrue(ecran.isFinishing());

        // Un flux sans extension : pas d'image
        Intent direct = new Intent().putExtra(SonVideo.getIdPathSonVideo(), "/sdcard/direct");
        SonVideo flux = Robolectric.buildActivity(SonVideo.class, direct).setup().get();
        preparer(flux);
        assertEquals(View.INVISIBLE, placeholder(flux));
    }
}
