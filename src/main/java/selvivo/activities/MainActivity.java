/*
 * Runs the app's single screen: web pages in several WebViews, a native audio stream player, two
 * side drawers, and native overlays (play/pause buttons and a volume bar) placed at positions that
 * the web pages report. Calls from the pages arrive through the InterfaceWebListener methods and
 * are answered by running JavaScript in the focused WebView through Execute_Javascript. Callbacks
 * from the player, push, calendar, permission, connectivity and wait-timer helpers come back into
 * this same object through its other interfaces. Shared fields decide what the overlays show and
 * what Back and onPause do: the play flags, the page history counter, the launched-activity id and
 * the stored element positions. onCreate has to run first, since every later callback uses the
 * objects it builds.
 */
package selvivo.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;

import com.google.gson.Gson;

import gestion.Contacts.email;
import gestion.DateHeures.CalendrierDate;
import gestion.DateHeures.InterfaceCalendrierDate;
import gestion.Fonctions.PositionElements;
import gestion.Fonctions.ThreadAttente;
import gestion.Fonctions.devices;
import gestion.Fonctions.interfaceThreadAttente;
import gestion.appelTelephonique.AppelTelephonique;
import gestion.appelTelephonique.WhatsApp;
import gestion.connexionInternet.ActionConnexion;
import gestion.connexionInternet.EtatsConnexionInternet;
import gestion.connexionInternet.InterfaceConnexion;
import gestion.permission.InterfacePermissions;
import gestion.permission.permission;
import gestion.playerAudio.interfaceMonPlayer;
import gestion.playerAudio.monPlayer;
import gestion.push.DataPush;
import gestion.push.PushConstantes;
import gestion.push.PushListener;
import gestion.push.PushManager;
import gestion.statistiques.stats;
import gestion.video.AudioVideo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * One instance is the listener for every helper it creates in onCreate. Callbacks from different
 * sources (WebView bridge, player, timers, push, drawers) therefore all land in the methods below
 * and share its fields.
 */
public class MainActivity extends AppCompatActivity implements interfaceMonPlayer, InterfaceWebListener, InterfaceCalendrierDate, SeekBar.OnSeekBarChangeListener, InterfaceMenuListener, interfaceThreadAttente, InterfaceConnexion, PushListener, InterfacePermissions {

    /**
     * Page name the web side sends for the player page. SwitchWebView and Action_Menu compare
     * against it, and SwitchWebView treats any other name as a secondary page.
     */
    private final static String PAGE_PRINCIPAL = "PLAYER";

    private final static String TAG = "MainActivity";

    /**
     * Timer for the player's start delay. Its end is reported to finThreadAttente with
     * ID_TIMER_TEMPO_PLAYER, which starts playback. threadAttentePush reports to the same
     * listener, so only the id tells the two apart.
     */
    ThreadAttente threadAttente;
    // Attente d'un push, à part de la temporisation du player qui arrête l'autre
    ThreadAttente threadAttentePush;
    // Infos InterfaceConnexion pour la gestion de la connexion internet
    ActionConnexion actionWifi;

    /**
     * Bridge object handed to the WebViews; calls from the pages reach this activity through the
     * InterfaceWebListener methods.
     */
    InterfaceWeb interfaceWeb;
    /**
     * Holds the player, menu and secondary WebViews and tracks which one has focus.
     * getWebViewFocus is the target of most JavaScript sent from here.
     */
    webviews mesWebView;

    AudioManager audio;

    /**
     * Stream player whose state changes come back through the Play_* callbacks below.
     */
    monPlayer player;

    // Valeurs du play
    Boolean monPlayer_isPlay = false;
    /**
     * Starts equal to monPlayer_isPlay, that is false. Both flags are only rewritten together,
     * through setMonPlayer_isPlay.
     */
    Boolean monPlayer_isWaiting = monPlayer_isPlay;
    /**
     * Stays true until the first ChangeUrlPlayerAudio call. That call sends its URLs straight to
     * the player; later calls only store them in streamHD and streamSD for PlayerAudio_Start.
     */
    Boolean isLoadFirstAudio = true;

    /**
     * URLs from ChangeUrlPlayerAudio calls made after the first one; they are handed to the player
     * at the next PlayerAudio_Start.
     */
    String streamHD = null;
    String streamSD = null;



    // Gestion des Calandriers et Heures
    CalendrierDate calendrierDate;

    // GEstion du SeekBar
    SeekBar seekBar_Volume;

    // Gestion du layout d'accueil
    RelativeLayout monLayoutElements;
    /**
     * Overlay layout used while the right drawer is open; it receives img_playPauseMenuDroit.
     */
    RelativeLayout monLayoutElementsMenuDroit;
    /**
     * Built in code rather than found in the layout. GestionShowHideElements hands it to
     * positionElements.ShowHideElement together with the stored BTN_PRINCIPAL position.
     */
    ImageView img_playPause;
    ImageView img_playPauseMenuDroit;

    // Historique de page
    private int HISTORIQUE_PAGE = 0;

    // Menu Drawer Natif
    DrawerLayout drawer;
    NavigationView menuGauche;
    NavigationView menuDroit;
    /**
     * Loading page, which gestionPageChargement shows until the web side calls
     * ActionPageChargement(false).
     */
    LinearLayout linearLayoutChargement;
    /**
     * Container of the player WebView. Gestion_Visibilite_Btn_Play_Pause and isShowPagePrincipal
     * read its visibility as "player page showing".
     */
    LinearLayout linearLayoutPrincipal;
    /**
     * Container that SwitchWebView empties and refills, so that it shows one secondary page
     * WebView at a time.
     */
    LinearLayout linearLayoutRubriques;
    LinearLayout linearLayoutGauche;
    LinearLayout linearLayoutDroit;
    MenuLateraux menuLateraux;

    // Gestion des permissions
    permission perm;

    // Gestion des mails
    email monEmail;

    // Gestion des images selon resolution
    PositionElements positionElements;
    /**
     * Screen positions reported by PositionElement, keyed by BTN_PRINCIPAL, BTN_VOLUME or
     * BTN_MENU_DROIT. GestionShowHideElements never shows an element that has no entry here. A new
     * report for the same key replaces the old one.
     */
    HashMap<String, PositionElements.infosElement>  listElement = new HashMap<String, PositionElements.infosElement>();

    // Gestion du push
    PushManager push;

    // Gestion des statistiques
    stats statistiques;

    // Boolean sur l'etat de l'application
    private boolean activityIsLife = false;
    /**
     * Request code of an activity this one has started for a result, or -1 for none. onPause
     * leaves the current page alone while a code is set, and onResume resets it to -1.
     */
    private int ID_ACTIVITY_LANCER = -1;
    /**
     * Id given to threadAttente for the player start delay and matched again in finThreadAttente.
     */
    private int ID_TIMER_TEMPO_PLAYER = 9876;

    /**
     * Shows or hides the loading page. While the loading page is showing, GestionShowHideElements
     * does nothing and a push that opened the app is held back.
     */
    GestionPageChargement gestionPageChargement;

    /**
     * Last message dialog shown by AfficherMessage. While it is still on screen, later messages
     * are dropped.
     */
    AlertDialog AlerDialogMessage = null;



/**
 * Read by AfficherMessage, which shows nothing unless this is true.
 */
public boolean isActivityIsLife() {
        return activityIsLife;
    }

