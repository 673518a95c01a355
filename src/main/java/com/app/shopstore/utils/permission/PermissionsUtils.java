/*
 * Holds request codes and permission groups, and starts a runtime permission request whose result
 * is routed through the callback's activity.
 */
package com.app.shopstore.utils.permission;

import com.app.shopstore.base.BaseActivity;

import pub.devrel.easypermissions.PermissionRequest;

public class PermissionsUtils {

    public static final int RC_CAMERA_AND_STORAGE_MYSELF_INTRODUCTION = 1001;
    public static final int RC_CAMERA_AND_STORAGE_MY_ALBUM = 1002;
    public static final int RC_CAMERA_AND_STORAGE_HEAD = 1000;
    public static final int RC_CAMERA_AND_STORAGE_TRUE_PERPLE = 1003;

    public static String[] Album = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_MEDIA_LOCATION
    };

    public static String[] AlertWindow = {
            android.Manifest.permission.SYSTEM_ALERT_WINDOW
    };

    /**
    Request Permission and set Callback method.
     */
    public static void requiresPermissions(String[] perms, int requestCode, PermissionCallback callback){
        // A null callback ends the call without requesting anything.
        if (callback == null)return;
        // getContext() must return a BaseActivity here, or the cast throws ClassCastException.
        BaseActivity context = (BaseActivity) callback.getContext();
        // The callback is registered with the activity before the request is sent.
        context.setPermissionReceivers(callback);
        new PermissionRequest.Builder(context, requestCode, perms).build().getHelper().directRequestPermissions(requestCode, perms);
    }

}
