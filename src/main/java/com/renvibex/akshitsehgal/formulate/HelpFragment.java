/*
 * Builds a new AlertDialog on every onCreateDialog call, around a fresh fragment_help view. The
 * view is inflated with no parent because the dialog attaches it. The button calls the fragment's
 * dismiss() rather than closing the bare dialog, so the fragment manager drops the fragment too.
 */
package com.renvibex.akshitsehgal.formulate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Dialog holding the help text on the keypad and its pages, with a single button that closes it;
 * SplashScreen opens it from its help image and CreateFormula from its options menu.
 */
public class HelpFragment extends DialogFragment{

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View v= LayoutInflater.from(getContext()).inflate(R.layout.fragment_help,null);
        return new AlertDialog.Builder(getContext())
                .setView(v)
                .setTitle("Help")
                .setNegativeButton("DISMISS",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismiss();
                    }
                }).create();
    }
}