    public void setActivityIsLife(boolean activityIsLife) {
        this.activityIsLife = activityIsLife;
    }


    public int getIdActivityLancer() {
        return ID_ACTIVITY_LANCER;
    }

    /**
     * Resets the launched-activity id to -1, the "none" value that onPause tests.
     */
    public void setIdActivityLancer() {
        this.ID_ACTIVITY_LANCER = -1;
    }


    /**
     * Must be called just before startActivityForResult, so that the onPause which follows does
     * not switch back to the player page.
     */
    public void setIdActivityLancer(int idActivityLancer) {
        this.ID_ACTIVITY_LANCER = idActivityLancer;
    }


    /**
     * Builds every view reference and helper before any of them can call back. The play/pause
     * click listeners are set last, after the player exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);



        //Gestion IHM
        monLayoutElements = (RelativeLayout) findViewById(R.id.relativeLayoutElements);
        monLayoutElementsMenuDroit = (RelativeLayout) findViewById(R.id.relativeLayoutElementsMenuDroit);

        seekBar_Volume = (SeekBar) findViewById(R.id.seekbar_Volume);
        // The bar starts hidden. GestionShowHideElements shows it once the page has reported a
        // BTN_VOLUME position.
        seekBar_Volume.setOnSeekBarChangeListener(this);
        seekBar_Volume.setVisibility(View.INVISIBLE);

        // Both play/pause images start hidden with the mobile play icon. The player callbacks
        // later set their icon and visibility.
        img_playPause = new ImageView(this);
        img_playPause.setImageResource(Constantes.imagePlayer_PlayMobile);
        img_playPause.setVisibility(View.INVISIBLE);

        img_playPauseMenuDroit = new ImageView(this);
        img_playPauseMenuDroit.setImageResource(Constantes.imagePlayer_PlayMobile);
        img_playPauseMenuDroit.setVisibility(View.INVISIBLE);

        // Instance du menu latération
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Gestion du menu droit et gauche
        menuDroit = (NavigationView) findViewById(R.id.menuDroit);
        // Each drawer takes 80% of the screen width, e.g. 864 px on a screen 1080 px wide.
        menuDroit.getLayoutParams().width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);

        menuGauche = (NavigationView) findViewById(R.id.menuGauche);
        menuGauche.getLayoutParams().width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);



        // Déclaration des LinearLayout de la page principal de l'application
        linearLayoutChargement = (LinearLayout) findViewById(R.id.linearLayout_Chargement);
        linearLayoutPrincipal = (LinearLayout) findViewById(R.id.linearLayout_playerPermanent);
        linearLayoutRubriques = (LinearLayout) findViewById(R.id.linearLayout_rubrique);
        linearLayoutGauche = (LinearLayout) findViewById(R.id.menu_gauche);
        linearLayoutDroit = (LinearLayout) findViewById(R.id.menu_droit);

        // Instance du manager de son
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Instance du menu latéraux
        menuLateraux = new MenuLateraux(this, drawer, menuGauche, menuDroit);
        menuLateraux.setListener(this);

        // Instance de la connexion
        actionWifi = new ActionConnexion(this);
        actionWifi.setListener(this);

        // Instance de la page principale
        gestionPageChargement = new GestionPageChargement(this, linearLayoutChargement, linearLayoutPrincipal);
        // The loading page is shown at once and stays until the web side reports through
        // ActionPageChargement(false) that it has finished.
        gestionPageChargement.showChargement();

        // Instance de l'interface java / WebView html
        interfaceWeb = new InterfaceWeb(this);
        interfaceWeb.setListener(this);

        // Instance du la classe de gestion des WebViews
        mesWebView = new webviews(this, interfaceWeb);

        // Instance du manager de permissions
        perm = new permission(this, this);
        perm.setListener(this);

        // Instance des statistiques
        statistiques = new stats(this);

        // Instance des mails
        monEmail = new email(this);

        // Instance de la gestion du calendrier
        calendrierDate = new CalendrierDate(this);
        calendrierDate.setListener(this);

        positionElements = new PositionElements(this);

        // Instance de la class du push
        push = PushManager.getInstance();
        push.setActivity(this);
        push.subscribe("all");
        push.setListener(this);

        // Instance de la class attente
        threadAttente = new ThreadAttente();
        threadAttente.setListener(this);
        threadAttentePush = new ThreadAttente();
        threadAttentePush.setListener(this);




        // Appel de la méthode de vérification de droits
        perm.checkPermission(CheckPermission());

        // Controle Permanente de la connexion wifi
        actionWifi.checkConnexionInternet();




        // Configuration du lecteur audio
        InitialisationPlayerAudio();

        // Ajout des WebViews du site internet
        IntegrationWebView();





        // Toggles playback. While playing it pauses; in every other state (paused, waiting, error,
        // loaded) it starts.
        img_playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMonPlayer_isPlay())
                    PlayerAudio_Pause();
                else
                    PlayerAudio_Start();
            }
        });


        // Same toggle for the copy of the button shown over the right drawer.
        img_playPauseMenuDroit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMonPlayer_isPlay())
                    PlayerAudio_Pause();
                else
                    PlayerAudio_Start();
            }
        });


    }



    /**
     * Runs once the permission answers are known. When READ_PHONE_STATE is granted, it fetches the
     * PushManager instance. A null map does nothing.
     */
    private void StartFonctionallite(Map<String, Integer> valRetAccess) {
        if (valRetAccess != null)
            // Si on a la gestion du numéro de téléphone
            if (valRetAccess.containsKey(Manifest.permission.READ_PHONE_STATE) && valRetAccess.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                PushManager.getInstance();
            }
    }

    /**
     * Maps the explanation shown to the user onto the permission it covers. The text is the key,
     * so each entry needs different wording, or a later put would replace an earlier one.
     */
    private Map<String, String> CheckPermission() {
        // Declaration des valeurs de permission
        Map<String, String> valeurPermission = new HashMap<String, String>();
        valeurPermission.put("Passée un appel : pour pouvoir appeler le standard " + Constantes.getNameApplication(this, "") + ".", Manifest.permission.CALL_PHONE);
        valeurPermission.put("Envoie sms : pour envoyer un sms au standard " + Constantes.getNameApplication(this, "") + ".", Manifest.permission.SEND_SMS);
        valeurPermission.put("Aux données du téléphone : pour couper le son lors de la réception d'un appel.", Manifest.permission.READ_PHONE_STATE);
        valeurPermission.put("Aux contacts : pour recevoir des notifications.", Manifest.permission.GET_ACCOUNTS);

        return valeurPermission;
    }

