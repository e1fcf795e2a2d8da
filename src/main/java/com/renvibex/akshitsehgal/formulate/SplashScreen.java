/*
 * Start screen that hides the action bar and offers three actions. The help icon shows a
 * HelpFragment dialog. New clears the current formula and both shared flags, then starts
 * CreateFormula. Favourites starts FavouritesActivity and leaves the flags unchanged. Back closes
 * the whole task instead of returning to a previous screen.
 */
package com.renvibex.akshitsehgal.formulate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class SplashScreen extends AppCompatActivity {

    public Button newButton;
    public Button favButton;

    /**
     * These flags are shared across screens. wasOpened means the current formula came from
     * favourites; wasSaved means it has just been saved.
     */
    public static boolean wasOpened=false;
    /**
     * Set true by SaveDialogFragment after a successful save. A favourites row tap and the New
     * button set it false.
     */
    public static boolean wasSaved=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        newButton=findViewById(R.id.newbutton);
        favButton=findViewById(R.id.favouritesbutton);

        ActionBar actionBar= getSupportActionBar();
        actionBar.hide();

        ImageView imageView = findViewById(R.id.helpimage);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HelpFragment hdialog = new HelpFragment();
                hdialog.show(getSupportFragmentManager(), "Help Dialog");
            }
        });

        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing the formula and both flags means CreateFormula starts empty. The save
                // dialog then leaves the name blank, because neither prefill branch applies.
                CreateFormula.formula = "";
                wasOpened = false;
                wasSaved=false;
                Intent intent = new Intent(SplashScreen.this, CreateFormula.class);
                startActivity(intent);
            }
        });

        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SplashScreen.this, FavouritesActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {

        // finishAffinity finishes this activity and those below it in the task, so back exits the
        // app.
        finishAffinity();
    }
}
