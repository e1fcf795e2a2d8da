/*
 * Checks the start screen: its action bar is hidden, and the new button clears the static formula
 * and opens an empty keypad. The favourites button and the help image open their screen and
 * dialog, and back finishes the activity.
 */
package com.renvibex.akshitsehgal.formulate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashScreenTest extends AppTest {

    @Test
    public void startsWithoutActionBarAndNewOpensAnEmptyKeypad() {
        // A leftover formula, so an empty keypad shows that new clears it rather than the keypad
        // starting empty by chance.
        CreateFormula.formula = "2*X";
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        assertFalse(splash.getSupportActionBar().isShowing());

        splash.newButton.performClick();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(CreateFormula.class.getName(), started.getComponent().getClassName());
        assertEquals("", CreateFormula.formula);

        // Built from the started intent, as the system would build it, to see what the keypad
        // shows.
        CreateFormula keypad = Robolectric.buildActivity(CreateFormula.class, started).setup().get();
        assertEquals("", ((android.widget.EditText) keypad.findViewById(R.id.formulaBox)).getText().toString());
    }

    @Test
    public void favouritesButtonOpensFavourites() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        splash.favButton.performClick();
        assertEquals(FavouritesActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpImageOpensHelp() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        splash.findViewById(R.id.helpimage).performClick();
        assertNotNull(shownDialog(splash, "Help Dialog"));
    }

    @Test
    public void backLeavesTheApp() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // isFinishing confirms that back ends this activity.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }
}
