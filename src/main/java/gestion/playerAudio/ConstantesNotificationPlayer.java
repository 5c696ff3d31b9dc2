/*
 * Groups static values for an audio player notification: a notification ID, intent action strings,
 * display text, and image resource IDs for the presentation picture and the play and pause
 * buttons. A static flag records whether the notification is shown and is read and written through
 * its accessors. The helpers turn resource IDs into usable values: one looks up the name string,
 * and the other decodes the presentation image into a bitmap.
 */
package gestion.playerAudio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import selvivo.activities.R;

/**
 * Constantes de la notification du lecteur audio
 * Gère l'affichage du nom, du titre, thumbnail ainsi que des différentes contrôles que comporte la notification
 */
public class ConstantesNotificationPlayer
{
    public interface NOTIFICATION_ID
    {
        int ID_NOTIFICATION_PLAYER_SERVICE = 101;
    }

    public static String OPEN_APPLICATION = "OPEN_APPLICATION";

    public static String INIT_ACTION = "INIT_NOTIFICATION_PLAYER";
    public static String MAIN_ACTION = "MAIN_NOTIFICATION_PLAYER";
    public static String PLAY_PAUSE_ACTION = "PLAY_PAUSE_NOTIFICATION_PLAYER";

    public static String NOTIFICATION_FIRST_TEXT="Vous \u00e9coutez";
    /**
     * Holds a string resource ID rather than text, so getNameNotification needs a Context to
     * resolve it.
     */
    public static int NOTIFICATION_SECOND_TEXT =R.string.app_name;

    public static int NOTIFICATION_IMAGE_PRESENTAION_NOTIFICATION = R.mipmap.ic_launcher;
    public static int NOTIFICATION_IMAGE_BTN_PLAY = R.drawable.notification_apollo_holo_dark_play;
    public static int NOTIFICATION_IMAGE_BTN_PAUSE = R.drawable.notification_apollo_holo_dark_pause;

    /**
     * Starts false and is shared by all callers in the process.
     */
    private static boolean ShowNotification=false;

    public static String getNameNotification( Context ctx)
    {
        return ctx.getResources().getString(NOTIFICATION_SECOND_TEXT)  ;
    }

    public static boolean isShowNotification()
    {
        return ShowNotification;
    }

    public static void setShowNotification(boolean showNotification)
    {
        ShowNotification = showNotification;
    }

    public static Bitmap getDefaultAlbumArt( Context ctx)
    {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        // Both Error and Exception are caught, so any decoding failure returns null instead of
        // propagating, and callers must handle a null bitmap.
        try
        {
            bm = BitmapFactory.decodeResource(ctx.getResources(),
                    ConstantesNotificationPlayer.NOTIFICATION_IMAGE_PRESENTAION_NOTIFICATION, options);
        }
        catch (Error | Exception ignored)
        {}
        return bm;
    }

}
