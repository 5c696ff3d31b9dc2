package gestion.playerAudio;

/**
 * Etats du lecteur, reçus du service par monPlayer.
 */
public interface interfaceMonPlayer {

    void Play_Played();

    void Play_Stopped();

    void Play_Paused();

    void Play_Error();

    // Erreurs répétées, ou aucune url valide
    void Play_Error_Recurrente();

    void Play_Waiting();

    void Play_Charger();

    void Notification_Cliquer();

    void Play_Close();
}
