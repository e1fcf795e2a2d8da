/*
 * Shows the app's about screen as an alert dialog built from the fragment_about layout, with the
 * launcher icon, a fixed title and a DISMISS button that closes it; CreateFormula opens it from
 * its about menu item.
 */
package com.renvibex.akshitsehgal.formulate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

public class AboutFragment extends DialogFragment{

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // No parent is passed, so root layout attributes that need a parent are not applied;
        // setView below puts the view into the dialog.
        View v= LayoutInflater.from(getContext()).inflate(R.layout.fragment_about,null);
        return new AlertDialog.Builder(getContext())
                .setView(v)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Formulate v1.4.8")
                .setNegativeButton("DISMISS",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismiss();
                    }
                }).create();
    }
}
