/*
 * Two-step runtime permission flow: request stores the callback, then either asks the system for
 * the whole set or reports success at once when all are held. The owning activity must forward its
 * onRequestPermissionsResult here, which sorts the answer into one of four callback outcomes.
 */
package com.ys7.enterprise.core.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Asks for a set of runtime permissions and reports the outcome to a callback. */
public class PermissionHelper {
    private final Activity activity;
    private final String[] permissions;
    private final int requestCode;
    private PermissionCallback callback;

    public PermissionHelper(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    public void request(PermissionCallback callback) {
        this.callback = callback;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                // Once any permission is missing, the full array is requested, including those
                // already granted.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        callback.onPermissionGranted();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for another request code, or arriving before request set a callback, are
        // ignored.
        if (requestCode != this.requestCode || callback == null) return;
        List<String> granted = new ArrayList<>();
        boolean bySystem = false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // A granted entry is collected; a denied one for which no rationale would be shown
            // marks the outcome as denied by the system.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) granted.add(permissions[i]);
            else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) bySystem = true;
        }
        // Here permissions is the result array, not the field. Priority: all granted, then some
        // granted (only those passed on), then any system denial, else plain denial; an empty
        // result, as on a cancelled dialog, ends in onPermissionDenied.
        if (!granted.isEmpty() && granted.size() == permissions.length) callback.onPermissionGranted();
        else if (!granted.isEmpty()) callback.onIndividualPermissionGranted(granted.toArray(new String[0]));
        else if (bySystem) callback.onPermissionDeniedBySystem();
        else callback.onPermissionDenied();
    }

    public interface PermissionCallback {
        void onIndividualPermissionGranted(String[] grantedPermission);

        void onPermissionDenied();

        void onPermissionDeniedBySystem();

        void onPermissionGranted();
    }
}
