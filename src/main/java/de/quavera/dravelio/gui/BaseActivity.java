/*
 * Base activity that fixes the screen orientation, hides the title bar and installs a crash
 * handler. It also offers static helpers that run code once runtime permissions are granted.
 * runOnPermissionGranted either runs a callback at once, or stores it in a static map keyed by
 * request code and asks the system. The permission result must then be passed to
 * onGeneralRequestPermissionsResult, which takes the callback back out and runs it. Both helpers
 * lock on the class, so every activity shares the same map.
 */
package de.quavera.dravelio.gui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.widget.Toast;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.ExceptionHandler;
import de.quavera.dravelio.control.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends Activity {
    public static final int LOCATION_PERMISSION_REQUEST = 11;
    public static final int READ_WRITE_EXTERNAL_PERMISSION_REQUEST = 10;
    private static final String TAG = BaseActivity.class.getSimpleName();
    private static Map<Integer, Runnable> permissionCallbacks = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // Each created activity replaces the process-wide handler with one bound to itself.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        // Window features must be requested before content is set, so subclasses should call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * LOCATION_PERMISSION_REQUEST and any unknown code fall through to the default explanation.
     */
    public static int getPermissionExplanationForRequest(int permissionRequest) {
        switch (permissionRequest) {
            case READ_WRITE_EXTERNAL_PERMISSION_REQUEST:
                return R.string.write_permission_explanation;
            default:
                return R.string.default_permission_explanation;
        }
    }

    public static synchronized void runOnPermissionGranted(Activity activity, @NonNull String[] permissions, @NonNull Runnable runnable, int requestCode) {
        boolean showPermissionExplanation;
        boolean gotAllPermissions = true;
        for (String permission : permissions) {
            // A single missing permission is enough to send the call down the request path.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                gotAllPermissions = false;
                break;
            }
        }
        if (gotAllPermissions) {
            runnable.run();
            return;
        }
        // A later request with the same code overwrites this callback if it has not yet run.
        permissionCallbacks.put(Integer.valueOf(requestCode), runnable);
        showPermissionExplanation = false;
        for (String permission2 : permissions) {
            // The toast shows only when the system says a rationale is due, for example after an
            // earlier denial.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission2)) {
                showPermissionExplanation = true;
                break;
            }
        }
        if (showPermissionExplanation) {
            Toast.makeText(activity, getPermissionExplanationForRequest(requestCode), Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static synchronized void onGeneralRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Assumes grantResults is at least as long as permissions; the results are only logged
        // here.
        for (int j = 0; j < permissions.length; ++j) {
            String permission = permissions[j];
            boolean granted = grantResults[j] == PackageManager.PERMISSION_GRANTED;
            Log.d(TAG + ".onRequestPermissionResult", permission + " " + (granted ? "" : "not ") + "granted");
        }

        Runnable runnable = permissionCallbacks.get(requestCode);
        if (runnable != null) {
            // The callback is removed before it runs, so each stored callback runs at most once.
            permissionCallbacks.remove(requestCode);
            runnable.run();
        } else {
            Log.e(TAG + ".onRequestPermissionResult", "Requested permission" + (permissions.length > 1 ? "s" : "") + " " + Arrays.toString(permissions) + " not handled. No runnable provided.");
        }
    }
}
