/*
 * Dialog that asks for a name and saves the current formula, CreateFormula.formula, under it. The
 * name field is prefilled from the shared SplashScreen flags: with the name at
 * RecyclerAdapter.position when the formula was opened from favourites and not yet saved, or with
 * the last stored name after a save. The OK handler is attached after the dialog is shown, so the
 * dialog stays open when the name is empty or already used. Only a new name sets wasSaved, closes
 * the dialog and stores the entry. Both onStop and dismiss hide the keyboard through formula_text,
 * so that field must be set in onCreateDialog first.
 */
package com.renvibex.akshitsehgal.formulate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class SaveDialogFragment extends DialogFragment {

    public EditText name;
    public TextView formula_text;
    public boolean isNameNew;
    private Database myDatabase;

    @Override
    public void onStop() {
        // Uses formula_text's window token, which exists only after onCreateDialog has assigned
        // the view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(formula_text.getWindowToken(), 0);
        super.onStop();
    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(formula_text.getWindowToken(), 0);
        super.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        myDatabase= new Database(getContext());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.save_dialog_fragment,null);
        name=v.findViewById(R.id.name);

        // Reset for each new dialog; the OK handler resets it again before every check.
        isNameNew=true;

        // The opened-and-unsaved case is checked first. When both flags are false, for example
        // after New on the splash screen, the field is left empty.
        if(SplashScreen.wasOpened && !SplashScreen.wasSaved){
            name.setText(myDatabase.names.get(RecyclerAdapter.position));
        }
        else if(SplashScreen.wasSaved){
            // size()-1 is the final index, so the most recently appended name is shown; for three
            // stored names that is index 2.
            name.setText(myDatabase.names.get(myDatabase.names.size()-1));
        }

        formula_text=v.findViewById(R.id.formula_text);
        formula_text.setText(CreateFormula.formula);

        final AlertDialog d = new AlertDialog.Builder(getContext())
                .setView(v)
                .setTitle("Add to favourites")
                .setPositiveButton("OK",null)
                .setNegativeButton("CANCEL",null)
                .create();

        d.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                // The buttons are available only once the dialog is shown, so they are fetched
                // here. Setting a click listener on the button directly replaces the default
                // handler, which would close the dialog on any click.
                Button bp = d.getButton(AlertDialog.BUTTON_POSITIVE);
                Button bn = d.getButton(AlertDialog.BUTTON_NEGATIVE);

                bp.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Only the exact empty string is rejected; a name made of spaces passes.
                        if(!name.getText().toString().equals("")) {

                            isNameNew=true;
                            // Linear, case-sensitive scan. "Area" and "area" count as different
                            // names.
                            for(int i=0;i<myDatabase.names.size();i++){
                                if(name.getText().toString().equals(myDatabase.names.get(i))) {
                                    isNameNew=false;
                                    break;
                                }
                            }

                            if(isNameNew) {

                                // Set so that if the dialog is opened again, it prefills the name
                                // just added.
                                SplashScreen.wasSaved = true;
                                dismiss();
                                Toast.makeText(getContext(), "Added to favourites", Toast.LENGTH_SHORT).show();
                                // insertData is called before saveData, in that order.
                                myDatabase.insertData(name.getText().toString(), CreateFormula.formula);
                                myDatabase.saveData();
                            }
                            else{
                                Toast.makeText(getContext(), "A formula with the same name already present.\nPlease enter a different name.", Toast.LENGTH_LONG).show();
                            }
                        }
                        else Toast.makeText(getContext(), "Enter a name", Toast.LENGTH_SHORT).show();
                    }
                });

                bn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Goes through the overridden dismiss, so the keyboard is hidden on cancel
                        // too.
                        dismiss();
                    }
                });
            }
        });

        return d;
    }
}
