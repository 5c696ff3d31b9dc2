package gestion.appelTelephonique;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Appel et sms vers un numéro.
 */
public class AppelTelephonique {

    // Passe l'appel (permission CALL_PHONE)
    public static void PasserUnAppel(Context context, String numero) {
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + numero)));
    }

    // Ouvre l'application de sms sur le numéro avec le message, dans un choix titré
    public static void EnvoieUnSms(Context context, String titre, String message, String numero) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numero));
        intent.putExtra("sms_body", message);
        context.startActivity(Intent.createChooser(intent, titre));
    }
}
