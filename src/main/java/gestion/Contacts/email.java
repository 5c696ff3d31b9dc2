package gestion.Contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import selvivo.activities.Constantes;

/**
 * Ouvre l'application de mail sur un message à écrire.
 */
public class email {

    Context context;

    public email(Context context) {
        this.context = context;
    }

    public void Envoyer_Un_Mail(String adresseDest, String sujet, String corps) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + adresseDest));
        // Sans objet donné par la page, on prend l'objet des mails de l'application
        intent.putExtra(Intent.EXTRA_SUBJECT, (sujet == null || sujet.isEmpty()) ? Constantes.MAIL_OBJECT : sujet);
        intent.putExtra(Intent.EXTRA_TEXT, corps);
        context.startActivity(intent);
    }
}
