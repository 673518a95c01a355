/*
 * Adds a default permission-result handler to the EasyPermissions callbacks and needs implementers
 * to supply their Activity. When every requested permission is held, it reports them as granted.
 * Otherwise it reports them as denied, and it asks again only when the system returned no results.
 */
package com.app.shopstore.utils.permission;

import android.app.Activity;

import com.app.shopstore.utils.log.log;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public interface PermissionCallback extends EasyPermissions.PermissionCallbacks {

    Activity getContext();

    @Override
    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Activity context = getContext();
        // Without an activity, nothing can be checked, so the result is dropped after a toast.
        if (context == null){ ToastUtils.showLong("this permission callback context is NULL."); return; }
        List<String> arr = Arrays.asList(permissions);
        // This checks the current state of every requested permission, not grantResults, so a
        // single denied entry sends the whole list to onPermissionsDenied.
        if(EasyPermissions.hasPermissions(context, permissions)) {
            //拥有权限，直接回调给用户
            log.write("Granted Permissions");
            onPermissionsGranted(requestCode, arr);
        } else {
            //禁止过权限，回调拒绝；请求被中断（无结果）时才重新申请
            log.write("Denied Permissions 1");
            onPermissionsDenied(requestCode, arr);
            if (grantResults.length > 0) return;
            log.write("continue Request Permissions.");
            new PermissionRequest.Builder(context, requestCode, permissions).build().getHelper().directRequestPermissions(requestCode, permissions);
        }
    }

    @Override
    void onPermissionsDenied(int requestCode, List<String> perms);

    @Override
    void onPermissionsGranted(int requestCode, List<String> perms);
}
