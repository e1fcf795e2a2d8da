/*
 * Drives the keypad activity through its buttons and options menu under Robolectric. It checks the
 * text in the formula box and the formula the equal key leaves in CreateFormula.formula, with
 * implied multiplication written out. It also checks the variable flags, the toasts, and which
 * activity or dialog each action opens. Each test gets a fresh keypad on top of the statics reset
 * by AppTest.
 */
package com.renvibex.akshitsehgal.formulate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.EditText;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CreateFormulaTest extends AppTest {

    private CreateFormula keypad;
    private EditText box;

    @Before
    public void openKeypad() {
        // setupActivity runs create, start and resume and makes the activity visible, so clicks on
        // its buttons reach their listeners.
        keypad = Robolectric.setupActivity(CreateFormula.class);
        box = keypad.findViewById(R.id.formulaBox);
    }

    private void press(int... keys) {
        for (int key : keys)
            keypad.findViewById(key).performClick();
    }

    /**
     * Sets the box text directly, bypassing the keys, then returns what the equal key stored.
     */
    private String equalsOn(String typed) {
        box.setText(typed);
        press(R.id.equal);
        return CreateFormula.formula;
    }

    @Test
    public void keysTypeAtTheCursorAndClearDeletesBeforeIt() {
        // Each key inserts at the cursor, which starts at the end: x types X, asin types sin⁻¹(,
        // square_root types ^(1/2), dZero types 00 and add2 types +.
        press(R.id.two, R.id.x, R.id.pi, R.id.asin, R.id.square_root, R.id.dZero, R.id.add2);
        assertEquals("2Xπsin⁻¹(^(1/2)00+", box.getText().toString());
        // With the cursor after 2X, clear1 deletes the X before it and log inserts log( in its
        // place.
        box.setSelection(2);
        press(R.id.clear1, R.id.log);
        assertEquals("2log(πsin⁻¹(^(1/2)00+", box.getText().toString());
        // With the cursor at 0 nothing lies before it, so clear3 leaves the text unchanged.
        box.setSelection(0);
        press(R.id.clear3);
        assertEquals("2log(πsin⁻¹(^(1/2)00+", box.getText().toString());
    }

    @Test
    public void pageKeysReachTheOtherPages() {
        ViewPager pager = keypad.findViewById(R.id.viewpager);
        // The pager opens on page 1; keys named fun3, var2 and bas2 take it to pages 2, 0 and 1.
        assertEquals(1, pager.getCurrentItem());
        press(R.id.fun3);
        assertEquals(2, pager.getCurrentItem());
        press(R.id.var2);
        assertEquals(0, pager.getCurrentItem());
        press(R.id.bas2);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void equalStarsTheFormulaAndOpensEvaluationThroughTheAdOnce() {
        press(R.id.two, R.id.x, R.id.left_bracket, R.id.y, R.id.right_bracket, R.id.equal);
        // The stored formula gains * between 2 and X and before the bracket, while the box keeps
        // the text as typed; editTexts index 3 is X and 4 is Y.
        assertEquals("2*X*(Y)", CreateFormula.formula);
        assertEquals("2X(Y)", box.getText().toString());
        assertTrue(CreateFormula.editTexts[3] && CreateFormula.editTexts[4] && CreateFormula.isVariablePresent);
        assertEquals(EvaluateFormula.class.getName(),
                shadowOf(keypad).getNextStartedActivity().getComponent().getClassName());
        // A second lookup finds nothing, so one press of equal started exactly one activity.
        assertNull(shadowOf(keypad).getNextStartedActivity());

        // The flags are recomputed on every press: after X+1 only X is set, and a formula with no
        // variables clears isVariablePresent.
        box.setText("X+1");
        press(R.id.equal);
        assertTrue(CreateFormula.editTexts[3] && !CreateFormula.editTexts[4]);
        box.setText("3");
        press(R.id.equal);
        assertFalse(CreateFormula.editTexts[3] || CreateFormula.isVariablePresent);
    }

    @Test
    public void impliedMultiplication() {
        // These pairs show where * goes: between numbers, variables, π and e in any order, and
        // before a function or opening bracket that follows one of these or a closing bracket;
        // never inside a number such as 10 and never before ^.
        assertEquals("2*X*Y", equalsOn("2XY"));
        assertEquals("X*2*π", equalsOn("X2π"));
        assertEquals("π*2+e*e", equalsOn("π2+ee"));
        assertEquals("2*π*e", equalsOn("2πe"));
        assertEquals("2*sin(X)*cos(Y)+tan(1)", equalsOn("2sin(X)cos(Y)+tan(1)"));
        assertEquals("abs(X)*ln(2)", equalsOn("abs(X)ln(2)"));
        assertEquals("(X)*(Y)*2+(1)^2", equalsOn("(X)(Y)2+(1)^2"));
        assertEquals("π*(e)*X", equalsOn("π(e)X"));
        assertEquals("10^(2)", equalsOn("10^(2)"));
    }

    @Test
    public void unequalBracketsAndAnEmptyFormulaOpenNothing() {
        // Two opening and three closing brackets give a toast and start nothing; an empty box does
        // the same with its own message.
        equalsOn("(2+3))");
        assertEquals("Please close the brackets", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(keypad).getNextStartedActivity());
        equalsOn("");
        assertEquals("Enter the formula", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(keypad).getNextStartedActivity());
    }

    private Menu menu() {
        // PopupMenu only supplies a real Menu; it is created and then prepared as the framework
        // would, so any title the keypad sets from its state appears.
        Menu menu = new PopupMenu(keypad, box).getMenu();
        keypad.onCreateOptionsMenu(menu);
        keypad.onPrepareOptionsMenu(menu);
        return menu;
    }

    private void select(Menu menu, int id) {
        keypad.onOptionsItemSelected(menu.findItem(id));
    }

    @Test
    public void degRadSwitchesTheAngleMode() {
        Menu menu = menu();
        assertEquals("DEG", menu.findItem(R.id.deg_rad).getTitle().toString());
        // Selecting flips modeDegree, retitles the item in the same menu and toasts the new mode;
        // a menu built afresh also shows RAD, so the title follows the static mode.
        select(menu, R.id.deg_rad);
        assertFalse(CreateFormula.modeDegree);
        assertEquals("RAD", menu.findItem(R.id.deg_rad).getTitle().toString());
        assertEquals("Angle in Radians", ShadowToast.getTextOfLatestToast());
        assertEquals("RAD", menu().findItem(R.id.deg_rad).getTitle().toString());
        select(menu, R.id.deg_rad);
        assertTrue(CreateFormula.modeDegree);
        assertEquals("Angle in Degrees", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuItems() {
        Menu menu = menu();
        box.setText("2+3");
        press(R.id.equal);
        // Drops the start made by equal, so the next check sees only the start made by go.
        shadowOf(keypad).getNextStartedActivity();
        select(menu, R.id.go);
        assertEquals(EvaluateFormula.class.getName(), shadowOf(keypad).getNextStartedActivity().getComponent().getClassName());

        // delete empties both the box and the stored formula, after which go refuses with the
        // empty-formula toast.
        select(menu, R.id.delete);
        assertEquals("", box.getText().toString());
        assertEquals("", CreateFormula.formula);
        select(menu, R.id.go);
        assertEquals("Enter the formula", ShadowToast.getTextOfLatestToast());

        select(menu, R.id.favourite);
        assertEquals(FavouritesActivity.class.getName(), shadowOf(keypad).getNextStartedActivity().getComponent().getClassName());
        select(menu, R.id.help);
        assertNotNull(shownDialog(keypad, "Help Dialog"));
        select(menu, R.id.about);
        assertNotNull(shownDialog(keypad, "About Dialog"));
        // splash finishes the keypad as well as starting SplashScreen.
        select(menu, R.id.splash);
        assertTrue(keypad.isFinishing());
        assertEquals(SplashScreen.class.getName(), shadowOf(keypad).getNextStartedActivity().getComponent().getClassName());
    }
}
