/*
 * Lists the saved favourites in a vertical RecyclerView and handles the long-press menu. The
 * adapter is rebuilt on every onResume, so a favourite saved or deleted elsewhere shows on return.
 * Open/Edit sets the statics the keypad reads and starts it; any other item deletes the favourite
 * from storage and rebuilds the list.
 */
package com.renvibex.akshitsehgal.formulate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

/**
 * Lists the saved favourites. A tap is handled by RecyclerAdapter; the context menu that it builds
 * on a long press acts on RecyclerAdapter.position here.
 */
public class FavouritesActivity extends AppCompatActivity {

    /**
     * Static, so the tests can reach the current adapter; each showFavourites replaces it.
     */
    public static RecyclerAdapter adapter;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);

        recyclerView=findViewById(R.id.favourites_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    // A new adapter reads the favourites anew, so the list shows what is saved now.
    private void showFavourites(){
        adapter=new RecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showFavourites();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Loaded fresh from storage, so its indices match the rows the adapter showed as long as
        // nothing was saved in between.
        Database myDatabase=new Database(this);
        // The action is chosen by title text: any item titled other than Open/Edit deletes.
        if(item.getTitle().equals("Open/Edit")){
            // Marks the formula as opened from favourites, as a tap on it does.
            SplashScreen.wasOpened=true;
            SplashScreen.wasSaved=false;
            CreateFormula.formula=myDatabase.expressions.get(RecyclerAdapter.position);
            startActivity(new Intent(this,CreateFormula.class));
        }
        else{
            // saveData is what makes the deletion last; the rebuilt list then reads it back.
            // Example: deleting row 1 of Double, Triple, Quad leaves Double, Quad.
            myDatabase.deleteData(RecyclerAdapter.position);
            myDatabase.saveData();
            showFavourites();
        }
        return true;
    }
}
