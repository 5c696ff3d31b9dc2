package gestion.analyseUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each url as it was asked for to the url returned by the check. getUrl returns "" for a
 * null, empty or unknown key.
 */
public class AnalyseFlux {

	private static final String TAG 				= "AnalyseFlux";

	private Map<String, String> 					list;
	private ConnexionInternetAnalyseUrl 			task;
	// Vérifications lancées dont le résultat n'est pas encore revenu
	private int 									nbTachesEnCours = 0;
	
	public AnalyseFlux() {
		list = new HashMap<String, String>();
	}
		
		// Déclaration de l'interface
		interfaceAnalyseUrl interfaceAnalyseUrl;
		
		// Fonction pour liée l'interface depuis l'activité principale
		public void setListener(interfaceAnalyseUrl listener) {
			interfaceAnalyseUrl = listener; 
		}
	
	// getter and setter ... 
		
		private	Map<String, String> getList() {
			return list;
		}
		private	void	AddUrl(String url) {
			if((url != null) && (!url.equals("")) && !(getList().containsKey(url))) {
				getList().put(url, url);
			}
		}
		
		private	void	UpdateUrl(String Oldurl,String Newurl) {
			if((Oldurl != null) && (!Oldurl.equals("")) && (getList().containsKey(Oldurl))) {
				getList().put(Oldurl, Newurl);
			}
		}
		public		String	getUrl(String key) {
			if((key != null) && (!key.equals("")) && (getList().containsKey(key))) {
				return getList().get(key);
			}
			return "";
		}
		
		public		boolean	isUrlPresente(String url) {
			if((url != null) && (!url.equals("")) && (getList().containsKey(url))) {
				return true;
			}
			return false;
		}
		
		private		void	ClearList() {
			 getList().clear();
		}
		
		public		void	ConnexionInternet_TestUrl(String Oldurl,String Newurl) {
			
			// The check runs only if at least one of the two urls is new. Each url first maps to
			// itself. Null or empty urls are not stored but are still passed to the task.
			if(!isUrlPresente(Oldurl) || !isUrlPresente(Newurl)) {
				String[] urls = {Oldurl,Newurl};
				
				// Ajout des urls dans la liste
				AddUrl(Newurl);
				AddUrl(Oldurl);
				
				// on lance si besoin la classe thread demander connexion internet
				nbTachesEnCours++;
				task = new ConnexionInternetAnalyseUrl(this);
				task.execute(urls);
			}
		}
		
		
		// Retour si la vérification si l'url est valide
		// Recoit la liste des urls valide
		public	void	ConnexionInternet_RetourTestUrl(String Oldurl,String RetourOldurl,
												String Newurl,String RetourNewurl) {
			
			// on interrompt la tache, sauf si une plus récente attend encore son résultat
			if (--nbTachesEnCours == 0) task.cancel(true);
			// si les deux urls sont non valides on le signale
			if(RetourOldurl.equals("") && RetourNewurl.equals("")) {
				if(interfaceAnalyseUrl != null) {
					interfaceAnalyseUrl.ConnexionInternetUrlsNonValide();
				}
			}else {
				
				// Mise à jour de la liste avec les bonnes urls 
				UpdateUrl(Oldurl,RetourOldurl);
				UpdateUrl(Newurl,RetourNewurl);
					// on déclanche le debut flux 
					if(interfaceAnalyseUrl != null) {
						interfaceAnalyseUrl.changeOrNewUrl(Oldurl,Newurl);
					}
				}
		}
}
