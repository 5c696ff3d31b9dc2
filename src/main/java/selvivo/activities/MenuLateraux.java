/*
 * Manages a DrawerLayout holding a left and a right NavigationView. The constructor registers this
 * object as the drawer listener and locks both drawers closed. AutoriserShowMenu later unlocks or
 * relocks them, and OpenMenu and CloseMenu move them by gravity on the UI thread. onDrawerOpened
 * tells the InterfaceMenuListener which drawer opened. Whether the right drawer may open comes
 * from AUTORISER_MENU_DROIT, which is true, so AutoriserShowMenu(true) unlocks both drawers.
 */
package selvivo.activities;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

public class MenuLateraux implements DrawerLayout.DrawerListener {

    InterfaceMenuListener interfaceMenuListener;
    DrawerLayout drawer;
    Activity activity;

    NavigationView menuGauche;
    NavigationView menuDroit;

    /**
     * Keys for OpenMenu and CloseMenu, and ALL_MENU only acts in CloseMenu because OpenMenu sends
     * it to its empty default branch.
     */
    public static final int ALL_MENU = 0;
    public static final int MENU_DROIT = 1;
    public static final int MENU_GAUCHE = 2;

    /**
     * With this constant at true, the branches that keep the right drawer locked are not reached.
     */
    private static final boolean AUTORISER_MENU_DROIT = true;

    public MenuLateraux(Activity activity,
                        DrawerLayout drawer,
                        NavigationView menuGauche,
                        NavigationView menuDroit) {
        this.activity = activity;
        // With a null drawer, only activity is set, and isOpen and AutoriserShowMenu test drawer
        // for null while the other methods do not.
        if (drawer != null) {
            this.drawer = drawer;
            this.drawer.addDrawerListener(this);
            // Without a view argument the lock applies to every drawer, and the per-view calls
            // below set the same mode on single drawers.
            this.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            this.menuDroit = menuDroit;
            this.menuGauche = menuGauche;

            // Si la configuration est mise à non autorisé le menu droit, alors
            // on le bloque de façon indéfinie avec "LOCK_MODE_LOCKED_CLOSED"
            if (!getMenuDroitAutoriser()) {
                this.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, menuDroit);
            }

            // Par défaut lorsque l'on arrive ici il faut verrouiller les menus
            this.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, menuGauche);
        }
    }

    public void setListener(InterfaceMenuListener interfaceMenuListener) {
        this.interfaceMenuListener = interfaceMenuListener;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

        // The opened view is matched by id against the right menu first, then the left. A view
        // that matches neither, or any opening while no listener is set, produces no callback.
        if (drawerView.getId() == menuDroit.getId()) {
            if (interfaceMenuListener != null) {
                interfaceMenuListener.onOpenMenuDroit();
            }
        } else if (drawerView.getId() == menuGauche.getId()) {
            if (interfaceMenuListener != null) {
                interfaceMenuListener.onOpenMenuGauche();
            }
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    // OPEN MENU
    public void OpenMenu(final int key) {
        // runOnUiThread runs the switch at once when already on the UI thread and posts it
        // otherwise, so any thread may call this, and key is final so the Runnable can capture it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (key) {
                    case MENU_DROIT:
                        // END and START follow layout direction, so in a right-to-left layout
                        // MENU_DROIT opens the drawer on the left edge.
                        drawer.openDrawer(Gravity.END);
                        break;
                    case MENU_GAUCHE:
                        drawer.openDrawer(Gravity.START);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // CLOSE MENU
    public void CloseMenu(final int key) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (key) {
                    case ALL_MENU:
                        // Closes every open drawer with animation.
                        drawer.closeDrawers();
                        break;
                    case MENU_DROIT:
                        drawer.closeDrawer(Gravity.END);
                        break;
                    case MENU_GAUCHE:
                        drawer.closeDrawer(Gravity.START);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public boolean isOpen(View drawerView) {
        // Returns false instead of throwing when either view is null.
        return drawer != null && drawerView != null && drawer.isDrawerOpen(drawerView);
    }

    /**
     * With true, both drawers are unlocked when the right one is allowed, otherwise only the left
     * is unlocked and the right stays locked closed. With false, both are locked closed, which
     * also closes an open drawer.
     */
    public void AutoriserShowMenu(final boolean isAutoriser) {
        if (drawer != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAutoriser) {

                        // AUTORISER LE MENU
                        if (!getMenuDroitAutoriser()) {
                            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, menuGauche);
                            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, menuDroit);
                        } else {
                            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        }
                    } else {

                        // DESACTIVER LE MENU
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }
                }
            });
        }
    }

    /**
     * Static so that both the constructor and the UI-thread Runnable read the same constant.
     */
    public static boolean getMenuDroitAutoriser() {
        return AUTORISER_MENU_DROIT;
    }
}
