package gestion.push;

/**
 * Clés des données d'un push de l'application.
 */
public class PushConstantes {

    // Clé du Bundle qui porte un push en attente (ThreadAttente)
    public static String getIdBundlePush() {
        return "push_en_attente";
    }

    // Donnée qui marque un push de l'application, et sa valeur
    public static String getKeyIdentifiantPush() {
        return "identifiant";
    }

    public static String getValIdentifiantPush() {
        return "radio";
    }

    public static String getKeyTitrePush() {
        return "titre";
    }

    public static String getKeyDescriptionPush() {
        return "description";
    }

    // Identifiant de la notification du push
    public static int getIdApplicationPush() {
        return 1;
    }
}
