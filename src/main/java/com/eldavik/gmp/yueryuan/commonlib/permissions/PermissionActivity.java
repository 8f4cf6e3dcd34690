/*
 * Runs one permission request for its launching intent and reports a single overall answer.
 * onCreate sends the permissions named in the intent to the system. onRequestPermissionsResult
 * then claims the callback that PermissionsUtil parked under the intent's key and folds every
 * result into one flag. It finishes itself before calling the callback, passing back the list it
 * was asked for.
 */
package com.eldavik.gmp.yueryuan.commonlib.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.eldavik.gmp.yueryuan.commonlib.permissions.utils.PermissionsUtil;

import unnamed.PermissionCallback;

/**
 * Transparent activity started by PermissionsUtil.requestPermission: asks the system for the
 * permissions, hands the answer to the request's callback, and finishes.
 */
public class PermissionActivity extends Activity {

    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_KEY = "callback_key";

    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity has saved state and skips the request, so the system is asked only
        // once for each launch.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // takeCallback also removes the entry, so a second result for the same key finds null and
        // calls nothing.
        PermissionCallback callback = PermissionsUtil.takeCallback(getIntent().getStringExtra(EXTRA_KEY));
        // The requested list comes from the intent rather than the permissions parameter, which is
        // empty when the request was interrupted.
        String[] requested = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // An interrupted request comes back with no results: that counts as a denial.
        boolean granted = grantResults.length > 0;
        // Any result other than granted turns the flag false: {GRANTED, DENIED} gives denied.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finish();
        if (callback != null) {
            if (granted) {
                callback.permissionGranted(requested);
            } else {
                callback.permissionDenied(requested);
            }
        }
    }
}
