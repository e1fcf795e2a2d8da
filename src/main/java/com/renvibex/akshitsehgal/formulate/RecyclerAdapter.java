/*
 * Shows the saved formulas as a list, binding row i to entry i of the Database's names and
 * expressions lists, which are loaded when the adapter is built. Tapping a row stores its index in
 * the static position field, marks the formula as opened from favourites and not yet saved, copies
 * the expression into CreateFormula.formula and starts EvaluateFormula. A long press adds a
 * two-entry context menu and also stores the index. SaveDialogFragment later reads position to
 * prefill the name of the opened formula.
 */
package com.renvibex.akshitsehgal.formulate;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    private Database myDatabase;
    private Context context;

    /**
     * Static, so it is shared by every adapter instance and keeps the index of the row last tapped
     * or long-pressed after this screen is left.
     */
    public static int position;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener{

        public TextView titleName;
        public TextView subtitleExpression;

        public ViewHolder(View itemView) {
            super(itemView);

            titleName = itemView.findViewById(R.id.title_name);
            subtitleExpression = itemView.findViewById(R.id.subtitle_expression);
            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View view) {

            SplashScreen.wasOpened = true;
            SplashScreen.wasSaved = false;
            // Stored before the activity starts so that the save dialog can later find this row's
            // name by index.
            position = getAdapterPosition();

            Intent intent = new Intent(context, EvaluateFormula.class);
            // Uses the same index as the row's title, so this expression is the one shown under
            // that name.
            CreateFormula.formula = myDatabase.expressions.get(getAdapterPosition());

            CreateFormula.toggleEditTextsState();
            context.startActivity(intent);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {

            // Both entries use the row view's id as their item id and differ only by their title.
            menu.add(Menu.NONE, view.getId(), Menu.NONE, "Open/Edit");
            menu.add(Menu.NONE, view.getId(), Menu.NONE, "Delete");
            // Recorded here because the menu itself carries no row index.
            position = getAdapterPosition();
        }
    }

    public RecyclerAdapter(Context con) {
        context = con;
        // Each adapter makes its own Database, so the list reflects the data as it was when the
        // adapter was constructed.
        myDatabase= new Database(context);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder vh, final int position) {

        vh.titleName.setText(myDatabase.names.get(position));
        vh.subtitleExpression.setText(myDatabase.expressions.get(position));

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The count comes from names alone, and binding reads expressions at the same index, so
        // expressions must be at least as long as names.
        return myDatabase.names.size();
    }
}
