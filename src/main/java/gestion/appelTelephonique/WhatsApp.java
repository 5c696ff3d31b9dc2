/*
 * Opens a WhatsApp conversation with a number by starting a view intent on the public send link,
 * with an optional prefilled text.
 */
package gestion.appelTelephonique;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Ouvre WhatsApp sur une conversation avec un numéro.
 */
public class WhatsApp {

    private static final String URL_WHATSAPP = "https://api.whatsapp.com/send?phone=";

    public static void Appel_WhatSapp(Context context, String numero) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_WHATSAPP + Uri.encode(numero))));
    }

    public static void SMS_WhatSapp(Context context, String numero, String message) {
        // Both the number and the text are percent-encoded, so a number with + or a text with
        // spaces or & cannot break the query.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_WHATSAPP + Uri.encode(numero) + "&text=" + Uri.encode(message))));
    }
}
