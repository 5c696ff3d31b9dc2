package gestion.Fonctions;

import android.os.Bundle;

/**
 * Reçoit les étapes et la fin d'une temporisation de ThreadAttente.
 */
public interface interfaceThreadAttente {

    void progressionThreadAttente(int idUniqueThread, Bundle bundle);

    void finThreadAttente(int idUniqueThread, Bundle bundle);
}
