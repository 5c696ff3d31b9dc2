package gestion.connexionInternet;

/**
 * Etat d'une connexion (wifi ou données mobiles).
 */
public enum EtatsConnexionInternet {
    ETAT_CONNEXION_EXISTANTE,
    ETAT_CONNEXION_INEXISTANTE
}
