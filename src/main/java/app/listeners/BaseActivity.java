package app.listeners;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

/**
 * Sets up every tool screen: theme, layout, views, then the action-bar title (some screens choose
 * their title while binding views). Edits in fields that use textWatcher recompute the screen;
 * menu item 0 resets it.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public CalcUtils calcUtils;
    public final TextWatcher textWatcher = new SearchTextWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calcUtils = new CalcUtils(this);
        calcUtils.applyTheme();
        setContentView(getLayoutId());
        initViews();
        CalcUtils.setupActionBar(getSupportActionBar(), getString(getTitleId()));
        CalcUtils.applyAprilOrientation(this);
    }

    public void onSearchTextChanged() {
        calculate();
    }

    public abstract int getLayoutId();

    public abstract int getTitleId();

    public abstract void initViews();

    public abstract void calculate();

    public abstract void reset();

    /**
     * Extra menu items go here; they follow the reset item, so the first one gets id 1.
     */
    public void createOptionsMenu(Menu menu) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        CalcUtils.addMenuItem(menu, getString(R.string.reset));
        createOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == 0) {
            reset();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
