/*
 * The native side of the JavaScript bridge: InterfaceWeb calls these methods with the arguments a
 * page passed. Some methods serve several bridge calls, such as PositionElement with a fixed
 * element id and ChangeUrlPlayerAudio from both the radio click and the stream change.
 * Implementations run on the thread that entered the bridge.
 */
package selvivo.activities;

public interface InterfaceWebListener {


    void Action_Menu(String nomPagehtml);
    void OuvertureSiteWeb(String type, String siteWeb);

    void DemandeEnvoiMail(String adresseEmailDestinataire, String ObjetMail, String MessagemMail);
    void DemandeOuvertureMenu(String leftOrrigth);

    void ReceptionMessage(String title, String message, String callBack, String callWebAnnuler);

    void DemandeAppelOuSms(String typeAppel, String numero);

    void DemandeCalendrier();

    void DemandeHeures();

    void Increment_Page(String nombrePage);

    void AutoriserOuvertureMenu(String orrigineMenu);

    void EnvoiStatistiques(String choixPacks);

    /**
     * idElement is one of the fixed strings BTN_PRINCIPAL, BTN_MENU_DROIT or BTN_VOLUME set by
     * InterfaceWeb.
     */
    void PositionElement(String idElement, int largeurBase, int posX, int largeur, int hauteurBase, int posY, int hauteur);

    /**
     * A boxed Boolean, and InterfaceWeb's Pub_Fin_Load passes false.
     */
    void ActionPageChargement(Boolean modeChargement);

    void Action_Click_WebRadio(String namePlay, String titreChemin, String sujet);
    void ChangeUrlPlayerAudio(String url_fluideHD, String url_fluideSD);

    void AbonnementPush(boolean abonner, String topic, String callBack);

    void LireVideoOuAudio(String imageDefaut, String pathFichier);

}
