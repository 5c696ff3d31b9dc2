/*
 * Builds and holds the app's WebViews, each loaded from an HTML page packaged under
 * android_asset/html. The constructor creates the player view first, which becomes the initial
 * focus, then the left-menu, right-menu and legal-notice views. All four share the same settings,
 * with JavaScript on, navigation blocked and the one InterfaceWeb registered as ProgNatif.
 * isFinLoad becomes true once the player page finishes loading and is never reset, and the focus
 * field only changes through setWebViewFocus. Construction creates views, so it must run on the UI
 * thread.
 */
package selvivo.activities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class webviews {

    private WebView webViewPlayer;
    private WebView webViewMenuGauche;
    private WebView webViewMenuDroit;
    private WebView webViewFrequences;
    private WebView webViewInfoGrandOuest;
    private WebView webViewHoroscope;
    private WebView webViewVideos;
    private WebView webViewMeteo;
    private WebView webViewSelect;
    private WebView webViewRechercheTitre;
    private WebView webViewMentionLegal;

    /**
     * Holds the player after construction and afterwards whatever WebView a caller passes to
     * setWebViewFocus, and this class reads it only through the getter.
     */
    private WebView webViewFocus;
    /**
     * Written only by the player's onPageFinished, on the UI thread, and read through isFinLoad.
     */
    private boolean isFinLoad = false;

    //id des webviews
    private static final int ID_WEBVIEW_PLAYER = 0;
    private static final int ID_WEBVIEW_GAUCHE = 1;
    private static final int ID_WEBVIEW_DROIT = 2;
    private static final int ID_WEBVIEW_DIRECT = 3;
    private static final int ID_WEBVIEW_INFOGRANDOUEST = 4;
    private static final int ID_WEBVIEW_FREQUENCE = 5;
    private static final int ID_WEBVIEW_VIDEO = 6;
    private static final int ID_WEBVIEW_METEO = 7;
    private static final int ID_WEBVIEW_RECHERCHETITRE = 8;
    private static final int ID_WEBVIEW_HOROSCOPE = 9;
    private static final int ID_WEBVIEW_SELECT = 10;
    private static final int ID_WEBVIEW_MENTIONLEGALES = 11;
    //
    private static final String url_page_indexHtml = "file:///android_asset/html/player.html";
    private static final String url_page_menuHtml_Droite = "file:///android_asset/html/menu_droit.html";
    private static final String url_page_menuHtml_Gauche = "file:///android_asset/html/droit.html";
    public static final String url_pageFrequences = "file:///android_asset/html/frequences.html";
    public static final String url_pageInfoGrandOuest = "file:///android_asset/html/infos_grand_ouest.html";
    public static final String url_pageHoroscope = "file:///android_asset/html/horoscope.html";
    public static final String url_pageMeteo = "file:///android_asset/html/meteo.html";
    public static final String url_pageRechercheTitre = "file:///android_asset/html/recherche_titre.html";
    public static final String url_pageVideo = "file:///android_asset/html/video.html";
    public static final String url_pageMentionLegal = "file:///android_asset/html/mention_legal.html";
    public static final String url_pageSelect = "file:///android_asset/html/select.html";


    public WebView getWebViewPlayer() {
        return webViewPlayer;
    }

    public WebView getWebViewMenuGauche() {
        return webViewMenuGauche;
    }

    public WebView getWebViewMenuDroit() {
        return webViewMenuDroit;
    }

    public WebView getWebViewFrequences() {
        return webViewFrequences;
    }
    public WebView getWebViewInfos() {
        return webViewInfoGrandOuest;
    }
    public WebView getWebViewHoroscope() {
        return webViewHoroscope;
    }
    public WebView getWebViewVideos() {
        return webViewVideos;
    }
    public WebView getWebViewMeteo() {
        return webViewMeteo;
    }
    public WebView getWebViewSelect() {
        return webViewSelect;
    }
    public WebView getWebViewRechercheTitre() {
        return webViewRechercheTitre;
    }
    public WebView getWebViewMentionLegal() {
        return webViewMentionLegal;
    }

    Context context;
    InterfaceWeb interfaceWeb;

    /**
     * The player is built first because only WebView_Player sets the focus, and Charger_WebView
     * returns each page view for the matching field.
     */
    public webviews(Context context, InterfaceWeb interfaceWeb){

        this.context = context;
        this.interfaceWeb = interfaceWeb;

        //création du web player puis des webviews des menus et des mentions légales
        WebView_Player(url_page_indexHtml, ID_WEBVIEW_PLAYER);
        webViewMenuGauche = Charger_WebView(url_page_menuHtml_Gauche, ID_WEBVIEW_GAUCHE);
        webViewMenuDroit = Charger_WebView(url_page_menuHtml_Droite, ID_WEBVIEW_DROIT);
        webViewMentionLegal = Charger_WebView(url_pageMentionLegal, ID_WEBVIEW_MENTIONLEGALES);

    }

    public WebView getWebViewFocus() {
        return webViewFocus;
    }

    public void setWebViewFocus(WebView webViewFocus) {
        this.webViewFocus = webViewFocus;
    }

    /**
     * A polled flag with no callback, true from the player's first finished page onward.
     */
    public boolean isFinLoad(){
        return isFinLoad;
    }

    /**
     * Gestion du webviewPlayer
     * */
    private void WebView_Player(String url,int id){
        //création du web player
        webViewPlayer = new WebView(context);
        webViewPlayer.setId(id);
        webViewPlayer.setHorizontalScrollBarEnabled(false);
        webViewPlayer.setVerticalScrollBarEnabled(false);
        webViewPlayer.getSettings().setLoadsImagesAutomatically(true);
        webViewPlayer.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webViewPlayer.getSettings().setDatabaseEnabled(true);
        // This builds /data/data/<package>/databases/, a path WebView ignores from API 19 on,
        // where it manages its database location itself.
        String databasePath = context.getPackageName() + "/databases/";
        webViewPlayer.getSettings().setDatabasePath("/data/data/" + databasePath);
        webViewPlayer.getSettings().setDomStorageEnabled(true);
        // The WebView cache is per application, so each view created here clears the cache for all
        // WebViews, including files on disk.
        webViewPlayer.clearCache(true);

        webViewPlayer.getSettings().setJavaScriptEnabled(true);

        webViewPlayer.getSettings().setAllowFileAccess(true);
        // File-scheme pages keep file access, but their scripts may not read content from
        // arbitrary origins.
        webViewPlayer.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Page scripts reach InterfaceWeb as window.ProgNatif, and from API 17 on only its
        // @JavascriptInterface methods are exposed.
        webViewPlayer.addJavascriptInterface(interfaceWeb, "ProgNatif");
        webViewPlayer.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks each console message as handled, so WebView does not log
                // it.
                return true;
            }
        });
        webViewPlayer.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels every navigation the page starts itself, such as a
                // clicked link, so the view stays on its asset page.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The only load signal kept, fired after each page finishes, and it never sets the
                // flag back to false.
                isFinLoad = true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The default returns null, so WebView fetches every resource normally.
                return super.shouldInterceptRequest(view, url);
            }

        });
        // Remote debugging is turned on only for debuggable builds on API 19 and above, the level
        // that added this call, and the switch applies to every WebView in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Loading starts only after both clients are set, so onPageFinished reaches this client.
        webViewPlayer.loadUrl(url);

        setWebViewFocus(webViewPlayer);

    }

    //création d'une webview de page
    private WebView Charger_WebView(String url,int id){
        //création web page
        WebView webview = new WebView(context);
        // Configured like the player, except that onPageFinished is empty and never sets
        // isFinLoad, and the view is returned instead of stored, leaving the caller to choose the
        // field.
        webview.setId(id);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webview.getSettings().setDatabaseEnabled(true);
        String databasePath = context.getPackageName() + "/databases/";
        webview.getSettings().setDatabasePath("/data/data/" + databasePath);
        webview.getSettings().setDomStorageEnabled(true);
        webview.clearCache(true);

        webview.getSettings().setJavaScriptEnabled(true);

        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webview.addJavascriptInterface(interfaceWeb, "ProgNatif");

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return true;
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            // Left empty, so only the player marks the end of loading.
            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Loading begins before the view is attached anywhere, so the page can finish before it is
        // shown.
        webview.loadUrl(url);
        return webview;


    }

}
