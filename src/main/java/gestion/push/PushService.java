/*
 * Receives Firebase messages, shows each one as a system notification that reopens MainActivity
 * with the message's data as extras, and passes the content to the listener that PushManager
 * stored in the static field. onMessageReceived builds the DataPush and calls sendNotification
 * whether or not the message carries a notification payload. The listener is called afterwards, if
 * one is set.
 */
package gestion.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import selvivo.activities.MainActivity;
import selvivo.activities.R;

public class PushService extends FirebaseMessagingService {

    private static final String TAG = "PushService";
    /**
     * Static so the instance PushManager builds for setListener and the instance the system runs
     * for messages share one listener.
     */
    private static  PushListener listener = null;

    /**
     * Logs every instantiation, including the one PushManager makes directly.
     */
    public PushService()
    {
        Log.e(TAG,"Création d'un service push");
    }



    public void setListener(PushListener listener)
    {
        this.listener = listener;
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        DataPush data = new DataPush();
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            data.setTitre(remoteMessage.getNotification().getTitle());
            data.setCorps(remoteMessage.getNotification().getBody());

            String titre = remoteMessage.getNotification().getTitle();
            String description = remoteMessage.getNotification().getBody();

            sendNotification(titre, description, remoteMessage.getData());

        } else {
            // Data-only message: the notification gets the app name as title and an empty body,
            // while the DataPush keeps its title and body unset.
            sendNotification(getString(R.string.app_name),"",remoteMessage.getData());
        }

        // The data map is attached only when it is non-empty; with an empty map the DataPush keeps
        // whatever datas value it starts with.
        if(listener!=null)
        {
            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());
                data.setDatas(remoteMessage.getData());

            }


           listener.onMessagereceved(data);
        }

    }

    /**
     * Builds and posts the notification; each data entry becomes a string extra on the launch
     * intent for MainActivity.
     */
    private void sendNotification(String titre,String description,Map<String, String> extra) {

            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            for ( String key : extra.keySet() )
            {

                i.putExtra(key, extra.get(key));
            }


            // Falls back to the app name when the title is null or empty, as for a data-only
            // message.
            String titreNotification = getString(R.string.app_name);
            if(titre!=null) {
                if (!titre.isEmpty()) {
                    titreNotification = titre;
                }
            }

            String ticker = getString(R.string.app_name);
            long heure = System.currentTimeMillis();

            // The intent carries the launcher action and category in addition to the explicit
            // MainActivity component.
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);

            // With request code 0 and FLAG_ONE_SHOT, the pending intent can be sent only once.
            // FLAG_UPDATE_CURRENT puts this push's extras in a pending intent not yet used.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder notification;
            notification = new NotificationCompat.Builder(this)
                    .setContentTitle(titreNotification)
                    .setTicker(ticker)
                    .setWhen(heure)
                    .setContentText(description)
                    .setSubText(null)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

            notification.setStyle(new NotificationCompat.BigTextStyle().bigText(description));

            notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

            NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification id is fixed, so a new push replaces the one still shown rather than
            // adding a second.
            mNM.notify(PushConstantes.getIdApplicationPush(), notification.build());

    }


    /**
     * Left empty: when the server drops pending messages, nothing is done.
     */
    @Override
    public void onDeletedMessages() {

    }
}
