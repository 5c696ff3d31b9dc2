/*
 * Wraps one Google Analytics tracker created in the constructor. Both methods send an event with
 * the given category and action and the label ANDROID; googleAnalitic_stop then drops the tracker,
 * so any later call on this object sends nothing.
 */
package gestion.statistiques;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class stats_google {

    private static final String TYPE_OS_DEVICE = "ANDROID";
    private static final String ID_GOOGLE_ANALYTIC = "UA-XXXXXXXX-X";
    Context context;
    public Tracker tracker = null;

    public stats_google(Context context)
    {
        this.context = context;
        tracker = GoogleAnalytics.getInstance(this.context).newTracker(ID_GOOGLE_ANALYTIC);
    }

      public void googleAnalitic_start (String categorie, String action){
        Log.i("GESTION APP", "GOOGLE ANALYTICS -> "+ action);
        if(tracker != null ){
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(categorie)
                    .setAction(action)
                    .setLabel(TYPE_OS_DEVICE)
                    .build());
        }
    }

    public void googleAnalitic_stop(String categorie, String action) {
        Log.i("GESTION APP", "GOOGLE ANALYTICS -> STOP -> " + action);
        if(tracker != null ) {

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(categorie)
                    .setAction(action)
                    .setLabel(TYPE_OS_DEVICE)
                    .build());

            // After this, both methods skip sending because tracker is null.
            tracker = null;
        }
    }
}
