/*
 * Test screen that shows a vertical RecyclerView backed by MenuListAdapter and reports taps on its
 * rows with a toast. onCreate inflates the layout, attaches a linear layout manager, hands the
 * items list to the adapter and registers the touch listener.
 */
package com.alnezo.fastentools.tests;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.RecyclerItemTouchListener;
import app.adapters.MenuListAdapter;
import app.model.ItemSpec;

import com.alnezo.fastentools.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewActivity extends Activity {

    public RecyclerView recyclerView;
    public List<ItemSpec> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview_activity);

        recyclerView = findViewById(R.id.rv);

        // The orientation is vertical and not reversed, so position 0 is at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that changes to the adapter's content do not alter its own size, so
        // it can skip measuring itself again.
        recyclerView.setHasFixedSize(true);

        // The list starts empty, and nothing in this class adds entries to it.
        items = new ArrayList<>();

        RecyclerView.Adapter<?> adapter = new MenuListAdapter(items);
        recyclerView.setAdapter(adapter);

        // RecyclerItemTouchListener sends plain taps to onItemClick, so a tap shows the adapter
        // position of the row as a toast; long presses do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(getApplicationContext(), String.valueOf(position), Toast.LENGTH_LONG).show();
            }
        }));
    }
}
