/*
 * Shows a thank-you dialog over the given activity using the thanks_dialog layout. Tapping its
 * close image cancels the dialog.
 */
package com.talrolio.app.moviehub.helper;

import android.app.Dialog;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.moviehub.freemoviesonlinE.R;

public class ThanksDialogHelper
{
    public static void showThanksDialog(final AppCompatActivity activity)
    {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.thanks_dialog);
        ImageView close = dialog.findViewById(R.id.close);
        close.setOnClickListener(view -> dialog.cancel());
        dialog.show();
    }
}
