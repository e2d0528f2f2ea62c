/*
 * Checks that EmptyRecyclerView shows its empty view when the attached adapter has no items and
 * hides it otherwise. It follows only the adapter currently set, not one it replaced.
 */
package com.share.masterkey.android.ui.view;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmptyRecyclerViewTest {

    /**
     * A minimal adapter whose item count the test sets directly; its item views are blank and
     * binding does nothing.
     */
    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
        @Override public int getItemCount() { return count; }
    }

    @Test
    public void emptyViewFollowsTheCurrentAdapter() {
        EmptyRecyclerView list = new EmptyRecyclerView(RuntimeEnvironment.getApplication());
        View empty = new View(RuntimeEnvironment.getApplication());
        Items old = new Items(), items = new Items();
        list.setAdapter(old);
        list.setEmptyView(empty);
        // Setting the empty view while an empty adapter is attached shows it at once.
        assertEquals(View.VISIBLE, empty.getVisibility());

        items.count = 2;
        list.setAdapter(items); // an adapter with items hides the empty view as it is attached
        assertEquals(View.GONE, empty.getVisibility());
        old.notifyDataSetChanged(); // the replaced adapter no longer drives the empty view
        assertEquals(View.GONE, empty.getVisibility());
        items.count = 0;
        // Changing the count alone does nothing; the change notification makes the list check
        // again and show the empty view.
        items.notifyDataSetChanged();
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
