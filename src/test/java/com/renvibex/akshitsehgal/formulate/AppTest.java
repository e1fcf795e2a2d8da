/*
 * Base class of the Robolectric tests: before each test it puts back the static state that
 * CreateFormula and SplashScreen share across screens, and it offers a lookup that returns a
 * dialog only once it is really showing.
 */
package com.renvibex.akshitsehgal.formulate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's statics outlive a test, so every test starts them afresh. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetStatics() {
        CreateFormula.formula = "";
        CreateFormula.modeDegree = true;
        CreateFormula.isVariablePresent = false;
        // A fresh all-false array means no variable is in use until the equal key or
        // toggleEditTextsState sets entries.
        CreateFormula.editTexts = new boolean[12];
        SplashScreen.wasOpened = false;
        SplashScreen.wasSaved = false;
    }

    static DialogFragment shownDialog(FragmentActivity activity, String tag) {
        // DialogFragment.show commits a transaction that runs only when the main looper idles;
        // without this, the tag lookup finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null when the fragment is missing, has no dialog yet, or its dialog is no longer
        // showing.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }
}
