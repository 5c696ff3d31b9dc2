/*
 * Reads whether the wifi and mobile networks are connected and hands both states to the listener.
 * When neither is up, it offers two ways out: turning wifi on directly, or opening the mobile data
 * settings. The listener must be set before checkConnexionInternet, otherwise the check runs but
 * reports nothing.
 */
package gestion.connexionInternet;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Lit l'état du wifi et des données mobiles, et aide l'utilisateur à en activer un.
 */
public class ActionConnexion {

    Context context;
    InterfaceConnexion interfaceConnexion;

    public ActionConnexion(Context context) {
        this.context = context;
    }

    public void setListener(InterfaceConnexion listener) {
        this.interfaceConnexion = listener;
    }

    public void checkConnexionInternet() {
        ConnectivityManager connectivite = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each type is queried separately, and a null NetworkInfo counts as no connection rather
        // than failing.
        EtatsConnexionInternet wifi = getEtat(connectivite.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
        EtatsConnexionInternet mobile = getEtat(connectivite.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));

        if (interfaceConnexion != null) {
            interfaceConnexion.ConnexionDisponible(wifi, mobile);
        }
    }

    private EtatsConnexionInternet getEtat(NetworkInfo info) {
        return (info != null && info.isConnected()) ? EtatsConnexionInternet.ETAT_CONNEXION_EXISTANTE : EtatsConnexionInternet.ETAT_CONNEXION_INEXISTANTE;
    }

    public void startWifi() {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The boolean returned by setWifiEnabled is ignored, so a refused request is not reported
        // here.
        wifi.setWifiEnabled(true);
    }

    // Une application ne peut pas activer les données mobiles : on ouvre leurs réglages
    public void startNetwork() {
        context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
    }
}
