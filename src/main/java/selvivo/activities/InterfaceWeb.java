/*
 * Bridges JavaScript running in the app's WebViews to native code. Each @JavascriptInterface
 * method forwards its arguments to the InterfaceWebListener set through setListener, and most of
 * them log the call first. While no listener is set, every call is dropped silently. The webviews
 * class registers one instance under the name ProgNatif, so page scripts call these methods as
 * ProgNatif.method(...). Calls arrive on a WebView background thread rather than the UI thread, so
 * listener implementations must move any view work to the UI thread themselves.
 */
package selvivo.activities;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class InterfaceWeb {

    /**
     * Null until setListener is called, and every bridge method tests it before forwarding.
     */
    InterfaceWebListener interfaceControleur;
    Context mContext;
    String TAG = "InterfaceWeb";

    /** Instantiate the interface and set the context */
    public InterfaceWeb(Context c) {
        mContext = c;
    }

    /**
     * Can be replaced at any time, and passing null switches all forwarding off again.
     */
    public void setListener(InterfaceWebListener interfaceControleur){
        this.interfaceControleur = interfaceControleur;
    }


    //gestion menu web javascript menu
    @JavascriptInterface
    public void ouverture_WebViewSelect_Menu(String nomPagehtml,String sousMenuVisible){
        Log.i(TAG, "ouverture_WebViewSelect_Menu --> : " + nomPagehtml );
        if(interfaceControleur != null){
            // Only the page name is handed to the listener.
            interfaceControleur.Action_Menu(nomPagehtml);
        }
    }

    //gestion lien web
    @JavascriptInterface
    public void  Demande_ouvertureLienWeb(String type,String siteWeb) {
        Log.i(TAG, "Demande_ouvertureLienWeb --> : " + type );
        if(interfaceControleur != null){
            // Both strings go through unchanged, and the listener decides how type selects the way
            // siteWeb is opened.
            interfaceControleur.OuvertureSiteWeb(type, siteWeb);
        }
    }

    //envoi MAIL gestion
    @JavascriptInterface
    public void Demande_Envoi_Email(String adresseEmailDestinataire,String ObjetMail,String MessagemMail){
        Log.i(TAG, "Demande_Envoi_Email --> : " + adresseEmailDestinataire );
        if(interfaceControleur != null){
            // The address, subject and body are forwarded as given, with no checks here.
            interfaceControleur.DemandeEnvoiMail(adresseEmailDestinataire, ObjetMail, MessagemMail);
        }
    }

    //gestion ouverture menu
    @JavascriptInterface
    public void OuvrirMenuPosition(String leftOrrigth) {
        Log.i(TAG, "OuvrirMenuPosition --> : " + leftOrrigth );
        if(interfaceControleur != null){
            interfaceControleur.DemandeOuvertureMenu(leftOrrigth);
        }
    }

    /**
     * All four strings are forwarded unchanged, and unlike most bridge methods nothing is logged.
     */
    @JavascriptInterface
    public void showConfirm(String title, String message, String callBack,String callWebAnnuler) {
        if(interfaceControleur != null){
            interfaceControleur.ReceptionMessage(title, message, callBack, callWebAnnuler);
        }
    }

    //gestion demande appel ou sms
    @JavascriptInterface
    public void Passer_Appel_ou_Sms(String typeAppel,String numero) {
        Log.i(TAG, "Passer_Appel_ou_Sms --> : " + typeAppel +" - "+numero );
        if(interfaceControleur != null){
            interfaceControleur.DemandeAppelOuSms(typeAppel, numero);
        }
    }

    //gestion demande calendrier historique
    @JavascriptInterface
    public void DemandeCalendrier_Historique(){
        Log.i(TAG, "DemandeCalendrier_Historique" );
        if(interfaceControleur != null){
            interfaceControleur.DemandeCalendrier();
        }
    }

    //gestion demande heures historique
    @JavascriptInterface
    public void DemandeHeur_Historique(){
        Log.i(TAG, "DemandeCalendrier_Historique" );
        if(interfaceControleur != null){
            interfaceControleur.DemandeHeures();
        }
    }

    //gestion page actualité
    @JavascriptInterface
    public void Increment_Page_Actus(String nombrePage){
        Log.i(TAG, "Increment_Page_Actus " + nombrePage );
        if(interfaceControleur != null){
            // The page count stays a String here, and any parsing is left to the listener.
            interfaceControleur.Increment_Page(nombrePage);
        }
    }

    //gestion autorisation ouverture menu
    @JavascriptInterface
    public void Autorisation_OuvertureMenu(String orrigineMenu){
        Log.i(TAG, "Autorisation_OuvertureMenu " + orrigineMenu );
        if(interfaceControleur != null){
            interfaceControleur.AutoriserOuvertureMenu(orrigineMenu);
        }
    }


    //gestion demande statistiques
    @JavascriptInterface
    public void Statistiques(String choixPacks){
        Log.i(TAG, "Statistiques " + choixPacks );
        if(interfaceControleur != null){
            interfaceControleur.EnvoiStatistiques(choixPacks);
        }
    }

    //sans effet
    @JavascriptInterface
    public void showToast(String toast) {
    }



    //gestion position bouton play
    @JavascriptInterface
    public void Position_BtnPlay(int largeurBase, int posX, int largeur, int hauteurBase, int posY, int hauteur) {
        Log.i(TAG, "Position_BtnPlay" );
        if(interfaceControleur != null){
            // Position_BtnPlay, Position_BtnPlay_MenuDroit and Position_BtnVolume share one
            // listener call and differ only in the fixed id string (BTN_PRINCIPAL, BTN_MENU_DROIT
            // or BTN_VOLUME) that tells the listener which native element the six numbers
            // describe.
            interfaceControleur.PositionElement("BTN_PRINCIPAL", largeurBase, posX, largeur, hauteurBase, posY, hauteur);
        }
    }

    /* gestion position bouton play du menu droit */
    @JavascriptInterface
    public void Position_BtnPlay_MenuDroit(int largeurBase, int posX, int largeur, int hauteurBase, int posY, int hauteur) {
        Log.i(TAG, "Position_BtnPlay_MenuDroit" );
        if(interfaceControleur != null){
            interfaceControleur.PositionElement("BTN_MENU_DROIT", largeurBase, posX, largeur, hauteurBase, posY, hauteur);
        }
    }

    @JavascriptInterface
    public void Position_BtnVolume(int largeurBase, int posX, int largeur, int hauteurBase, int posY, int hauteur) {

        Log.i(TAG, "Position_BtnVolume" );
        if(interfaceControleur != null){
            interfaceControleur.PositionElement("BTN_VOLUME", largeurBase, posX, largeur, hauteurBase, posY, hauteur);
        }
    }

    //fin de chargement de la page
    @JavascriptInterface
    public void Pub_Fin_Load() {
        Log.i(TAG, "Pub_Fin_Load" );
        if(interfaceControleur != null){
            // The end of page loading is reported as modeChargement false.
            interfaceControleur.ActionPageChargement(false);
        }
    }

    /* --------------player js vers android---------------------------*/
    //gestion des liens vers radio
    @JavascriptInterface
    public void Action_Click_WebRadio(String namePlay, String titreChemin,String sujet){
        if(interfaceControleur != null){
            // ChangeUrlPlayerAudio runs before Action_Click_WebRadio, so the listener already
            // holds the new addresses when it handles the click, and titreChemin fills both the HD
            // and the SD address.
            interfaceControleur.ChangeUrlPlayerAudio(titreChemin, titreChemin);
            interfaceControleur.Action_Click_WebRadio(namePlay, titreChemin, sujet);
        }
    }


    //changement du flux audio
    @JavascriptInterface
    public void Fluxs_Musique(String url_fluideHD, String url_fluideSD){
        Log.i(TAG, "Fluxs_Musique" );
        if(interfaceControleur != null){
            // The order is HD first, then SD, matching the listener's parameters.
            interfaceControleur.ChangeUrlPlayerAudio(url_fluideHD, url_fluideSD);
        }
    }


    //action topic push vers java
    @JavascriptInterface
    public void ActionPushTopic(boolean abonner, String topic,String callBack){
        Log.i(TAG, "Je souhaite m'abonner " + abonner + " au topic"+  topic);
        if(interfaceControleur != null){
            // abonner is passed through unchanged; the log above reads true as a request to subscribe
            // to the topic.
            interfaceControleur.AbonnementPush(abonner, topic,callBack);
        }
    }


    //gestion video lecture
    @JavascriptInterface
    public void Demande_GestionFluxAudioVideo(String imageDefaut,String pathFichier){
        if(interfaceControleur != null){
            // Both strings are forwarded as given, and the listener chooses between video and
            // audio.
            interfaceControleur.LireVideoOuAudio(imageDefaut, pathFichier);
        }
    }

}
