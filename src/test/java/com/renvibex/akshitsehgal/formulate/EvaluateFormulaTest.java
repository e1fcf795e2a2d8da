/*
 * Opens the evaluation screen on a given formula and checks the field shown for each variable and
 * the computed results. These cover degree and radian trigonometry, logarithms and constants, the
 * messages for a missing value or an incomputable formula, and the save dialog reached from the
 * menu.
 */
package com.renvibex.akshitsehgal.formulate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class EvaluateFormulaTest extends AppTest {

    private EvaluateFormula screen;

    private EvaluateFormula open(String formula) {
        CreateFormula.formula = formula;
        // Sets the variable flags from the formula, which EvaluateFormula reads in onCreate, so
        // this must come before the activity is set up.
        CreateFormula.toggleEditTextsState();
        screen = Robolectric.setupActivity(EvaluateFormula.class);
        return screen;
    }

    private EditText field(int index) {
        // The child index equals the variable index because every field, hidden or not, is added
        // to the layout.
        return (EditText) ((LinearLayout) screen.findViewById(R.id.variables)).getChildAt(index);
    }

    private String result() {
        return ((TextView) screen.findViewById(R.id.result)).getText().toString();
    }

    /**
     * Suits only formulas without variables, whose result onCreate already computed.
     */
    private String valueOf(String formula) {
        open(formula);
        return result();
    }

    @Test
    public void computesWithTheShownVariables() {
        open("2*X^2");
        assertEquals("2*X^2", ((TextView) screen.findViewById(R.id.formula_view)).getText().toString());
        assertEquals(View.VISIBLE, field(3).getVisibility());
        assertEquals(View.GONE, field(4).getVisibility());
        field(3).setText("3");
        screen.findViewById(R.id.compute).performClick();
        // 2*3^2 is 18, shown as the double 18.0.
        assertEquals("18.0", result());
    }

    @Test
    public void anglesInDegreesOrRadians() {
        // Degree mode is the reset default, so sin(30) uses the degree function; in radians
        // sin⁻¹(1) is π/2, rounded to ten significant digits.
        assertEquals("0.5", valueOf("sin(30)"));
        assertEquals("90.0", valueOf("sin⁻¹(1)"));
        assertEquals("60.0", valueOf("cos⁻¹(0.5)"));
        assertEquals("45.0", valueOf("tan⁻¹(1)"));
        CreateFormula.modeDegree = false;
        assertEquals("1.0", valueOf("sin(π/2)"));
        assertEquals("1.570796327", valueOf("sin⁻¹(1)"));
    }

    @Test
    public void naturalAndDecimalLogarithmsAndConstants() {
        assertEquals("1.0", valueOf("ln(e)"));
        // After the rewrite in compute, log is base 10 and ln is natural.
        assertEquals("2.0", valueOf("log(100)"));
        assertEquals("3.141592654", valueOf("π"));
    }

    @Test
    public void emptyFieldOrInvalidFormulaGivesAMessage() {
        open("X+Y");
        field(3).setText("1");
        screen.findViewById(R.id.compute).performClick();
        assertEquals("Enter the value of Y", ShadowToast.getTextOfLatestToast());
        assertEquals("", result());

        assertEquals("", valueOf("2+"));
        assertEquals("The formula can't be computed", ShadowToast.getTextOfLatestToast());
        // The reset keeps the next check from passing on the toast left by 2+.
        ShadowToast.reset();
        // Division by zero makes exp4j throw, which gives the same toast and no result.
        assertEquals("", valueOf("1/0"));
        assertEquals("The formula can't be computed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToFavouritesOpensTheSaveDialog() {
        open("2+3");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.add_favourite));
        assertNotNull(shownDialog(screen, "Save Dialog"));
    }
}
