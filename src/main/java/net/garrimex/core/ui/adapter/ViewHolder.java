package net.garrimex.core.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder that looks up child views by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The result type is inferred from the assignment, so a mismatched view fails with
     * ClassCastException there. Gives null when the id is absent.
     */
    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }
}
