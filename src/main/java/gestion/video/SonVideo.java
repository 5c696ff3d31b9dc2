/*
 * Player activity like AudioVideo, but it uses the son_video layout and a loading text instead of
 * a progress dialog, and it sets no error listener. The path comes from the intent extra keyed by
 * getIdPathSonVideo; onPrepared seeks to the saved position, shows the placeholder image for audio
 * files and starts or pauses playback according to the saved state. Completion or the back key
 * stops playback and finishes the activity. Its bundle keys are the same strings as AudioVideo's.
 */
package gestion.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import selvivo.activities.R;


public class SonVideo extends Activity implements OnCompletionListener, OnPreparedListener {

    final String TAG = "SonVideo";
    private VideoView myVideoView;
    private FrameLayout frameImageDefaut;
    /**
     * Saved playback position in milliseconds; 0 makes onPrepared start playback whatever the
     * saved state.
     */
    private int position = 0;
    private MediaController mediaControls;
    final String MESSAGE_CHARGEMENT_SON_VIDEO = "Chargement en cours ...";

    /**
     * Restored play state, consulted only when position is not 0.
     */
    private int etatLecture = EtatSonVideo.getStop();


    static final String[] TAB_LIST_FICHIER_AUDIO = {".mp3"};

    public static String getIdImageDefautSonVideo() {
        return "ImageDefSonVideo";
    }

    public static String getIdPathSonVideo() {
        return "PathSonVideo";
    }

    public static String getIdPositionSeekbarSonVideo() {
        return "PositionSeekBar";
    }

    public static String getIdEtatPlayerSonVideo() {

        return "EtatPlayer";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.son_video);

        if (mediaControls == null)
            mediaControls = new MediaController(this);

        frameImageDefaut = (FrameLayout) findViewById(R.id.placeholder);
        // The loading text is set once and is not changed afterwards in this class.
        TextView textView = (TextView) findViewById(R.id.TextView);

        textView.setText(MESSAGE_CHARGEMENT_SON_VIDEO);

        myVideoView = (VideoView) findViewById(R.id.video_view);

        try {
            myVideoView.setMediaController(mediaControls);
            myVideoView.setOnCompletionListener(this);
            myVideoView.setOnPreparedListener(this);
            LireSonAudio();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }

        myVideoView.requestFocus();

    }

    /**
     * The tag set here is what CacherImageDefaut reads and what killMediaPlayer checks before
     * clearing the path; a null or empty path loads nothing.
     */
    private void LireSonAudio() {


        Bundle bundle = this.getIntent().getExtras();
        String pathSon = bundle.getString(SonVideo.getIdPathSonVideo());

        if (pathSon != null) {
            if (!pathSon.equals("")) {
                myVideoView.setVideoPath(pathSon);
                myVideoView.setTag(pathSon);
            } else {
                Log.w(TAG, "L\'url de la video ou du son est égale a \"\"");
            }
        } else {
            Log.w(TAG, "L\'url de la video ou du son est null");
        }
    }

    /**
     * The playing state is captured before the pause at the end, so a restore knows whether to
     * resume. Example: paused at 15000 ms stores 15000 and the pause value.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt(SonVideo.getIdPositionSeekbarSonVideo(), myVideoView.getCurrentPosition());
        if (myVideoView != null) {

            if (myVideoView.isPlaying()) {
                Log.i(TAG, "onSaveInstanceState VideoView en lecture");
                savedInstanceState.putInt(SonVideo.getIdEtatPlayerSonVideo(), EtatSonVideo.getPlay());
            } else {
                Log.i(TAG, "onSaveInstanceState VideoView en pause");
                savedInstanceState.putInt(SonVideo.getIdEtatPlayerSonVideo(), EtatSonVideo.getPause());
            }
        }

        myVideoView.pause();

    }

    /**
     * Missing keys read as 0, which gives position 0 and a fresh start.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        position = savedInstanceState.getInt(SonVideo.getIdPositionSeekbarSonVideo());
        myVideoView.seekTo(position);

        int etat = savedInstanceState.getInt(SonVideo.getIdEtatPlayerSonVideo());
        Log.i(TAG, "onRestoreInstanceState VideoView en " + etat);

        etatLecture = etat;

    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume VideoView");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Consumes the back key after stopping playback, so the default back handling is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            killMediaPlayer();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void CacherImageDefaut() {

        // Intersects this audio extension set with the path's extension; a non-empty result shows
        // the placeholder.
        Set<String> myHashSet = new HashSet<>(Arrays.asList(TAB_LIST_FICHIER_AUDIO));

        if (myVideoView != null) {
            String path = myVideoView.getTag().toString();
            if (path.length() > 0) {
                // Example: "/son/titre.mp3" gives ".mp3", which is in the audio list, so the
                // placeholder is shown. "/clip.mp4" gives ".mp4", so it is hidden. A path with no dot
                // is compared whole, so it is hidden too.
                String extension = path.substring(Math.max(path.lastIndexOf("."), 0));

                // Show the default image only for audio files
                Set<String> set = new HashSet<>(Arrays.asList(extension));
                set.retainAll(myHashSet);
                if (set.size() > 0) {
                    frameImageDefaut.setVisibility(View.VISIBLE);
                } else {
                    frameImageDefaut.setVisibility(View.INVISIBLE);

                }
            }
        }
    }

    /**
     * Unlike AudioVideo, the path is reset only when a tag was set, so a view that never got a
     * path is left as it is. Exceptions are printed and ignored.
     */
    private void killMediaPlayer() {
        try {

            if (myVideoView.isPlaying()) {
                myVideoView.stopPlayback();
            }

            if (myVideoView.getTag() != null) {
                myVideoView.setTag(null);
                myVideoView.setVideoPath(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Normal end of playback: tears down the player and closes the activity; exceptions are
     * swallowed.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            killMediaPlayer();
            finish();

        } catch (Exception ex) {

        }

    }


    /**
     * Example: recreated with position 15000 and the pause state, it seeks to 15000 and stays
     * paused; with position 0 it starts.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        myVideoView.seekTo(position);
        CacherImageDefaut();

        if (position == 0) {
            myVideoView.start();
        } else {
            Log.i(TAG, "onPrepared VideoView en " + etatLecture);
            if (etatLecture == EtatSonVideo.getPlay()) {
                Log.i(TAG, "onPrepared VideoView start");
                myVideoView.start();
            } else {
                myVideoView.pause();
                Log.i(TAG, "onPrepared VideoView etat " + etatLecture);
            }

        }
    }
}
