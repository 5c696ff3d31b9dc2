/*
 * Process-wide auto-play flag, false until set; being static, every reader sees the last value any
 * caller wrote.
 */
package gestion.playerAudio;

/**
 * Lecture automatique, commune à tout le processus.
 */
public class EtatMonPlayer {

    private static boolean playAutomatiqueMusic = false;

    public static boolean isPlayAutomatiqueMusic() {
        return playAutomatiqueMusic;
    }

    public static void setPlayAutomatiqueMusic(boolean playAutomatique) {
        playAutomatiqueMusic = playAutomatique;
    }
}
