/*
 * Fans each statistics event out to the enabled analytics backends. The constructor creates a
 * stats_google and a stats_firebase according to the constant flags, and envoieStat sends the
 * category and action to each one that exists. The STATS_ constants are the action texts callers
 * pass in.
 */
package gestion.statistiques;

import android.content.Context;

public class stats {


    stats_google statsGoogle;
    stats_firebase statsFirebase;
    Context context;

    public static final String STATS_PUSH = "Application ouverte avec la réception d'un push";
    public static final String STATS_PREMIER_PLAN = "Application mise au premier plan";
    public static final String STATS_ARRIERE_PLAN = "Application Mise en Arrière Plan";
    public static final String STATS_QUITTER = "Application Quittée";
    public static final String STATS_SPEC_METEO = "Page Météo";
    public static final String STATS_SPEC_FREQUENCE = "Page Fréquence";
    public static final String STATS_SPEC_RECHERCHE_TITRE = "Page Rechercher un titre";
    public static final String STATS_SPEC_SELECT = "Page Select'";
    public static final String STATS_SPEC_PLAYER = "Page Player affichée";
    public static final String STATS_SPEC_HOROSCOPE = "Page Horoscope";
    public static final String STATS_SPEC_INFO_GRAND_OUEST = "Page Info Grand Ouest";
    public static final String STATS_SPEC_VIDEO = "Page Vidéos";
    public static final String STATS_SPEC_MENTIONS_LEGALES = "Page Mentions légales";
    public static final String STATS_OUVERTURE_SITE_WEB = "Ouverture du site web ";
    public static final String STATS_APPEL_STANDARD = "Appel du standard de la radio";
    public static final String STATS_MENU_DROIT = "Ouverture du menu de droite";
    public static final String STATS_MENU_GAUCHE = "Ouverture du menu de gauche";

    /**
     * The Firebase flag follows the Google one, so both backends are on or off together; the
     * tracker flag is false and its branch is empty.
     */
    private static final Boolean ACTIVER_STATS_GOOGLE = true;
    private static final Boolean ACTIVER_STATS_TRACKER = false;
    private static final Boolean ACTIVER_STATS_FIREBASE = ACTIVER_STATS_GOOGLE;

    public stats(Context context)
    {
        // With a null context no backend is created, so envoieStat later sends nothing instead of
        // failing.
        if(context!=null) {
            this.context = context;


            if (ACTIVER_STATS_GOOGLE) {

                statsGoogle = new stats_google(context);

            }

            if (ACTIVER_STATS_TRACKER) {
            }

            if (ACTIVER_STATS_FIREBASE) {

                statsFirebase = new stats_firebase(context);

            }
        }
    }

     /**
      * Each backend is checked for null as well as for its flag, so a stats built with a null
      * context can still be called.
      */
     public void envoieStat(String categorie, String action)
        {
            if(ACTIVER_STATS_GOOGLE) {

                if(statsGoogle!=null)
                {

                    statsGoogle.googleAnalitic_start(categorie, action);
                }
            }

            if(ACTIVER_STATS_FIREBASE) {

                if(statsFirebase!=null)
                {
                    statsFirebase.event(categorie, action);



                }
            }
        }
}
