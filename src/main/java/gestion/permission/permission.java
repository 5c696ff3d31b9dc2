package gestion.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks runtime permissions for one activity. The permissions found missing stay in
 * permissionsList until the next check.
 */
public class permission
{
    /**
     * RequestPermissionsResult only handles results that carry this code. Results with any other
     * code are ignored.
     */
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 0;
    Activity activity ;
    Context context ;
    private static final String TAG = "Class permission";
    private static final String PHRASE_INTRODUCTION ="Vous devez accorder l'accès :";

    List<String> permissionsList;

    InterfacePermissions interfacePermissions;


    /**
     constructeur
     @param activity référence de l'activité appelant opermission
     @param context contexte dans l'activité
     */
    public permission(Activity activity, Context context)
    {
        this.activity =activity;
        this.context =context;
    }

    public void setListener( InterfacePermissions interfacePermissions)
    {
        this.interfacePermissions =interfacePermissions;
    }


    public void checkPermission( Map<String,String> mapPermission )
    {
        List<String> permissionsNeeded = new ArrayList<String>();
        // The list is reset before the null and empty checks. Each call therefore drops the
        // previous result, even when it returns early.
        permissionsList = new ArrayList<String>();

        if (mapPermission ==null)
            return;
        if (mapPermission.size() <=0)
            return;

        // Keys are display labels collected into permissionsNeeded. Values are permission names
        // passed to the system check.
        for (Map.Entry<String, String> entry : mapPermission.entrySet())
        {
            String cle = entry.getKey();
            String value = entry.getValue();
            if (addPermission(permissionsList, value))
            {
                permissionsNeeded.add(cle );
            }
        }
        if (permissionsList.size() <=0)
        {
            return;
        }

        String message ="";
        if (permissionsNeeded.size() <=0)
        {
            return ;
        }
        // Labels are joined with a blank line between them and no trailing separator. For example,
        // A and B give "A\n\nB".
        for (int i=0; i < permissionsNeeded.size();i++)
        {
            message +=permissionsNeeded.get(i);
            if (i+1!=permissionsNeeded.size())
                message +="\n\n";
        }
        showMessageOKCancel(message, PHRASE_INTRODUCTION);
    }

    private boolean addPermission(List<String> permissionsList, String permission) {
        // Below API 23, or when the permission is granted, the list is left unchanged and false is
        // returned.
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (!selfPermissionGranted(permission))
            {
                permissionsList.add(permission);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Retourne la version Android targetSdkVersion
     * @return Version Android si -1 il y a eu une erreur lors du calcul de la version
     */
    public int getVersion()
    {
        // Stays -1 when the package lookup fails. selfPermissionGranted then compares -1 with M
        // and takes the PermissionChecker branch.
        int targetSdkVersion=-1;
        try
        {
            targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(),0).applicationInfo.targetSdkVersion;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }


    /**
     * Vérifier si la permission a été accordée
     *
     * @param permission
     *            permission à vérifier (par exemple, {@link Manifest.permission#CALL_PHONE})
     * @return true Si l'application a déjà la permission
     */
    public boolean selfPermissionGranted(String permission)
    {
        // For Android < Android M, self permissions are always granted.
        boolean result = true;
        // The checks below only run on devices at M or later. Older devices report every
        // permission as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (getVersion() >= Build.VERSION_CODES.M)
            {
                // targetSdkVersion >= Android M, we can use Context#checkSelfPermission
                result = context.checkSelfPermission(permission)== PackageManager.PERMISSION_GRANTED;
            }
            else
            {
                // targetSdkVersion < Android M, we have to use PermissionChecker
                result = PermissionChecker.checkSelfPermission(context, permission)== PermissionChecker.PERMISSION_GRANTED;
            }
        }
        return result;
    }

    /**
     * checkPermission must run first, or permissionsList is null. grantResults needs at least as
     * many entries as permissions.
     */
    public void RequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode)
        {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // Every permission from the last check starts as granted, then the system results
                // overwrite it. A permission absent from the results stays granted.
                Map<String, Integer> perms = new HashMap<>();
                // Initailise data
                for (String permission : permissionsList)
                {
                    perms.put(permission, PackageManager.PERMISSION_GRANTED);
                }
                // Information requise
                for (int i = 0; i < permissions.length; i++)
                {
                    perms.put(permissions[i], grantResults[i]);
                }
                break;
            default:
        }
    }


    /**
     * Does nothing when no listener is set.
     */
    private void showMessageOKCancel(String message, String title)
    {
        if (interfacePermissions != null)
            interfacePermissions.ShowPermission( title,message,permissionsList.toArray(new String[permissionsList.size()]));
    }
}
