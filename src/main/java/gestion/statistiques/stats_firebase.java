/*
 * Sends every statistic to Firebase Analytics under one event name, with category and action as
 * its two string parameters. Each call builds a fresh Bundle, and the analytics instance comes
 * from the context.
 */
package gestion.statistiques;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Envoie les événements à Firebase Analytics.
 */
public class stats_firebase {

    private static final String NOM_EVENEMENT = "statistique";
    FirebaseAnalytics firebaseAnalytics;

    public stats_firebase(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void event(String categorie, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("categorie", categorie);
        bundle.putString("action", action);
        firebaseAnalytics.logEvent(NOM_EVENEMENT, bundle);
    }
}
