package selvivo.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

/**
 * Shows and hides a loading overlay that sits above the main view. Showing acts only while the
 * overlay is not VISIBLE, hiding only while it is, and both only when all three constructor
 * arguments are non-null.
 */
public class GestionPageChargement {

    private Activity activity;
    private View pageAttente;
    private View pagePrincipal;

    public GestionPageChargement(Activity activity, View pageAttente, View pagePrincipal) {
        this.activity = activity;
        this.pageAttente = pageAttente;
        this.pagePrincipal = pagePrincipal;

        // The overlay starts visible and on top, so isShowPageChargement() is true right after
        // construction.
        if (this.pageAttente != null) {
            this.pageAttente.bringToFront();
            this.pageAttente.setVisibility(View.VISIBLE);
        }
    }

    public void showChargement() {

        if (activity != null && pageAttente != null && pagePrincipal != null) {

            // This runs only once hideChargement has made the overlay INVISIBLE.
            if(!isShowPageChargement()){

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pageAttente.setVisibility(View.VISIBLE);
                        // Slides down by the overlay's own height and fades to fully opaque.
                        // getHeight() is 0 before the first layout pass.
                        pageAttente.animate()
                                .translationY(pageAttente.getHeight())
                                .alpha(1.0f)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                    }
                                });
                    }
                });

            }

        }
    }

    public void hideChargement() {

        if (activity != null && pageAttente != null && pagePrincipal != null) {

            if(isShowPageChargement()){

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The overlay is kept VISIBLE during the fade so the animation can be
                        // seen; it is hidden only when the animation ends.
                        pageAttente.setVisibility(View.VISIBLE);
                        pageAttente.animate()
                                .translationY(0)
                                .alpha(0.0f)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // INVISIBLE rather than GONE keeps its layout space. From
                                        // here on, isShowPageChargement() returns false, so only
                                        // showChargement acts.
                                        pageAttente.setVisibility(View.INVISIBLE);
                                    }
                                });
                    }
                });

            }

        }
    }

    /**
     * True only when the activity and overlay are non-null and the overlay is VISIBLE; INVISIBLE
     * and GONE both give false.
     */
    public boolean isShowPageChargement(){
        boolean show = false;
        if (activity != null && pageAttente != null) {
            // La page est en cours d'affichage
            if (pageAttente.getVisibility() == View.VISIBLE){
                show = true;
            }
        }

        return show;
    }

}
