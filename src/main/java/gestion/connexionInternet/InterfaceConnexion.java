package gestion.connexionInternet;

/**
 * Evénements de la connexion internet, reçus par l'activité.
 */
public interface InterfaceConnexion {

    void ConnexionDisponible(EtatsConnexionInternet isWifiOn, EtatsConnexionInternet isNetworkOn);

    void Connected();

    void DisConnected();

    void ConnexionInternetNonActive();

    void ConnexionInternetUrlNonValide();
}
