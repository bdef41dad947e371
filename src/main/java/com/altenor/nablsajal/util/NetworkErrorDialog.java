package com.altenor.nablsajal.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.altenor.nablsajal.R;

/**
 * Tells the user that there is no connection; OK dismisses it.
 */
public class NetworkErrorDialog extends AlertDialog {

    public NetworkErrorDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.cannot_connect_internet_check_connection_try_again));
        // With a null listener the button only dismisses the dialog. The cast selects the
        // DialogInterface listener overload.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (OnClickListener) null);
    }
}
