/*
 * Settings are read and written through the SettingsManager that CalcUtils provides once the theme
 * is applied. Each colour row opens a ColorPickerDialog with its setting key and default. The
 * dialog's recreate_activity broadcast rebuilds the screen through recreateReceiver, which is
 * registered in onCreate and unregistered in onDestroy. Switches store their checked state at once
 * as "true" or "false". The dark mode change goes through switchDarkMode, guarded by the animating
 * flag, and then finishAnimation applies the theme again.
 */
package com.alnezo.fastentools.tabs;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import app.calc.util.CalcUtils;
import app.calc.util.SettingsManager;
import app.graph.info.ColorPickerDialog;
import app.tabs.EnableButtonTask;
import app.tabs.OptionsAnimatorListener;

import com.alnezo.fastentools.R;
import com.alnezo.fastentools.tabs.menu.MainMenu;

import java.util.Timer;

/**
 * Settings screen: theme colour, dark mode, input and output colours, hints and the calculator
 * keyboard. Leaving it reopens the main menu on the page it came from.
 */
public class Options extends AppCompatActivity {
    public View darkSwitch;
    public boolean animating;
    public SettingsManager settings;

    /** ColorPickerDialog broadcasts this when a colour is confirmed. */
    public final BroadcastReceiver recreateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            recreate();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalcUtils calcUtils = new CalcUtils(this);
        calcUtils.applyTheme();
        // This same instance is used later by bindSwitch and switchDarkMode.
        settings = calcUtils.settings;
        setContentView(R.layout.options);
        CalcUtils.setupActionBar(getSupportActionBar(), getString(R.string.options));

        // Each colour is identified by its setting key, and the second argument is its default.
        findViewById(R.id.theme_color).setOnClickListener(v -> new ColorPickerDialog(this, "color", "Cyan").show());
        findViewById(R.id.input_color).setOnClickListener(v -> new ColorPickerDialog(this, "input", "Pink").show());
        findViewById(R.id.output_color).setOnClickListener(v -> new ColorPickerDialog(this, "output", "Cyan").show());
        bindSwitch(R.id.hints, "hints", settings.isHintsEnabled());
        bindSwitch(R.id.calc, "calc", settings.isCalcEnabled());

        darkSwitch = findViewById(R.id.dark);
        ((CompoundButton) darkSwitch).setChecked(settings.isDarkMode());
        darkSwitch.setOnClickListener(v -> switchDarkMode());
        IntentFilter filter = new IntentFilter("recreate_activity");
        // From Android 13 an export flag can be passed; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts sent from inside this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(recreateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(recreateReceiver, filter);
        }
    }

    public final void bindSwitch(int id, String key, boolean on) {
        CompoundButton button = findViewById(id);
        // The state is set before the listener is attached, so loading the stored value is not
        // written back.
        button.setChecked(on);
        button.setOnCheckedChangeListener((b, checked) -> settings.putSetting(key, String.valueOf(checked)));
    }

    /**
     * Stores the new mode, then reveals the screen again from the switch; the theme changes when
     * the reveal ends. The switch stays disabled for a second so taps cannot pile up.
     */
    public final void switchDarkMode() {
        // A tap that comes while a reveal is running is ignored.
        if (animating) {
            return;
        }
        animating = true;
        darkSwitch.setEnabled(false);
        new Timer().schedule(new EnableButtonTask(this), 1000);
        // The mode is stored before the reveal starts, so finishAnimation reads the new value when
        // it applies the theme.
        settings.putSetting("dark", String.valueOf(!settings.isDarkMode()));
        View root = findViewById(android.R.id.content);
        // The reveal is centred on the switch, in its parent's coordinates.
        int x = (int) darkSwitch.getX() + darkSwitch.getWidth() / 2;
        int y = (int) darkSwitch.getY() + darkSwitch.getHeight() / 2;
        Animator reveal = ViewAnimationUtils.createCircularReveal(root, x, y, 0,
                (float) Math.hypot(root.getWidth(), root.getHeight()));
        reveal.addListener(new OptionsAnimatorListener(this));
        reveal.start();
    }

    public static void finishAnimation(Options options) {
        // A fresh CalcUtils reads the mode that is now stored, and recreate rebuilds the views in
        // that theme.
        new CalcUtils(options).applyTheme();
        options.recreate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The tab extra is passed back so that MainMenu opens the page it came from; it defaults
        // to 0.
        startActivity(new Intent(this, MainMenu.class).putExtra("tab", getIntent().getIntExtra("tab", 0)));
        // finish keeps this screen from staying on the stack under MainMenu.
        finish();
    }

    @Override
    public void onDestroy() {
        // This matches the registration in onCreate.
        unregisterReceiver(recreateReceiver);
        super.onDestroy();
    }
}
