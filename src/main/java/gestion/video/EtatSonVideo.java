package gestion.video;

/**
 * Etats de lecture gardés par AudioVideo et SonVideo.
 */
public class EtatSonVideo {

    public static int getStop() {
        return 0;
    }

    public static int getPlay() {
        return 1;
    }

    public static int getPause() {
        return 2;
    }
}
