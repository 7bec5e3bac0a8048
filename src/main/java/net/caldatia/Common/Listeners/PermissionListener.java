package net.caldatia.Common.Listeners;

/**
 * Después de comprobar algún permiso desde una activity es necesario realizar
 * una acción
 *
 */
public interface PermissionListener {

    /**
     * Returns whether the action can go ahead right away.
     */
    boolean getPermission(int REQUEST_CODE);
    void onRequestPermissionsResult(int REQUEST_CODE, String[] permissions, int[] grantResults);
}
