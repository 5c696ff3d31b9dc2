package selvivo.activities;

/**
 * Implemented by the host screen. InterfaceWeb calls these from the JavaScript bridge thread, so
 * any view work must be posted to the UI thread.
 */
public interface InterfaceWebListener {


    void Action_Menu(String nomPagehtml);
    void OuvertureSiteWeb(String urlInterface, String descriptif);

    void DemandeEnvoiMail(String adresseEmailDestinataire, String ObjetMail, String MessagemMail);
    void DemandeOuvertureMenu(String leftOrrigth);

    void ReceptionMessage(String title, String message, String textbutton, String textbuttonAnnuler);

    void DemandeAppelOuSms(String typeAppel, String numero);

    void DemandeCalendrier();

    void DemandeHeures();

    void Increment_Page(String nombrePage);

    void AutoriserOuvertureMenu(String orrigineMenu);

    void EnvoiStatistiques(String choixPacks);

    /**
     * idElement is one of "BTN_PRINCIPAL", "BTN_MENU_DROIT" or "BTN_VOLUME", as sent by
     * InterfaceWeb.
     */
    void PositionElement(String idElement, int left, int top, int right, int bottom, int width, int height);

    /**
     * Boxed Boolean; InterfaceWeb only ever passes false here, at the end of a page load.
     */
    void ActionPageChargement(Boolean bool);

    void Action_Click_WebRadio(String namePlay, String titreChemin, String sujet);
    void ChangeUrlPlayerAudio(String namePlay, String titreChemin);

    void AbonnementPush(boolean bool, String topic, String logo);

    void LireVideoOuAudio(String urlVideoAudio, String titreChemin);

}
