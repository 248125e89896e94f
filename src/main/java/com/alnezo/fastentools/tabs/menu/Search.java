/*
 * Lists every item from BaseTabFragment and narrows the list as the user types into a search field
 * that takes focus at once. Each query change rebuilds the matches from the full item set and
 * passes them to adapter.filterList. When nothing matches, the list gives way to the not-found
 * text and the idea view. Tapping a row starts the activity stored on that row's item, and the
 * idea view sends a suggestion mail.
 */
package com.alnezo.fastentools.tabs.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.RecyclerItemTouchListener;
import app.adapters.MenuListAdapter;
import app.model.ItemSpec;
import app.tabs.sections.BaseTabFragment;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Search extends AppCompatActivity {
    public RecyclerView recyclerView;
    public TextView notFoundText;
    public View ideaView;
    /**
     * Copy of all items handed to the adapter at creation; onQueryTextChange builds its matches
     * from getAllItems(), not from this list.
     */
    public List<ItemSpec> list;
    public MenuListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // apply theme to activity.
        CalcUtils calcUtils = new CalcUtils(this);
        calcUtils.applyTheme();

        // set content view
        setContentView(R.layout.tab_fragment);

        CalcUtils.applyAprilOrientation(this);

        // set supportactionbar ...
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            // Shows the up arrow, which onOptionsItemSelected turns into a back press.
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setDisplayShowHomeEnabled(true);
        }

        notFoundText = findViewById(R.id.notfound);
        ideaView = findViewById(R.id.suggest_idea);

        // list view
        this.recyclerView = findViewById(R.id.rv);
        // linear layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setNestedScrollingEnabled(false);

        // Get all item specs
        list = new ArrayList<>(BaseTabFragment.getAllItems());

        adapter = new MenuListAdapter(list);

        // adapter
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
            }
            @Override
            public void onItemClick(View view, final int position) {
                // RecyclerItemTouchListener sends plain taps here, so a tap opens an item; long
                // presses go to onItemLongClick and do nothing. The class is read from
                // the adapter's current items, so the position matches the filtered rows on
                // screen.
                final Class clazz = adapter.items.get(position).targetClass;
                // Posted to the queue of the current (main) thread, so the launch runs after this
                // touch event has finished dispatching.
                new Handler().post(() -> openActivity(clazz));
            }
        }));
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Each row is set visible as it attaches to the window.
                CalcUtils.setVisibilities(View.VISIBLE, view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        AutoCompleteTextView theTextArea = searchView.findViewById(R.id.search_src_text);
        // Here I change the cursor programatically at runtime
        try {
            // mCursorDrawableRes is a private TextView field reached by reflection. Any failure is
            // swallowed and the default cursor stays.
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            fCursorDrawableRes.set(theTextArea, R.drawable.cursor);
        } catch (Exception e) {
            //ignore exception
        }
        // Expanded and focused from the start, then the keyboard is forced open so typing can
        // begin at once.
        searchView.setIconifiedByDefault(false);
        searchView.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager)
            getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY);

        // On search action
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is consumed and does nothing more, because filtering already runs on
                // each change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The matches are rebuilt from the full item set on each change, so an empty query
                // shows every item. Matching is a case-insensitive substring test on the title.
                List<ItemSpec> matches = new ArrayList<>();
                for (ItemSpec item : BaseTabFragment.getAllItems()) {
                    if (item.title.toLowerCase().contains(query.toLowerCase())) {
                        matches.add(item);
                    }
                }
                adapter.filterList(matches);

                // Checked after filterList, so the count reflects the new matches; for example
                // "zzz" with no matching title hides the list.
                if (adapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    notFoundText.setVisibility(View.VISIBLE);
                    ideaView.setVisibility(View.VISIBLE);


                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    notFoundText.setVisibility(View.GONE);
                    ideaView.setVisibility(View.GONE);
                }
                // Returning false leaves the change to SearchView's own default handling as well.
                return false;
            }

        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow behaves exactly like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openActivity(Class activityClass) {

        // Uses the application context; the target is whatever class the tapped row stored.
        Intent intent = new Intent(getApplicationContext(), activityClass);
        startActivity(intent);
    }

    public void onIdeaClick(View view) {

        String subject = getString(R.string.predloshenie);
        // The mail body is left empty, with only the subject filled in.
        String message = "";

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        emailIntent.setType("message/rfc822");

        startActivity(Intent.createChooser(emailIntent, getString(R.string.choose_mail)));
    }
}
