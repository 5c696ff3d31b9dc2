package gestion.analyseUrl;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Vérifie en tâche de fond les deux urls données par AnalyseFlux : une url qui répond (statut
 * inférieur à 400) devient l'url où elle aboutit après les redirections, une url qui échoue "".
 */
public class ConnexionInternetAnalyseUrl extends AsyncTask<String, Void, String[]> {

    private static final int DELAI_CONNEXION = 5000;
    private final AnalyseFlux analyseFlux;

    public ConnexionInternetAnalyseUrl(AnalyseFlux analyseFlux) {
        this.analyseFlux = analyseFlux;
    }

    @Override
    protected String[] doInBackground(String... urls) {
        return new String[]{urls[0], TestUrl(urls[0]), urls[1], TestUrl(urls[1])};
    }

    @Override
    protected void onPostExecute(String[] retour) {
        analyseFlux.ConnexionInternet_RetourTestUrl(retour[0], retour[1], retour[2], retour[3]);
    }

    private static String TestUrl(String url) {
        if (url == null || url.isEmpty())
            return "";
        HttpURLConnection connexion = null;
        try {
            connexion = (HttpURLConnection) new URL(url).openConnection();
            connexion.setInstanceFollowRedirects(true);
            connexion.setConnectTimeout(DELAI_CONNEXION);
            connexion.setReadTimeout(DELAI_CONNEXION);
            if (connexion.getResponseCode() < 400)
                return connexion.getURL().toString();
        } catch (Exception e) {
            // url non valide
        } finally {
            if (connexion != null)
                connexion.disconnect();
        }
        return "";
    }
}