    ////////////////////////////////////////////////////////////////
    // Méthode de Redérection de la Methode d'affichage des permission dans java,
    // et non dans la classe
    ////////////////////////////////////////////////////////////////
    @Override
    public void ShowPermission(final String titre, final String message, final String perms[]) {

        // Run on UI Thread --------------------------------------------------------
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The dialog is built on the UI thread. It offers only a Oui button, which
                // requests perms with REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS, the code that
                // onRequestPermissionsResult checks for.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(titre);
                builder.setMessage(message);

                builder.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ActivityCompat.requestPermissions(MainActivity.this, perms, permission.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                    }
                });

                builder.create();
                builder.show();

            }
        });
        //End Run on UI Thread --------------------------------------------------------
    }


    /**
     * Called when the right drawer opens. It records a statistic, then tells the right-menu page
     * through its Natif_Emetteur_Ouverture_Menu_Droit function.
     */
    @Override
    public void onOpenMenuDroit() {

        this.statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_MENU_DROIT);

        /** Call the javascript method */
        Execute_Javascript(this.mesWebView.getWebViewMenuDroit(), "Natif_Emetteur_Ouverture_Menu_Droit()");
    }




    @Override
    public void onOpenMenuGauche() {

        statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_MENU_GAUCHE);
    }

    //////////////////////////////////////////////////////////////
    //                          Position des WebViews dans      //
    //                          le Layout                       //
    //////////////////////////////////////////////////////////////
    private void IntegrationWebView() {

        // LayoutParam
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);

        // Gestion de la page principal
        this.linearLayoutPrincipal.addView(mesWebView.getWebViewPlayer(), params);

        // Gestion du menu de gauche
        this.linearLayoutGauche.addView(mesWebView.getWebViewMenuGauche(), params);

        // Gestion du menu de droite
        if (MenuLateraux.getMenuDroitAutoriser())
            this.linearLayoutDroit.addView(mesWebView.getWebViewMenuDroit(), params);


    }

    ///////////////////////////////////////////////////////////////////////////
    //                     INTERROGATION DE LA CLASS d'INTERFACE INTERNET           //
    /////////////////////////////////////////////////////////////////////////
    public void SwitchWebView(final WebView webviewSelect, final String webviewSelectNom) {

        // Version multi thread
        runOnUiThread(new Runnable() {
            // All view changes are posted to the UI thread, so the switch may not have happened
            // yet when SwitchWebView returns.
            @Override
            public void run() {
                Log.w(TAG, "Insertion webview du nom : " + webviewSelectNom);

                // PLAYER only swaps which container is visible. The player WebView stays inside
                // linearLayoutPrincipal, and the history is not touched.
                if (webviewSelectNom.equals(PAGE_PRINCIPAL)) {
                    MainActivity.this.linearLayoutPrincipal.setVisibility(View.VISIBLE);
                    MainActivity.this.linearLayoutRubriques.setVisibility(View.INVISIBLE);
                    MainActivity.this.mesWebView.setWebViewFocus(mesWebView.getWebViewPlayer());
                } else {

                    // Any secondary page sets the history to 1, so the next Back goes to the
                    // player page (see onKeyDown).
                    MainActivity.this.setHistoriquePage(1);

                    MainActivity.this.mesWebView.setWebViewFocus(webviewSelect);
                    try {
                        Log.w(TAG, "Ouverture webview  : " + webviewSelectNom);
                        MainActivity.this.linearLayoutPrincipal.setVisibility(View.INVISIBLE);
                        MainActivity.this.linearLayoutRubriques.setVisibility(View.VISIBLE);
                        // The rubriques container holds one page at a time, so it is emptied
                        // before the selected WebView is added.
                        MainActivity.this.linearLayoutRubriques.removeAllViews();

                        // LayoutParam
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        MainActivity.this.linearLayoutRubriques.addView(webviewSelect, params);
                    } catch (Exception e1) {
                        // If adding throws, the view is removed from the rubriques container and
                        // added once more. A second failure is only logged.
                        Log.w(TAG, " 1er Erreur Ouverture webview  : " + webviewSelectNom);
                        Log.w(TAG, "1er Erreur : " + e1);

                        try {
                            // Supprimer si besoin
                            MainActivity.this.linearLayoutRubriques.removeView(webviewSelect);

                            // LayoutParam
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            // Rajouter une nouvelle
                            MainActivity.this.linearLayoutRubriques.addView(webviewSelect, params);
                        } catch (Exception e2) {
                            Log.w(TAG, "2eme Erreur Ouverture webview : " + webviewSelectNom);
                            Log.w(TAG, "2eme Erreur : " + e2);
                        }
                    }


                }

                // Both drawers are closed after either kind of switch.
                MainActivity.this.menuLateraux.CloseMenu(MenuLateraux.ALL_MENU);

            }
        });


    }

    private boolean isShowPagePrincipal(){
        return this.linearLayoutPrincipal.getVisibility() == View.VISIBLE;
    }


    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings a running MainActivity in the task to the front
     * instead of stacking a new one. This is used when the player notification is tapped.
     */
    private void ShowActivityPrincipal(){

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

    }



    /**
     * Ignores a null or empty address. Otherwise it records the address as a statistic, switches
     * back to the player page, then opens the address with ACTION_VIEW for a result.
     */
    public void OuvertureSiteWeb(String siteWeb, int demandeID) {

        if (siteWeb != null && !siteWeb.equals("")) {

            // Statistiques
            statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_OUVERTURE_SITE_WEB + siteWeb);

            // Ouverture du Player
            Action_Menu(PAGE_PRINCIPAL);

            // URI de la page web
            Uri uri = Uri.parse(siteWeb);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The id is set before startActivityForResult because the onPause that follows reads
            // it. onActivityResult shows the overlays again when demandeID is SITEWEB_EXTERNE.
            setIdActivityLancer(demandeID);
            startActivityForResult(intent, demandeID);
        }
    }






    /**
     * History values: 0 is the player (home) page, 1 is a first secondary page, and higher values
     * are deeper pages that Back steps down from one at a time.
     */
    private void setHistoriquePage(int newHistoriquePage) {
        this.HISTORIQUE_PAGE = newHistoriquePage;
    }

    private int getHistoriquePage() {
        return this.HISTORIQUE_PAGE;
    }




    ///////////////////////////////////////////////////////////////////////////////////
    //                      Implementation de InterfaceWebListener                      //
    //             Ecoute des evenements d'ouverture de pages                          //
    /////////////////////////////////////////////////////////////////////////////////

    @Override
    public void Action_Menu(String page) {

        // A null or unknown name is ignored; only PLAYER and MENTIONS_LEGALES are handled.
        if (page != null)
            switch (page) {

                // Back to the player page: the native overlays are shown again, and the player
                // page is asked to refresh its display.
                case PAGE_PRINCIPAL:
                    this.statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_SPEC_PLAYER);
                    SwitchWebView(this.mesWebView.getWebViewPlayer(), page);
                    GestionShowHideElements(PositionElements.SUPPRIMER_AJOUTER_ELEMENT);
                    Execute_Javascript(this.mesWebView.getWebViewFocus(), "Natif_Emetteur_Maj_Player();");
                    break;

                // The legal page hides the native overlays while it is shown.
                case "MENTIONS_LEGALES":
                    this.statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_SPEC_MENTIONS_LEGALES);
                    SwitchWebView(this.mesWebView.getWebViewMentionLegal(), page);
                    GestionShowHideElements(PositionElements.SUPPRIMER_ELEMENT);
                    Execute_Javascript(this.mesWebView.getWebViewFocus(), "Natif_Emetteur_Maj_MentionLegales()");
                    break;

            }

    }

    /**
     * Passes the click to the focused page's Action_Click_WebRadio function and closes the drawers
     * on the UI thread. It then points the player at streamHD for both URL arguments and starts
     * it.
     */
    @Override
    public void Action_Click_WebRadio(String title, String streamHD, String sujet) {
        Execute_Javascript(this.mesWebView.getWebViewFocus(), "Action_Click_WebRadio('" + title + "', '" + streamHD + "', '" + sujet + "')");

        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.menuLateraux.CloseMenu(MenuLateraux.ALL_MENU);
            }
        });

        // Changement de fluide en cours de route
        this.player.changeOrNewUrl(streamHD, streamHD);

        // On redemande une nouvelle lecture
        this.player.start();
    }

    /**
     * A YOUTUBE link pauses the player first, but only when the address is non-empty. Every call
     * then goes to OuvertureSiteWeb with SITEWEB_EXTERNE, which itself ignores empty addresses.
     */
    @Override
    public void OuvertureSiteWeb(String type, String SiteWeb) {
        if (SiteWeb != null && type != null && !SiteWeb.equals("")) {
            if (type.equals("YOUTUBE"))
                this.player.pause();
        }
        OuvertureSiteWeb(SiteWeb, Constantes.SITEWEB_EXTERNE);
    }

    @Override
    public void DemandeEnvoiMail(String adresseDest, String sujet, String corps) {
        if (this.monEmail != null) {
            this.monEmail.Envoyer_Un_Mail(adresseDest, sujet, corps);
        }
    }

    /**
     * Only "D" (right) and "G" (left) open a drawer; any other value is ignored.
     */
    @Override
    public void DemandeOuvertureMenu(String menuACtionner) {
        if (menuACtionner != null && !menuACtionner.equals("")) {
            if (menuACtionner.equals("D"))
                menuLateraux.OpenMenu(MenuLateraux.MENU_DROIT);
            else if (menuACtionner.equals("G"))
                menuLateraux.OpenMenu(MenuLateraux.MENU_GAUCHE);
        }
    }

    /**
     * The statistic is sent for any non-empty type, even one that matches none of the handled
     * values TEL, SMS, TEL_WHATSAPP and SMS_WHATSAPP.
     */
    @Override
    public void DemandeAppelOuSms(String typeAppelOuSms, String NumeroPhone) {
        if (typeAppelOuSms != null && !typeAppelOuSms.equals("") && NumeroPhone != null && !NumeroPhone.equals("")) {

            if (this.statistiques != null)
                this.statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_APPEL_STANDARD);

            if (typeAppelOuSms.equals("TEL"))
                AppelTelephonique.PasserUnAppel(this, NumeroPhone);
            else if (typeAppelOuSms.equals("SMS"))
                AppelTelephonique.EnvoieUnSms(this, Constantes.getNameApplication(this, ""), "", NumeroPhone);

            // A second, separate test. At most one of the four types can match, so each call
            // starts at most one call or message.
            if (typeAppelOuSms.equals("TEL_WHATSAPP"))
                WhatsApp.Appel_WhatSapp(this, NumeroPhone);
            else if (typeAppelOuSms.equals("SMS_WHATSAPP"))
                WhatsApp.SMS_WhatSapp(this, NumeroPhone, "");
        }
    }

    /**
     * The chosen date comes back through dateSelectionner, which passes it to the focused page.
     */
    @Override
    public void DemandeCalendrier() {
        if (this.calendrierDate != null) {
            this.calendrierDate.AfficherCalendrier();
        }
    }

    /**
     * The chosen time comes back through HeureSelectionner.
     */
    @Override
    public void DemandeHeures() {
        if (this.calendrierDate != null) {

            this.calendrierDate.AfficherHeures();
        }
    }

    /**
     * Sets the history depth from a number sent as a string; e.g. "2" makes the next Back call
     * Natif_Emetteur_Maj_Actus. A non-numeric string makes Integer.parseInt throw
     * NumberFormatException, which is not caught here.
     */
    @Override
    public void Increment_Page(String nomPage) {
        if (nomPage != null) {
            this.setHistoriquePage(Integer.parseInt(nomPage));
        }
    }

    /**
     * Boolean.parseBoolean gives true only for "true", in any letter case; values such as "yes" or
     * "1" are passed on as false.
     */
    @Override
    public void AutoriserOuvertureMenu(String valeur) {
        if (valeur != null && !valeur.equals("")) {
            boolean bValeur = Boolean.parseBoolean(valeur);
            this.menuLateraux.AutoriserShowMenu(bValeur);
        }
    }

    @Override
    public void EnvoiStatistiques(String codeStatistiques) {
        if (this.statistiques != null) {
            this.statistiques.envoieStat(devices.isStringTablette(this), codeStatistiques);
        }
    }

    /**
     * The first call switches the player's URLs at once. Later calls only store them, and
     * PlayerAudio_Start applies them at the next start, so a stream that is already playing keeps
     * going until then.
     */
    @Override
    public void ChangeUrlPlayerAudio(String url_fluideHD, String url_fluideSD) {
        if (this.isLoadFirstAudio) {

            this.isLoadFirstAudio = false;
            this.player.changeOrNewUrl(url_fluideHD, url_fluideSD);
        } else {

            this.streamHD = url_fluideHD;
            this.streamSD = url_fluideSD;
        }
    }

    /**
     * false means the page has finished loading, so the player page is shown. true brings the
     * loading page back and hides the overlays.
     */
    @Override
    public void ActionPageChargement(Boolean modeChargement) {
        if (gestionPageChargement != null) {
            if (!modeChargement)

                AfficherPagePrincipal();

            else {

                gestionPageChargement.showChargement();

                GestionShowHideElements(PositionElements.SUPPRIMER_ELEMENT);
            }
        }
    }

    /**
     * Shows an "En savoir +" button that calls callBack and a "Fermer" button that calls
     * callWebAnnuler. A null or empty callBack leaves out the first button.
     */
    @Override
    public void ReceptionMessage(String titre, String corps, String callBack, String callWebAnnuler) {
        AfficherMessage(titre, corps, "En savoir +", callBack, "Fermer", callWebAnnuler);
    }

    /**
     * Subscribes to or unsubscribes from the topic. When callBack is non-empty, the result is
     * reported to it; e.g. topic news with callBack cb gives cb('Abonnement au topic news ->
     * true'). An empty topic or a null push manager does nothing.
     */
    @Override
    public void AbonnementPush(boolean abonner, String topic, String callBack) {

        if (!topic.isEmpty()) {

            if (abonner) {
                if (this.push != null) {
                    boolean bResult = this.push.subscribe(topic);

                    if (!callBack.isEmpty())
                        Execute_Javascript(this.mesWebView.getWebViewFocus(), callBack + "('Abonnement au topic " + topic + " -> " + bResult + "')");
                }
            } else {
                if (this.push != null) {
                    boolean bResult = this.push.unsubscribe(topic);

                    if (!callBack.isEmpty())
                        Execute_Javascript(this.mesWebView.getWebViewFocus(), callBack + "('Désabonnement au topic " + topic + " -> " + bResult + "')");
                }
            }
        }
    }

    /**
     * Both arguments must be non-empty, but only the file path is used. The image passed on to
     * AudioVideo is always empty.
     */
    @Override
    public void LireVideoOuAudio(String imageDefaut, String pathFichier) {

        if (imageDefaut != null && pathFichier != null && !imageDefaut.isEmpty() && !pathFichier.isEmpty())
            LireVideoOuAudio(pathFichier);

    }

    /**
     * hideChargement has to come first, because GestionShowHideElements does nothing while the
     * loading page is showing. Push data in the launching intent is inspected next, then the
     * overlays are shown and the player start delay begins.
     */
    private void AfficherPagePrincipal() {

        gestionPageChargement.hideChargement();

        // Gérer les infos venant du push si existe
        this.push.InspectionIntentExtra();

        GestionShowHideElements(PositionElements.SUPPRIMER_AJOUTER_ELEMENT);

        // When this wait ends, finThreadAttente calls PlayerAudio_Start.
        if (this.threadAttente != null)
            this.threadAttente.TimerAttente(ID_TIMER_TEMPO_PLAYER, new Bundle(), 6000, 5000);

    }

