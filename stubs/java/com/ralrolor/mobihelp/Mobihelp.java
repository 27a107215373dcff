package com.ralrolor.mobihelp;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Stand-in for the help-desk SDK, whose conversations screen talks to the help desk's servers:
 * there is no help desk here, so it says so.
 */
public class Mobihelp {
    private static final String TAG = "Mobihelp";

    public static void showConversations(Context context) {
        Log.i(TAG, "showConversations: no help desk");
        Toast.makeText(context, "The help desk is not available", Toast.LENGTH_SHORT).show();
    }
}
