/*
 * Robolectric tests of the page-to-native bridge for mail, calls, pickers, messages and
 * statistics. Each test starts the app through Hote and calls a bridge method as the web page
 * would. It then checks the Intent the activity started, the dialog shown, or the javascript sent
 * back to the active page. Hote.arreter runs after each test so state does not carry over.
 */
package selvivo.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Jobs 7 (mail), 8 (appel, sms), 9 (date), 10 (heure), 11 (message), 12 (statistiques).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @After
    public void arreter() {
        Hote.arreter();
    }

    @Test
    public void email_adresseObjetEtTexte_objetParDefaut() {
        Hote hote = Hote.demarrer();
        // A given subject is used as is; the second call below shows an empty subject falling back
        // to Constantes.MAIL_OBJECT.
        hote.pont().Demande_Envoi_Email("contact@example.com", "Contact", "Bonjour");
        Intent mail = shadowOf(hote.activite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:contact@example.com"), mail.getData());
        assertEquals("Contact", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Bonjour", mail.getStringExtra(Intent.EXTRA_TEXT));

        hote.pont().Demande_Envoi_Email("contact@example.com", "", "Bonjour");
        assertEquals(Constantes.MAIL_OBJECT, shadowOf(hote.activite).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void appelSms_telSmsWhatsApp_numeroVideRien() {
        Hote hote = Hote.demarrer();
        MainActivity a = hote.activite;

        hote.pont().Passer_Appel_ou_Sms("TEL", "0102030405");
        Intent appel = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, appel.getAction());
        assertEquals(Uri.parse("tel:0102030405"), appel.getData());

        hote.pont().Passer_Appel_ou_Sms("SMS", "0102030405");
        Intent choix = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, choix.getAction());
        // The SMS goes through a chooser titled Radio, and the actual sms Intent sits in its
        // EXTRA_INTENT.
        assertEquals("Radio", choix.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent sms = choix.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("smsto:0102030405"), sms.getData());

        hote.pont().Passer_Appel_ou_Sms("TEL_WHATSAPP", "0102030405");
        assertEquals("https://api.whatsapp.com/send?phone=0102030405", shadowOf(a).getNextStartedActivity().getDataString());
        hote.pont().Passer_Appel_ou_Sms("SMS_WHATSAPP", "0102030405");
        // The link ends in an empty text parameter: this bridge call gives WhatsApp no prefilled
        // message.
        assertEquals("https://api.whatsapp.com/send?phone=0102030405&text=", shadowOf(a).getNextStartedActivity().getDataString());

        // An empty number or an empty type starts nothing, which is checked by the queue of
        // started activities being empty.
        hote.pont().Passer_Appel_ou_Sms("TEL", "");
        hote.pont().Passer_Appel_ou_Sms("", "0102030405");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void calendrier_jourChoisiEnvoyeALaPage() {
        Hote hote = Hote.demarrer();
        hote.pont().DemandeCalendrier_Historique();
        DatePickerDialog choix = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(choix.isShowing());
        // DatePickerDialog months are zero-based, so month 2 comes back as 03 in the dd/mm/yyyy
        // string.
        choix.updateDate(2026, 2, 5);
        choix.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        hote.tourner();
        assertEquals("javascript:Natif_Emetteur_Recuperation_JourCalendrier('05/03/2026');", hote.jsPageActive());
    }

    @Test
    public void heure_choisieEn24hEnvoyeeALaPage() {
        Hote hote = Hote.demarrer();
        hote.pont().DemandeHeur_Historique();
        TimePickerDialog choix = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(choix).getIs24HourView());
        // Hours and minutes are zero-padded: 9 and 5 become 09:05.
        choix.updateTime(9, 5);
        choix.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        hote.tourner();
        assertEquals("javascript:Natif_Emetteur_Recuperation_HeurCalendrier('09:05');", hote.jsPageActive());
    }

    @Test
    public void message_boutonsRappellentLaPage_pasDeSecondDialogue() {
        Hote hote = Hote.demarrer();
        // The last two arguments name javascript callbacks for the positive and negative buttons,
        // which are called with no arguments.
        hote.pont().showConfirm("Information", "Nouvelle émission", "cb", "cbAnnuler");
        android.app.AlertDialog message = Hote.dialogue();
        assertEquals("Information", shadowOf(message).getTitle().toString());
        assertEquals("En savoir +", message.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        hote.pont().showConfirm("Autre", "Second message", "cb", "cbAnnuler");
        // While a message is showing, a second showConfirm is ignored, and the same dialog stays
        // the latest one.
        assertSame(message, Hote.dialogue());

        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        hote.tourner();
        assertEquals("javascript:cb()", hote.jsPageActive());

        // Once the first message is closed, a new one can be shown.
        hote.pont().showConfirm("Autre", "Second message", "cb", "cbAnnuler");
        assertEquals("Autre", shadowOf(Hote.dialogue()).getTitle().toString());
        Hote.dialogue().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        hote.tourner();
        assertEquals("javascript:cbAnnuler()", hote.jsPageActive());
    }

    @Test
    public void statistiques_googleAnalyticsEtFirebase() {
        Hote hote = Hote.demarrer();
        hote.pont().Statistiques("Clic statistique");
        // The hit appears in the GAv4 log as one that would have been sent. The test waits for it,
        // with the action, the Smartphone category and the ANDROID label.
        hote.attendre(() -> ShadowLog.getLogsForTag("GAv4").stream().anyMatch(l -> l.msg.contains("Would have sent hit")
                && l.msg.contains("ea=Clic statistique, ec=Smartphone, el=ANDROID")));
        // Firebase receives the same action and category, as the categorie and action parameters
        // built in stats_firebase.event.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains("action=Clic statistique") && l.msg.contains("categorie=Smartphone")));
    }
}
