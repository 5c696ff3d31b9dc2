package gestion.analyseUrl;

/**
 * Résultat de la vérification des urls par AnalyseFlux.
 */
public interface interfaceAnalyseUrl {

    // Aucune des deux urls ne répond
    void ConnexionInternetUrlsNonValide();

    // Les urls sont vérifiées : AnalyseFlux.getUrl donne l'url à lire pour chacune
    void changeOrNewUrl(String Oldurl, String Newurl);
}
