/*
 * Lazily creates one shared PushManager that fronts Firebase Cloud Messaging. It owns a
 * PushIdService for the registration token and a PushService for incoming messages, and it
 * forwards subscribe and unsubscribe calls to FirebaseMessaging. setActivity must be called before
 * InspectionIntentExtra, which reads the push extras left on that activity's launch intent and
 * reports an opened notification to the listener. setListener hands the same listener to both
 * services, whose listener fields are static, so the service instances the system creates also
 * reach it.
 */
package gestion.push;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PushManager {

    private static  PushManager instance = null;
    private  String TAG = "PushManager";
    private PushListener listener;
    private PushIdService pushIdService;
    private PushService pushService;
    private Activity activity;


    /**
     * Private so that instances only come from getInstance; the two services built here are plain
     * objects used for their static token and listener fields.
     */
    private PushManager()
    {
        this.pushIdService = new PushIdService();
        this.pushService = new PushService();
    }


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PushManager getInstance() {

        if (PushManager.instance == null)
        {

            PushManager.instance =  new PushManager();

        }
        return PushManager.instance;
    }


    /**
     * Keeps the activity whose intent InspectionIntentExtra will read, and fetches the token right
     * away so PushIdService caches it for later getToken calls.
     */
    public void setActivity(Activity activity)
    {
        this.activity = activity;
        this.getToken();
    }


    /**
     * Returns the token cached in PushIdService's static field, asking FirebaseInstanceId only
     * while that cache is still null; the result can be null if no token exists yet.
     */
    public String getToken()
    {

        return this.pushIdService.getToken();
    }

    /**
     * Returns true when the request to FirebaseMessaging is made without throwing; any exception
     * is swallowed and yields false. The boolean does not report whether the server later
     * completes the unsubscription.
     */
    public boolean unsubscribe(String topic)
    {

        try {

            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            return true;

        }catch ( Exception ex)
        {

        }

        return false;
    }


    /**
     * Same contract as unsubscribe, but only IllegalStateException is caught and printed; other
     * exceptions propagate to the caller.
     */
    public boolean subscribe(String topic)
    {

        try {

            FirebaseMessaging.getInstance().subscribeToTopic(topic);
            return true;

        }catch (IllegalStateException ex)
        {
            ex.printStackTrace();
        }

        return false;
    }


    /**
     * Turns the extras of a notification-opened launch intent into a DataPush. It acts only when
     * the identifier extra equals the expected push value, copies the title, the description and
     * every extra, then calls onNotificationOpen if the description is neither null nor empty. Any
     * exception is logged and dropped.
     */
    public void InspectionIntentExtra() {

        Activity threadActivity = activity;
        if (threadActivity != null) {
            try {

                if (threadActivity.getIntent() != null) {

                    if (threadActivity.getIntent().getExtras() != null) {
                        Bundle bundlePush = threadActivity.getIntent().getExtras();
                        if (bundlePush != null) {
                            String identifiant = bundlePush.getString(PushConstantes.getKeyIdentifiantPush());
                            String descriptionPush = null;
                            if (identifiant != null) {
                                if (!identifiant.isEmpty()) {

                                    if (identifiant.equals(PushConstantes.getValIdentifiantPush())) {

                                        DataPush data = new DataPush();
                                        descriptionPush = bundlePush.getString(PushConstantes.getKeyDescriptionPush());
                                        String  titre =  bundlePush.getString(PushConstantes.getKeyTitrePush());

                                        data.setTitre(titre);
                                        data.setCorps(descriptionPush);

                                        Bundle bundle = threadActivity.getIntent().getExtras();
                                        // Extra values are stored as strings through String.valueOf,
                                        // so non-string extras lose their type in the map.
                                        Map<String, String> datas = new HashMap<String, String>();

                                        Set<String> set = bundle.keySet();
                                        if (set.size() > 0) {
                                            // Each extra is removed from the intent after it is
                                            // copied, so a later call on the same intent no longer
                                            // finds the identifier and does not report the push
                                            // again.
                                            for (String key : set) {

                                                datas.put(key, String.valueOf(bundle.get(key)));

                                                threadActivity.getIntent().removeExtra(key);
                                            }
                                        }
                                        data.setDatas(datas);

                                        if (descriptionPush != null) {
                                            if (!descriptionPush.equals("")) {
                                                Log.w(TAG, "Information dans le push vaut : " + descriptionPush);
                                                // A listener set after this call misses the push,
                                                // since the extras have already been removed.
                                                if (listener != null) {

                                                    listener.onNotificationOpen(data);
                                                }
                                            } else {
                                                Log.w(TAG, "Pas d'information dans le push car vaut \"\"");
                                            }
                                        } else {
                                            Log.w(TAG, "Pas d'information dans le push car vaut NULL");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }


            } catch (Exception e) {
                Log.e(TAG, e.getMessage());

            }
        }
    }


    /**
     * Stores the listener for InspectionIntentExtra and passes it on to both services; because
     * their fields are static, this replaces the listener for every instance of them.
     */
    public void setListener(final PushListener listener)
    {
        this.listener = listener;
        if(this.pushIdService!=null)
        {
            this.pushIdService.setListener(listener);
        }

        if(this.pushService!=null)
        {
            this.pushService.setListener(listener);
        }
    }
}
