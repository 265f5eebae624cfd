// Stand-in for AndroidSwipeLayout's com.daimajia.swipe.adapters.RecyclerSwipeAdapter, which no registry
// serves here: only the members this app calls.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

/**
 * RecyclerView adapter whose rows hold swipe layouts. Subclasses bind rows as usual and name the
 * id of a row's swipe layout; mItemManger closes the rows left swiped open.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Acts on the swipe layouts of the rows currently shown. */
    protected final ItemManager mItemManger = new ItemManager();

    private RecyclerView recyclerView;

    /** Id of the swipe layout in the row at this position. */
    public abstract int getSwipeLayoutResourceId(int position);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /** The rows' swipe state, reached through mItemManger. */
    public class ItemManager {

        /** Closes every swipe layout found in the rows the list shows now. */
        public void closeAllItems() {
            if (recyclerView == null) {
                return;
            }
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                closeIn(recyclerView.getChildAt(i));
            }
        }

        private void closeIn(View view) {
            if (view instanceof SwipeLayout) {
                ((SwipeLayout) view).close();
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    closeIn(group.getChildAt(i));
                }
            }
        }
    }
}