/** FIN Implementation de InterfaceWebListener ************************************************************************* */




    ///////////////////////////////////////////////////////////////////////////////
    //                      Implementation de PositionElements                      //
    //                      Calcul de la position des images                       //
    /////////////////////////////////////////////////////////////////////////////////
// BTN_PRINCIPAL -- BTN_VOLUME -- BTN_MENU_DROIT

    @Override
    public void PositionElement(final String idTypeElement, final int largeurBase, final int posX, final int largeur, final int hauteurBase, final int posY, final int hauteur) {

        // The main button and the volume bar are placed relative to the player container, and the
        // right-menu button relative to the right drawer container. Each result replaces any
        // earlier entry for that id.
        if (idTypeElement.equals("BTN_PRINCIPAL")) {
            // Calcul de la position des images de la page d'accueil
            PositionElements.infosElement infosElement = positionElements.Position_Btn(linearLayoutPrincipal, idTypeElement, largeurBase, posX, largeur, hauteurBase, posY, hauteur);
            listElement.put(idTypeElement, infosElement);
        }
        if (idTypeElement.equals("BTN_VOLUME")) {
            PositionElements.infosElement infosElement = positionElements.Position_Btn(linearLayoutPrincipal, idTypeElement, largeurBase, posX, largeur, hauteurBase, posY, hauteur);
            listElement.put(idTypeElement, infosElement);
        }
        if (idTypeElement.equals("BTN_MENU_DROIT")) {
            PositionElements.infosElement infosElement = positionElements.Position_Btn(linearLayoutDroit, idTypeElement, largeurBase, posX, largeur, hauteurBase, posY, hauteur);
            listElement.put(idTypeElement, infosElement);
        }

        // Redraws the overlays with the new position. An unknown id is not stored, but it still
        // triggers this refresh.
        GestionShowHideElements(PositionElements.SUPPRIMER_AJOUTER_ELEMENT);
    }

    /**
     * Runs arg_chaine in webview by loading it as a javascript: URL on the UI thread. The WebView
     * argument is fixed when this method is called, not when the runnable runs.
     */
    public void Execute_Javascript(final WebView webview, final String arg_chaine) {
/** Envoie d'un code java script vers la webview */
// Execution d'une fonction en  Javascript
        MainActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                webview.loadUrl("javascript:" + arg_chaine);
            }
        });
    }

    /**
     * Does nothing while the loading page is showing. With the right drawer closed, codeFonction
     * applies to the main play/pause button and the volume bar. With the drawer open, it applies
     * only to the drawer's button, and only while that drawer is allowed and the player is
     * playing.
     */
    public void GestionShowHideElements(String codeFonction) {
        if (!gestionPageChargement.isShowPageChargement()) {
            if (!menuLateraux.isOpen(menuDroit)) {
                if (listElement.containsKey("BTN_PRINCIPAL")) {
                    PositionElements.infosElement infosElement = listElement.get("BTN_PRINCIPAL");
                    positionElements.ShowHideElement(monLayoutElements, img_playPause, infosElement, codeFonction);
                }

                if (listElement.containsKey("BTN_VOLUME")) {
                    PositionElements.infosElement infosElement = listElement.get("BTN_VOLUME");
                    positionElements.ShowHideElement(monLayoutElements, seekBar_Volume, infosElement, codeFonction);
                    // Syncs the bar with the system music volume each time the bar is shown or
                    // hidden.
                    InitVolume();
                }
            } else {
                if (listElement.containsKey("BTN_MENU_DROIT") && MenuLateraux.getMenuDroitAutoriser() && isMonPlayer_isPlay()) {
                    PositionElements.infosElement infosElement = listElement.get("BTN_MENU_DROIT");
                    positionElements.ShowHideElement(monLayoutElementsMenuDroit, img_playPauseMenuDroit, infosElement, codeFonction);
                }

            }
        }
    }

    /**
     * Sets visibility first, then the icon. bGestionImage true gives the play icon, false the
     * pause icon.
     */
    public void GestionBtnPlayPause(int codeVisibilite, boolean bGestionImage) {
        Gestion_Visibilite_Btn_Play_Pause(codeVisibilite);
        Type_Device_return_Image(bGestionImage);
    }

    private void Gestion_Visibilite_Btn_Play_Pause(int iVisibility) {
        // The requested visibility applies only while the player container is visible; otherwise
        // both buttons are forced hidden. Exceptions from setVisibility are swallowed.
        int ret = this.linearLayoutPrincipal.getVisibility();
        try {

                if (ret == View.VISIBLE) {
                    img_playPause.setVisibility(iVisibility);
                    if (MenuLateraux.getMenuDroitAutoriser())
                        img_playPauseMenuDroit.setVisibility(iVisibility);
                }
                else {
                    img_playPause.setVisibility(View.INVISIBLE);
                    if (MenuLateraux.getMenuDroitAutoriser())
                        img_playPauseMenuDroit.setVisibility(View.INVISIBLE);
                }

        } catch (Exception e) {
        }


        // If the right drawer is on screen, its button takes the requested visibility even when
        // the player container is hidden. This overrides the step above.
        if (this.drawer != null)
            if (MenuLateraux.getMenuDroitAutoriser())
                if (this.drawer.isDrawerVisible(this.menuDroit))
                    try {
                        img_playPauseMenuDroit.setVisibility(iVisibility);
                    } catch (Exception e) {
                    }
    }

    /**
     * Chooses icons by device type: play icons when bPlay is true, pause icons otherwise. The
     * drawer button uses the same Mobile_Menu_Droit icons on tablets and phones.
     */
    public void Type_Device_return_Image(Boolean bPlay) {

        if (bPlay) {
            if (!devices.isTablette(this)) {
                img_playPause.setImageResource(Constantes.imagePlayer_PlayMobile);
                if (MenuLateraux.getMenuDroitAutoriser()) {
                    img_playPauseMenuDroit.setImageResource(Constantes.imagePlayer_PlayMobile_Menu_Droit);
                }
            } else {
                img_playPause.setImageResource(Constantes.imagePlayer_PlayTablette);
                if (MenuLateraux.getMenuDroitAutoriser()) {
                    img_playPauseMenuDroit.setImageResource(Constantes.imagePlayer_PlayMobile_Menu_Droit);
                }
            }

        } else {// si pause
            if (!devices.isTablette(this)) {
                img_playPause.setImageResource(Constantes.imagePlayer_PauseMobile);

                if (MenuLateraux.getMenuDroitAutoriser()) {
                    img_playPauseMenuDroit.setImageResource(Constantes.imagePlayer_PauseMobile_Menu_Droit);
                }
            } else {
                img_playPause.setImageResource(Constantes.imagePlayer_PauseTablette);
                if (MenuLateraux.getMenuDroitAutoriser()) {
                    img_playPauseMenuDroit.setImageResource(Constantes.imagePlayer_PauseMobile_Menu_Droit);
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////
    //                  INTEGRATION DU BOUTTON SON DANS LE HEADER  //
    ///////////////////////////////////////////////////////////////
    private void InitVolume() {
        // Sets the bar's range to the maximum music volume and its position to the current volume,
        // clamped to 0..max. E.g. max 15 and current 7 give position 7.
        if (seekBar_Volume != null) {

            // Obtenir le volume maximal defini
            int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            seekBar_Volume.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

            // Obtenir le volume Actuel
            int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (currentVolume <= 0)
                currentVolume = 0;

            if (currentVolume < maxVolume)
                maxVolume = currentVolume;

            seekBar_Volume.setProgress(maxVolume);
        }

    }

    /**
     * With ajout true, newProgress is added to the current music volume (the volume keys pass +1
     * or -1); the sum is clamped to 0..max and written to both stream and bar. With ajout false,
     * newProgress is a bar position: the stream is set to max × newProgress/max, truncated by the
     * int cast.
     */
    public void IHM_Btn_Volume(int newProgress, Boolean ajout) {

        try {
            // Obtenir le volume maximal defini
            int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            seekBar_Volume.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

            double valeurMaxVolume = (double) newProgress / maxVolume;

            if (ajout) {
                // Obtenir le volume Actuel
                int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) + newProgress;

                // Clamping examples with max 15: current 0 with -1 gives -1, which is raised to 0;
                // current 15 with +1 gives 16, which is not below 15, so 15 is kept.
                if (currentVolume <= 0)
                    currentVolume = 0;

                if (currentVolume < maxVolume)
                    maxVolume = currentVolume;

                // Flags 0 sets the volume without asking the system to show its volume panel.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                seekBar_Volume.setProgress(maxVolume);
            } else {
                int percentageVolume = (int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * valeurMaxVolume);
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, percentageVolume, 0);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Calls from setMax and setProgress arrive here with fromUser false, so syncing the bar never
     * writes the stream volume.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Seul un déplacement par l'utilisateur change le volume (setMax et setProgress rappellent aussi)
        if (fromUser)
            IHM_Btn_Volume(progress, false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

/** Implementation de calendrier  ************************************************************************* */

    @Override
    public void dateSelectionner(String jourCalendrier) {
        // Passes the date picked after DemandeCalendrier to the focused page's
        // Natif_Emetteur_Recuperation_JourCalendrier function.
        Execute_Javascript(this.mesWebView.getWebViewFocus(), "Natif_Emetteur_Recuperation_JourCalendrier('" + jourCalendrier + "');");
    }

    @Override
    public void HeureSelectionner(String heureCalendrier) {
        // Passes the time picked after DemandeHeures to the focused page.
        Execute_Javascript(this.mesWebView.getWebViewFocus(), "Natif_Emetteur_Recuperation_HeurCalendrier('" + heureCalendrier + "');");

    }

/** FIN Implementation de calendrier  ************************************************************************* */


    ///////////////////////////////////////////////////////////////////////////////////
    //                      Gestion du Player Audio                                    //
    /////////////////////////////////////////////////////////////////////////////////

    private void InitialisationPlayerAudio() {

        // Configuration de l'objet PlayerAudio
        this.player = new monPlayer(this, this);
        this.player.setListener(this);
        this.player.create();

        // On initialise la notification
        this.player.showNotificationMusic(true);

        // Propriétés du player
        this.player.setPlayMusicsAutomatique(false);

        // Default HD and SD stream URLs, kept until the web side sends others through
        // ChangeUrlPlayerAudio.
        this.player.changeOrNewUrl(Constantes.STREAM_HD_DEFAUT, Constantes.STREAM_SD_DEFAUT);
    }


    /**
     * Closes the stream. Called from onDestroy and QuitterApplication.
     */
    private void ArretPlayerAudio() {
        // finish Streaming
        this.player.close();
    }

    /**
     * Once ChangeUrlPlayerAudio has run, the stored streamHD and streamSD are set on the player
     * before each start. Before that, the player keeps its current URLs.
     */
    private void PlayerAudio_Start() {

        if (!this.isLoadFirstAudio)
            this.player.changeOrNewUrl(streamHD, streamSD);

        // On demande la lecture
        this.player.start();
    }

    public void PlayerAudio_Pause() {


        // On demande l'arret de la lecture
        this.player.pause();
    }

    public boolean isMonPlayer_isPlay() {
        return this.monPlayer_isPlay;
    }

    public boolean isMonPlayer_isWaiting() {
        return this.monPlayer_isWaiting;
    }

    /**
     * Across the callbacks below, isPlay is true only after Play_Played. isWaiting is false after
     * Play_Played and Play_Paused and true after Stopped, Error, Waiting and Charger. The button
     * toggle reads isPlay.
     */
    public void setMonPlayer_isPlay(boolean newMonPlayer_isPlay, boolean newMonPlayer_isWaiting) {
        this.monPlayer_isPlay = newMonPlayer_isPlay;
        this.monPlayer_isWaiting = newMonPlayer_isWaiting;
    }

/** Implementation de l'interface interfaceMonPlayer  ************************************************************************* */

    @Override
    public void Play_Played() {
        // Playing: button shown with the pause icon, not waiting.
        GestionBtnPlayPause(View.VISIBLE, false);
        this.setMonPlayer_isPlay(true, false);
    }

    @Override
    public void Play_Stopped() {
        // Stopped: button hidden, marked as waiting.
        GestionBtnPlayPause(View.INVISIBLE, false);
        this.setMonPlayer_isPlay(false, true);
    }

    @Override
    public void Play_Paused() {
        // Paused: button shown with the play icon, neither playing nor waiting, so a tap starts
        // playback again.
        GestionBtnPlayPause(View.VISIBLE, true);
        this.setMonPlayer_isPlay(false, false);
    }

    @Override
    public void Play_Error() {
        // Error: button hidden with the play icon, marked as waiting.
        GestionBtnPlayPause(View.INVISIBLE, true);
        this.setMonPlayer_isPlay(false, true);
    }


    @Override
    public void Play_Error_Recurrente() {

        // No callback names are given, so the dialog has only a Fermer button and runs no
        // JavaScript. AfficherMessage drops it if another message is still open.
        this.AfficherMessage("Erreur détectée", "La lecture du son audio rencontre un problème.\nVeuillez ressayer plus tard, Merci", "", "", "Fermer", "");


    }


    @Override
    public void Play_Waiting() {
        // Waiting: button hidden with the play icon.
        GestionBtnPlayPause(View.INVISIBLE, true);
        this.setMonPlayer_isPlay(false, true);
    }

    @Override
    public void Play_Charger() {
        // Loaded: button shown with the play icon but still marked as waiting, so a tap starts
        // playback.
        GestionBtnPlayPause(View.VISIBLE, true);
        this.setMonPlayer_isPlay(false, true);
    }


    @Override
    public void Notification_Cliquer() {
        // A tap on the player notification brings this activity back to the front.
        ShowActivityPrincipal();
    }



    /**
     * When the player asks to close, the activity finishes, and onDestroy then closes the player.
     */
    @Override
    public void Play_Close() {
        // On ferme l'application
        this.finish();
    }

/** FIN Implementation de l'interface interfaceMonPlayer  ************************************************************************* */


    ///////////////////////////////////////////////////////////////////////////////////
    //                      Gestion de la connexion                                  //
    /////////////////////////////////////////////////////////////////////////////////
    /** Implementation de la connexion  ************************************************************************* */


    @Override
    public void ConnexionDisponible(EtatsConnexionInternet isWifiOn, EtatsConnexionInternet isNetworkOn) {
        // Si les connexion ne sont pas active on demande à l'utilisateur d'avoir une connexion
        if (isWifiOn == EtatsConnexionInternet.ETAT_CONNEXION_INEXISTANTE && isNetworkOn == EtatsConnexionInternet.ETAT_CONNEXION_INEXISTANTE) {
            // The dialog appears only when neither Wi-Fi nor mobile data exists; any other
            // combination is silent.
            this.AfficherMessageConnexion();
        }
    }

    @Override
    public void Connected() {
        // Listener à la reconnexion

    }

    @Override
    public void DisConnected() {
        // Listener à la coupure de connexion
    }



    @Override
    public void ConnexionInternetNonActive() {

    }

    @Override
    public void ConnexionInternetUrlNonValide() {

    }

/** Fin Implementation de la connexion  ************************************************************************* */


/** Implementation du push  ************************************************************************* */

    @Override
    public void onTokenChanged(String token) {

    }


    /**
     * A push received while the app runs is counted, then FormatPush delivers it to the page and
     * shows it natively.
     */
    @Override
    public void onMessagereceved(DataPush myPush) {
        /* Uniquement la réception du push :*/

        this.statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_PUSH);


        // Renvoie l'alerte au niveau du javascript
        FormatPush(myPush);
    }

    @Override
    public void onNotificationOpen(DataPush myPush) {
        /* Pour L'ouverture de l'application par le push :
         * Si la page principale n'est pas chargée, le push est mis en attente
         * et traité à la fin du thread d'attente */

        this.statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_PUSH);

        // The push is held back while the loading page is showing or the WebViews have not
        // finished loading. It is stored as Gson JSON in a Bundle and given to threadAttentePush;
        // finThreadAttente handles the end of that wait.
        if (this.gestionPageChargement.isShowPageChargement() || !this.mesWebView.isFinLoad()) {
            Bundle bundle = new Bundle();
            Gson gson = new Gson();
            String pushD = gson.toJson(myPush);

            bundle.putString(PushConstantes.getIdBundlePush(), pushD);
            this.threadAttentePush.TimerAttente(Constantes.ID_ATTENTE_SHOW_PUSH, bundle, 100, 8000);
        } else
            FormatPush(myPush);

    }


    public void FormatPush(DataPush myPush) {

        // nextBalise holds the text that closes the current argument and opens the next. It is
        // changed after each use.
        String callFonction = "Natif_PushReceived('", nextBalise = "','";

        if (myPush.getTitre() != null)
            callFonction += echapperChaineJavascript(myPush.getTitre());

        callFonction += nextBalise;
        nextBalise = "', [";

        if (myPush.getCorps() != null)
            callFonction += echapperChaineJavascript(myPush.getCorps());

        callFonction += nextBalise;
        nextBalise = "]);/*Ecrit dans le java*/";

        // A null data map leaves the array empty, giving [].
        if (myPush.getDatas() != null) {
            try {

                Set<String> cles = myPush.getDatas().keySet();
                if (cles.size() > 0) {
                    for (String cle : cles) {
                        callFonction += "{\"key\":\"" + echapperChaineJavascript(cle) + "\", \"value\":\"" + echapperChaineJavascript(String.valueOf(myPush.getDatas().get(cle))) + "\"},";
                    }
                    // Drops the comma after the last object. An empty map skips both the loop and
                    // this trim.
                    callFonction = callFonction.substring(0, callFonction.length() - 1);
                }

            } catch (Exception ignored) {
                // ignore pour ne pas envoyer les datas
            }

        }

        // Closes the array and the call. After the script, the raw title and body go to a native
        // dialog with only a Fermer button, because both callbacks are null.
        callFonction += nextBalise;

        // Execution de la méthode designé
        Execute_Javascript(this.mesWebView.getWebViewFocus(), callFonction);

        // Affichage du message en natif
        this.ReceptionMessage(myPush.getTitre(), myPush.getCorps(), null, null);
    }

    // Conversion d'un texte en contenu de chaine litterale javascript
    private static String echapperChaineJavascript(String valeur) {
        // null becomes an empty string, so a missing title or body gives ''.
        if (valeur == null)
            return "";
        // The builder has room for 16 extra characters. Each escape adds 5, so text with many
        // escapes makes the builder grow.
        StringBuilder sb = new StringBuilder(valeur.length() + 16);
        for (int i = 0; i < valeur.length(); i++) {
            char c = valeur.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029' || c == 0x7F) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

/** Fin Implementation du push  ************************************************************************* */


/** Implementation de thread attente  ************************************************************************* */

    @Override
    public void progressionThreadAttente(int idUniqueThread, Bundle bundle) {


        // Progress ticks change nothing here; a held push is handled only when its wait ends.
        if (idUniqueThread == Constantes.ID_ATTENTE_SHOW_PUSH)
            this.gestionPageChargement.isShowPageChargement();
    }

    /**
     * At the end of the push wait, if the page is ready, the JSON is turned back into a DataPush
     * and delivered; if the page is still loading, that push is not delivered. At the end of the
     * player delay, playback starts.
     */
    @Override
    public void finThreadAttente(int idUniqueThread, Bundle bundle) {
        //////////////////////////////////////////////////////////////////////
        // Si ce n'est pas le Player
        if (idUniqueThread == Constantes.ID_ATTENTE_SHOW_PUSH)
            if (!this.gestionPageChargement.isShowPageChargement() && this.mesWebView.isFinLoad())
                if (bundle != null) {
                    String bundleString = bundle.getString(PushConstantes.getIdBundlePush());
                    if (bundleString != null) {
                        // Recuperation du object Push à partir d'une chaine de charactere
                        Gson gson = new Gson();
                        DataPush pushReceper = gson.fromJson(bundleString, DataPush.class);
                        // Renvoie l'alerte au niveau du javascript
                        FormatPush(pushReceper);
                    }
                }

        //////////////////////////////////////////////////////////////////////
        // Si c'est le Player

        if (idUniqueThread == this.ID_TIMER_TEMPO_PLAYER)
            PlayerAudio_Start();

    }

/** Fin Implementation de thread attente  ************************************************************************* */


    public void LireVideoOuAudio(String pathFichier) {

        // Pauses the stream, then opens AudioVideo with the file path. When AudioVideo returns,
        // onActivityResult starts the stream again.
        if (pathFichier != null && !pathFichier.isEmpty()) {
            // Mettre en pause la lecture du podcast
            this.PlayerAudio_Pause();
            // Passer en parametre le lien vers l'image et le lien vers le podcast

            Intent intent = new Intent(this, AudioVideo.class);
            intent.putExtra(AudioVideo.getIdPathSonVideo(), pathFichier);
            intent.putExtra(AudioVideo.getIdImageDefautSonVideo(), "");
            // The id is set before the start, so the onPause that follows keeps the current page.
            setIdActivityLancer(Constantes.ID_LECTURE_AUDIO_VIDEO);
            startActivityForResult(intent, Constantes.ID_LECTURE_AUDIO_VIDEO);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setActivityIsLife(true);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        getIdActivityLancer();

        setActivityIsLife(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Coming to the foreground clears the launched-activity id, so the next pause without a
        // launch returns to the player page.
        this.statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_PREMIER_PLAN);
        setActivityIsLife(true);
        setIdActivityLancer();
    }

    @Override
    public void onPause() {
        super.onPause();

        // When this activity has not opened a website or the media player, a pause sends the UI
        // back to the player page.
        if (getIdActivityLancer() == -1) {
            Action_Menu(PAGE_PRINCIPAL);
        }

        setActivityIsLife(true);
        this.statistiques.envoieStat(devices.isStringTablette(this), "Application Mise en Arriére Plan");
    }

    @Override
    public void onDestroy() {
        // The player is closed together with the activity.
        super.onDestroy();
        ArretPlayerAudio();
        setActivityIsLife(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from a website, the overlays are shown again. Back from AudioVideo, the stream that
        // LireVideoOuAudio paused is restarted.
        if (requestCode == Constantes.SITEWEB_EXTERNE) {// Retour du site web
            GestionShowHideElements(PositionElements.SUPPRIMER_AJOUTER_ELEMENT);
        } else if (requestCode == Constantes.ID_LECTURE_AUDIO_VIDEO) { // Activité audiovisuel
            PlayerAudio_Start();
        }

        // Si la vue web courante n'est pas le player, on masque les elements
        if (this.mesWebView.getWebViewFocus() != this.mesWebView.getWebViewPlayer()) {
            // WebView references are compared: when any page other than the player has focus, the
            // overlays are hidden again, undoing the step above.
            GestionShowHideElements(PositionElements.SUPPRIMER_ELEMENT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code used in ShowPermission is handled. permissions and grantResults
        // are paired by index into a name-to-result map for StartFonctionallite, then the raw
        // arrays go to perm.
        if (requestCode == permission.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {

            Map<String, Integer> resultat = new HashMap<String, Integer>();
            for (int iCompteur = 0; iCompteur < permissions.length; iCompteur++) {
                resultat.put(permissions[iCompteur], grantResults[iCompteur]);
            }

            StartFonctionallite(resultat);
            // On appelle la classe de vérification et la méthode de proccessus
            this.perm.RequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Volume keys move the music volume by one step through IHM_Btn_Volume. Returning true
        // keeps the system from handling the key as well.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            IHM_Btn_Volume(1, true);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            IHM_Btn_Volume(-1, true);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {

            // With both drawers closed, Back walks the page history: above 1 it calls
            // Natif_Emetteur_Maj_Actus, at 1 it returns to the player page, and either way it
            // decrements; at 0 it asks whether to quit. E.g. from 2: script call, then 1; Back
            // again: player page, then 0; again: the quit dialog.
            if (!drawer.isDrawerOpen(menuDroit) && !drawer.isDrawerOpen(menuGauche)) {
                if (getHistoriquePage() != 0) { // if not Home
                    if (getHistoriquePage() > 1) { // if not first Page
                        Execute_Javascript(this.mesWebView.getWebViewFocus(), "Natif_Emetteur_Maj_Actus();");
                    } else {
                        Action_Menu(PAGE_PRINCIPAL);
                    }

                    setHistoriquePage(getHistoriquePage() - 1);
                } else {
                    Quitter();
                }
            } else {
                // With a drawer open, Back only closes the drawers.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.menuLateraux.CloseMenu(MenuLateraux.ALL_MENU);
                    }
                });
            }
            // Back is always consumed here, so leaving goes through the Quitter dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*Methodes de gestion d'affichage de message et d'action*/

    public void AfficherMessageConnexion() {
        // A non-cancelable dialog with three ways out: turn on Wi-Fi, quit through the Quitter
        // confirmation, or turn on mobile data.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Aucune connexion disponible");
                builder.setMessage("L'application " + Constantes.getNameApplication(MainActivity.this, "")
                        + " requiert une connexion internet. Souhaitez-vous ");
                builder.setCancelable(false);
                builder.setPositiveButton("activer la wifi", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        MainActivity.this.actionWifi.startWifi();
                    }
                });
                builder.setNeutralButton("Quitter", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        MainActivity.this.Quitter();
                    }
                });
                builder.setNegativeButton("activer les données mobiles", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        MainActivity.this.actionWifi.startNetwork();
                    }
                });

                builder.create();
                builder.show();

            }
        });
    }

    /**
     * The message is shown only while activityIsLife is true; otherwise it is dropped.
     */
    public void AfficherMessage(final String titre, final String msg, final String labelValider, final String callValider, final String labelFermer, final String callFermer) {
        if (this.isActivityIsLife())
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // A message dialog still on screen wins: the new one is dropped, not queued.
                    if (AlerDialogMessage != null && AlerDialogMessage.isShowing())
                        return;

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(titre);
                    builder.setMessage(msg);
                    builder.setCancelable(false);
                    // Fermer is always present. When callFermer is non-empty, it calls that page
                    // function with no arguments; e.g. onClose runs onClose().
                    builder.setNegativeButton(labelFermer, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                            if (callFermer != null && !callFermer.isEmpty())
                                MainActivity.this.Execute_Javascript(MainActivity.this.mesWebView.getWebViewFocus(), callFermer + "()");
                        }
                    });

                    // The validate button exists only when callValider is non-empty.
                    if (callValider != null && !callValider.equals("")) {
                        builder.setPositiveButton(labelValider, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                MainActivity.this.Execute_Javascript(MainActivity.this.mesWebView.getWebViewFocus(), callValider + "()");
                            }
                        });
                    }
                    builder.create();
                    // Keeps the shown dialog for the check at the top of this runnable.
                    AlerDialogMessage = builder.show();

                }
            });
    }

    // End Methodes de gestion d'affichage de message et d'action

    public void Quitter() {

        // Asks for confirmation. Oui ends through QuitterApplication; Non runs the connection
        // check again, which can bring back the no-connection dialog.
        final String question = "Souhaitez vous réellement quitter " + Constantes.getNameApplication(this, "") + " ?";

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(question).setCancelable(false).setPositiveButton("Oui", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                QuitterApplication();
            }
        }).setNegativeButton("Non", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                actionWifi.checkConnexionInternet();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Sends the quit statistic, closes the stream, then finishes the activity.
     */
    private void QuitterApplication() {
        this.statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_QUITTER);
        this.ArretPlayerAudio();
        finish();
    }

}
