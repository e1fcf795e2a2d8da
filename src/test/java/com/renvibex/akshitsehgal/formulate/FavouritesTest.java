/*
 * Saves formulas through the real save dialog on the evaluation screen, then opens the favourites
 * list. It checks the rows, a tap, the Open/Edit and delete entries of a row's context menu, and
 * the refusal of empty or already used names. Each test assumes it starts with no favourites
 * stored.
 */
package com.renvibex.akshitsehgal.formulate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FavouritesTest extends AppTest {

    // Opens the save dialog from the evaluation screen of formula
    private SaveDialogFragment openSaveDialog(String formula) {
        CreateFormula.formula = formula;
        EvaluateFormula screen = Robolectric.setupActivity(EvaluateFormula.class);
        // Shown directly, as the menu item does, under the same tag so shownDialog finds it.
        new SaveDialogFragment().show(screen.getSupportFragmentManager(), "Save Dialog");
        return (SaveDialogFragment) shownDialog(screen, "Save Dialog");
    }

    // Types name into the save dialog of formula and presses OK
    private SaveDialogFragment save(String formula, String name) {
        SaveDialogFragment dialog = openSaveDialog(formula);
        dialog.name.setText(name);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the click's work, including any dismissal, finish before the caller checks the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private ActivityController<FavouritesActivity> favourites;

    private RecyclerView.ViewHolder row(int position) {
        // A new activity on every call, so the list reflects storage as it is now; this also
        // replaces the activity that contextMenu uses.
        favourites = Robolectric.buildActivity(FavouritesActivity.class).setup();
        RecyclerView list = favourites.get().findViewById(R.id.favourites_list);
        // Robolectric lays nothing out on its own; without measure and layout the RecyclerView
        // binds no rows and findViewHolderForAdapterPosition gives null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private void contextMenu(int position, int item) {
        // Builds the menu a long press on that row would; item 0 is Open/Edit and item 1 deletes.
        ContextMenuBuilder menu = new ContextMenuBuilder(favourites.get());
        row(position).itemView.createContextMenu(menu);
        favourites.get().onContextItemSelected(menu.getItem(item));
    }

    @Test
    public void savedFormulasAreListedAndATapEvaluatesOne() {
        save("2*X", "Double");
        save("π*R", "Half turn");
        RecyclerAdapter.ViewHolder second = (RecyclerAdapter.ViewHolder) row(1);
        assertEquals(2, FavouritesActivity.adapter.getItemCount());
        assertEquals("Half turn", second.titleName.getText().toString());
        assertEquals("π*R", second.subtitleExpression.getText().toString());

        // A tap puts the row's expression into CreateFormula.formula and opens the evaluation
        // screen.
        second.itemView.performClick();
        assertEquals(EvaluateFormula.class.getName(),
                shadowOf(favourites.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("π*R", CreateFormula.formula);
    }

    @Test
    public void openEditPutsTheFormulaInTheKeypad() {
        save("2*X", "Double");
        save("3*X", "Triple");
        // contextMenu needs favourites set before it calls row again, hence this earlier call.
        row(1);
        contextMenu(1, 0);
        Intent started = shadowOf(favourites.get()).getNextStartedActivity();
        // Starting the keypad with the very intent Open/Edit sent shows that the saved expression
        // reaches the box.
        CreateFormula keypad = Robolectric.buildActivity(CreateFormula.class, started).setup().get();
        assertEquals("3*X", ((EditText) keypad.findViewById(R.id.formulaBox)).getText().toString());

        // The save dialog of a formula opened so offers its saved name.
        assertEquals("Triple", openSaveDialog("3*X").name.getText().toString());
    }

    @Test
    public void deleteRemovesTheFavouriteFromListAndStorage() {
        save("2*X", "Double");
        save("3*X", "Triple");
        save("4*X", "Quad");
        row(1);
        // Deleting the middle of three favourites is checked in the list, in storage, and by Quad
        // moving up to row 1.
        contextMenu(1, 1);
        assertEquals(2, FavouritesActivity.adapter.getItemCount());
        Database database = new Database(favourites.get());
        assertEquals(Arrays.asList("Double", "Quad"), database.names);
        assertEquals(Arrays.asList("2*X", "4*X"), database.expressions);
        assertEquals("Quad", ((TextView) row(1).itemView.findViewById(R.id.title_name)).getText().toString());
    }

    @Test
    public void emptyOrUsedNamesAreRefusedAndTheDialogStays() {
        // An empty name is refused with a toast, and the dialog stays open.
        SaveDialogFragment dialog = save("2*X", "");
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog.getDialog());

        save("2*X", "Double");
        // Right after a save the dialog offers the name just saved.
        assertEquals("Double", openSaveDialog("3*X").name.getText().toString());
        // A name already used is refused, and storage keeps only the first formula.
        dialog = save("3*X", "Double");
        assertEquals("A formula with the same name already present.\nPlease enter a different name.", ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog.getDialog());
        assertEquals(Arrays.asList("2*X"), new Database(dialog.getContext()).expressions);
    }
}
