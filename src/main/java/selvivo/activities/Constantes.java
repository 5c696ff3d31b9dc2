/*
 * Holds application-wide values read by other classes: default audio stream addresses, the mail
 * subject, the external-site type, ids for waiting and playback states, and the drawable ids for
 * the player's play and pause buttons on phone and tablet. Fields without final can be reassigned
 * at runtime, while the final ints are fixed compile-time constants.
 */
package selvivo.activities;

import android.content.Context;

public class Constantes {

    //flux audio par defaut
    public static String STREAM_SD_DEFAUT = "http://stream.example/live-96.aac";
    public static String STREAM_HD_DEFAUT = "http://stream.example/live-96.aac";

    //objet des mails
    public static String MAIL_OBJECT = "Application Smartphone";

    //constante interface web
    public static final int SITEWEB_EXTERNE = 1;

    //identifiants d'attente
    public static final int ID_ATTENTE_SHOW_PUSH = 1;
    /**
     * The three ids are distinct (1, 2 and 3), so a caller can tell the states apart.
     */
    public static final int ID_ATTENTE_ATTENTE_ALARM_MISE_EN_VEILLE = 2;
    public static final int ID_LECTURE_AUDIO_VIDEO = 3;

    //images des boutons du player, mobile et tablette
    public static int imagePlayer_PlayMobile = R.drawable.play_mobile;
    /**
     * The right-menu variants start with the same drawables as the main player buttons but, not
     * being final, can be changed separately.
     */
    public static int imagePlayer_PlayMobile_Menu_Droit = R.drawable.play_mobile;
    public static int imagePlayer_PauseMobile = R.drawable.pause_mobile;
    public static int imagePlayer_PauseMobile_Menu_Droit = R.drawable.pause_mobile;
    public static int imagePlayer_PlayTablette = R.drawable.play_tablette;
    public static int imagePlayer_PauseTablette = R.drawable.pause_tablette;

    /**
     * Concatenates with no separator, so message "Bienvenue sur " and an app_name of "X" give
     * "Bienvenue sur X".
     */
    public static String getNameApplication(Context context, String message) {
        String nameApplication = context.getResources().getString(R.string.app_name);
        return message+nameApplication;
    }

}
