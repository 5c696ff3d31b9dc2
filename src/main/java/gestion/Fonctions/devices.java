package gestion.Fonctions;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Type d'appareil, d'après la classe de taille de l'écran.
 */
public class devices {

    public static boolean isTablette(Context context) {
        int taille = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return taille >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // Catégorie des statistiques
    public static String isStringTablette(Context context) {
        return isTablette(context) ? "Tablette" : "Smartphone";
    }
}
