/*
 * Callback receiving a dialog title, a message and permission names.
 */
package gestion.permission;

public interface InterfacePermissions
{
    void ShowPermission( String title, String message, String[] listePermission);
}
