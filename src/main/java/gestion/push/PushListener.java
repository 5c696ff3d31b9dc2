package gestion.push;

/**
 * Evénements du push, reçus par l'activité.
 */
public interface PushListener {

    void onTokenChanged(String token);

    void onMessagereceved(DataPush myPush);

    void onNotificationOpen(DataPush myPush);
}
