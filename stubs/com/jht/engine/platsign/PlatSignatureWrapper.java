// Stand-in for the device platform's licence (signature) check, which is not served. It always
// refuses: start reports false, so the activity shows its unlicensed dialog and finishes.
package com.jht.engine.platsign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class PlatSignatureWrapper {

    public interface OnVerify {
        void onError(boolean valid);
    }

    public PlatSignatureWrapper(Activity activity) {
    }

    public void start(OnVerify onVerify) {
        onVerify.onError(false);
    }

    public static void showDialog(Activity activity, String title, String message, String button,
                                  final Runnable onButton) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onButton.run();
                    }
                })
                .show();
    }

    /** The device shows the app full screen, so the navigation bar is hidden too. */
    public boolean getFullScreen() {
        return true;
    }

    public void release() {
    }
}
