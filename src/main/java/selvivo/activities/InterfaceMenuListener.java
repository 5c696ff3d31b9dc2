/*
 * Callbacks that MenuLateraux fires once a side drawer has finished opening.
 */
package selvivo.activities;

public interface InterfaceMenuListener {

    void onOpenMenuGauche();
    void onOpenMenuDroit();

}
