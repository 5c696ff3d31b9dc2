/*
 * Rather than asserting, this runs the app in Robolectric and prints what the user would face. It
 * prints the last url or javascript each of the four web views received and whether the loading
 * panel is visible. It also prints each open alert dialog with its title and message, the
 * notification count and the service's foreground notification. In DemarrageTest,
 * Hote.demarrer(false, null) is the start that shows the permissions dialog.
 */
package selvivo.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Démarre l'application dans son hôte, Robolectric, et affiche ce que montre l'écran :
 * mvn -B -q test -Dtest=Demarrage
 */
@RunWith(RobolectricTestRunner.class)
public class Demarrage {

    @Test
    public void demarrer() {
        Hote hote = Hote.demarrer(false, null);
        MainActivity a = hote.activite;
        System.out.println("Page principale : " + Hote.dernierJs(a.mesWebView.getWebViewPlayer()));
        System.out.println("Menu de gauche  : " + Hote.dernierJs(a.mesWebView.getWebViewMenuGauche()));
        System.out.println("Menu de droite  : " + Hote.dernierJs(a.mesWebView.getWebViewMenuDroit()));
        System.out.println("Mentions légales: " + Hote.dernierJs(a.mesWebView.getWebViewMentionLegal()));
        System.out.println("Chargement affiché : " + (a.linearLayoutChargement.getVisibility() == View.VISIBLE));
        // Only dialogs still showing are printed; closed ones stay in the shadow list.
        for (android.app.Dialog dialogue : ShadowDialog.getShownDialogs())
            if (dialogue.isShowing() && dialogue instanceof AlertDialog)
                System.out.println("Dialogue : " + shadowOf((AlertDialog) dialogue).getTitle() + "\n" + shadowOf((AlertDialog) dialogue).getMessage());
        NotificationManager nm = (NotificationManager) hote.app.getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println("Notifications : " + shadowOf(nm).getAllNotifications().size()
                + ", service au premier plan : " + shadowOf(hote.service.get()).getLastForegroundNotification());
    }
}
