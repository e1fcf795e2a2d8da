/*
 * Persists favourites in the private SharedPreferences file "favourites" as a count plus keys
 * name0, expression0, name1 and so on. The constructor loads them into the public lists, callers
 * edit those in place, and saveData writes them back.
 */
package com.renvibex.akshitsehgal.formulate;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The saved favourites, held in two parallel lists in saving order: the same index gives one
 * formula's name and its expression. Changes are kept only after saveData().
 */
public class Database {

    public ArrayList<String> names=new ArrayList<>();
    public ArrayList<String> expressions=new ArrayList<>();

    private SharedPreferences preferences;

    public Database(Context context){
        preferences=context.getSharedPreferences("favourites",Context.MODE_PRIVATE);
        // With nothing saved, count defaults to 0 and both lists start empty.
        int count=preferences.getInt("count",0);
        for(int i=0;i<count;i++){
            names.add(preferences.getString("name"+i,""));
            expressions.add(preferences.getString("expression"+i,""));
        }
    }

    public void insertData(String name,String expression){
        names.add(name);
        expressions.add(expression);
    }

    /**
     * Removes from both lists so the indices stay paired; an index outside the lists throws
     * IndexOutOfBoundsException.
     */
    public void deleteData(int position){
        names.remove(position);
        expressions.remove(position);
    }

    // Replaces what was stored with both lists
    public void saveData(){
        // clear() first drops keys left from a longer list: after deleting one of three
        // favourites, name2 would otherwise remain on disk.
        SharedPreferences.Editor editor=preferences.edit().clear().putInt("count",names.size());
        for(int i=0;i<names.size();i++){
            editor.putString("name"+i,names.get(i));
            editor.putString("expression"+i,expressions.get(i));
        }
        editor.apply();
    }
}
