/*
 * Runs the main screen. onCreate applies the theme and stored settings, resets defaults on first
 * launch and asks the install referrer service for data until it answers OK once. It then builds a
 * five-tab pager whose tabs and pages follow each other, and logs the theme to analytics. A second
 * back press within two seconds exits the app. Once a stored counter reaches four, rating is still
 * allowed and a network is active, that press shows a rate dialog instead. The menu opens
 * settings, feedback mail, an about dialog and search. s1, s2 and rr3 hold whichever dialog's
 * buttons were built last.
 */
package com.alnezo.fastentools.tabs.menu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import app.listeners.TabPageChangeListener;
import app.adapters.TabContentAdapter;
import app.tabs.sections.BaseTabFragment;
import app.calc.util.CalcUtils;
import app.calc.util.SettingsManager;
import app.tools.core.util.SettingsSetup;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alnezo.fastentools.R;
import com.alnezo.fastentools.calculator.CalculatorActivity;
import com.alnezo.fastentools.tabs.Options;

import java.util.Objects;

public class MainMenu extends AppCompatActivity {

    /**
     * Static, so it outlives this instance. It starts at zero, so the first press always takes the
     * snackbar branch of onBackPressed.
     */
    public static long lastBackPressTime;

    /**
     * Rebound each time a dialog is built; the about dialog's wh listener reads the field, so it
     * relies on wh still holding that dialog's view.
     */
    public Button s1, s2, rr3, wh;
    /**
     * Built by clickCalculator on first use and reused for every later calculator launch.
     */
    public Intent intent;
    public ViewPager viewPager;
    /**
     * Built during field initialization, before onCreate runs; prefs is helper's own settings
     * object, so both names reach the same store.
     */
    public final CalcUtils helper = new CalcUtils(this);
    public final SettingsManager prefs = helper.settings;
    public RelativeLayout layout_menu;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // apply theme to activity.
        helper.applyTheme();

        SettingsSetup.apply(this, helper.settings);
        prefs.applySpecialTheme();

        //Very first run
        boolean firstRun = false;
        // The flag is a string and a missing key reads as "true", so a fresh install enters here
        // once and stores "false" straight away.
        if ("true".equals(prefs.getSetting("first", "true"))) {
            firstRun = true;
            prefs.editor.putString("first", "false");
            prefs.editor.apply();
        }
        if (firstRun) {
            prefs.resetDefaults();
        }

        //Referrer track
        if (!"true".equals(prefs.getSetting("referrer", "false"))) {
            // "referrer" becomes "true" only in the OK branch below, so each launch reconnects
            // until the service answers OK once.
            Log.d("Referrer", "Not Connected");
            final InstallReferrerClient installReferrerClient = InstallReferrerClient.newBuilder(this).build();
            final InstallReferrerStateListener installReferrerStateListener =
                new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        switch (responseCode) {
                            // Any other code is ignored and retried on the next launch.
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                // Connection established.
                                prefs.editor.putString("referrer", "true");
                                // The flag is saved before the details are read, so a
                                // RemoteException below still stops later attempts.
                                prefs.editor.apply();
                                try {
                                    ReferrerDetails response = installReferrerClient.getInstallReferrer();
                                    String referrerUrl = response.getInstallReferrer();
                                    long referrerClickTime = response.getReferrerClickTimestampSeconds();
                                    long appInstallTime = response.getInstallBeginTimestampSeconds();
                                    boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
                                    Log.d("Referrer", "Referrer URL : " + referrerUrl);
                                    Log.d("Referrer", "Referrer Click Time : " + referrerClickTime);
                                    Log.d("Referrer", "App Install Time : " + appInstallTime);
                                    Log.d("Referrer", "Instant Experience Launched : " + instantExperienceLaunched);
                                } catch (RemoteException e) {
                                    Log.d("Referrer", "Something went wrong...");
                                    e.printStackTrace();
                                }
                                installReferrerClient.endConnection();
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE: //connection couldn't be established.
                                Log.d("Referrer", "Connection couldn't be established.");
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED: //API not available on the current Play Store app.
                                Log.d("Referrer", "API not available on the current Play Store app.");
                                break;
                        }
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                    }
                };

            // The connection is asynchronous; the listener runs later, after onCreate has gone on
            // to set up the layout.
            installReferrerClient.startConnection(installReferrerStateListener);
        }

        // set content view
        setContentView(R.layout.menu_ft);

        CalcUtils.applyAprilOrientation(this);

        layout_menu = findViewById(R.id.main_layout);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Tab positions 0 to 4 are used directly as pager indexes in onTabSelected, so this order
        // decides which page each tab shows.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.algebra_tab)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.geometry_tab)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.converters_tab)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.text_tab)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.misc_tab)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = findViewById(R.id.pager);

        // Creating tab pager adapter
        TabContentAdapter pagerAdapter = new TabContentAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // With five pages, a limit of 5 on each side keeps every page alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(5);

        // set current item of viewpager.
        Intent intent = getIntent();
        // The local intent declared just above shadows the field. A missing "tab" extra selects
        // the first page; onOptionsItemSelected sends the current page to Options under the same
        // key.
        viewPager.setCurrentItem(intent.getIntExtra("tab", 0));

        // Set on Page Change Listener on ViewPager
        viewPager.addOnPageChangeListener(new TabPageChangeListener(viewPager, tabLayout));

        // On tab click listener
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab tap moves the pager to the same index.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // set elevation of actionbar
        Objects.requireNonNull(getSupportActionBar()).setElevation(0);

        // Firebase analytics
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Each creation logs two "theme" events: one with the colour name and one with "dark" or
        // "bright".
        Bundle theme = new Bundle();
        theme.putString("color", prefs.getColorName());
        firebaseAnalytics.logEvent("theme", theme);
        if (prefs.isDarkMode()) {
            Bundle theme2 = new Bundle();
            theme2.putString("type", "dark");
            firebaseAnalytics.logEvent("theme", theme2);
        } else {
            Bundle theme2 = new Bundle();
            theme2.putString("type", "bright");
            firebaseAnalytics.logEvent("theme", theme2);
        }
    }

    @Override
    public void onBackPressed() {

        /*
         * If back button is pressed within 2 seconds, then quit app.
         */
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            // Counts double-press exits as a string that defaults to "1". The first counted exit
            // stores 2, so the check at 4 is first met on the third counted exit.
            prefs.editor.putString("asks", String.valueOf((1 + Integer.parseInt(prefs.getSetting("asks", "1")))));
            prefs.editor.apply();
            if (Integer.parseInt(prefs.getSetting("asks", "1")) >= 4) {
                // "rate" turns "no" only through the rr3 button, which stops the prompt for good.
                String rate = prefs.getSetting("rate", "yes");
                System.out.println(rate);
                if ("yes".equals(rate)) {
                    boolean connected;
                    try {
                        // getActiveNetworkInfo gives null when there is no active network; the
                        // resulting exception lands in the catch and counts as offline.
                        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        connected = activeNetwork.isConnectedOrConnecting();
                    } catch (Exception e) {
                        connected = false;
                    }
                    if (connected) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        final View dialogLayout = getLayoutInflater().inflate(R.layout.rate, null);

                        builder.setView(dialogLayout);
                        s1 = dialogLayout.findViewById(R.id.s1);
                        s2 = dialogLayout.findViewById(R.id.s2);
                        rr3 = dialogLayout.findViewById(R.id.rr3);

                        final AlertDialog dialog = builder.create();
                        // s1 exits the app. s2 opens the store page but leaves this activity
                        // running. rr3 exits and opts out of later prompts.
                        s1.setOnClickListener(v -> {
                            dialog.dismiss();
                            finish();
                        });
                        s2.setOnClickListener(v -> {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.alnezo.fastentools")));
                            dialog.dismiss();
                        });
                        rr3.setOnClickListener(v -> {
                            prefs.editor.putString("rate", "no");
                            prefs.editor.apply();
                            dialog.dismiss();
                            finish();
                        });
                        // This back press is consumed, so the activity closes only through s1 or
                        // rr3.
                        dialog.show();
                    } else super.onBackPressed();
                } else super.onBackPressed();
            } else super.onBackPressed();
        } else {
            // A first press, or one more than 2000 ms after the last, only shows a hint and stamps
            // the time.
            Snackbar snackbar = Snackbar.make(layout_menu, R.string.press_again2, Snackbar.LENGTH_LONG);
            // Forces white text on the snackbar's own text view.
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.WHITE);
            snackbar.show();
            MainMenu.lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // initialize menu items
        CalcUtils.addMenuItem(menu, getString(R.string.options));
        // onOptionsItemSelected switches on ids 0 to 3 as options, idea, bug report and about,
        // matching this order of insertion.
        CalcUtils.addMenuItem(menu, getString(R.string.predloshit_idey));
        CalcUtils.addMenuItem(menu, getString(R.string.report_bug));
        CalcUtils.addMenuItem(menu, getString(R.string.about));

        // initialize search icon
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // A tap opens Search and collapses this view at once, so it never takes text here.
        // animLocked is set before leaving, as in clickCalculator.
        searchView.setOnSearchClickListener(v -> {
            startActivity(new Intent(getApplication(), Search.class));
            BaseTabFragment.animLocked = true;
            searchView.clearFocus();
            searchView.onActionViewCollapsed(); // close search element
            searchView.setIconified(true);
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                Intent intent = new Intent(this, Options.class);
                // Hands the current page to Options, then finishes this activity.
                intent.putExtra("tab", viewPager.getCurrentItem());
                startActivity(intent);
                finish();
                break;

            case 1:
                sendFeedbackEmail(getString(R.string.predloshenie));
                break;

            case 2:
                sendFeedbackEmail(getString(R.string.ft_bug_rep));
                break;
            case 3:
                Log.d("tag", "onOptionsItemSelected: " + prefs.getColorPrimary());
                try {
                    showAboutDialog();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Every item, handled or not, still reaches the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Throws if this package's own info can't be read; onOptionsItemSelected catches the error and
     * prints it.
     */
    public final void showAboutDialog() throws PackageManager.NameNotFoundException {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogLayout = getLayoutInflater().inflate(R.layout.about_window2, null);
        builder.setView(dialogLayout);

        s1 = dialogLayout.findViewById(R.id.s1);
        s2 = dialogLayout.findViewById(R.id.s2);
        rr3 = dialogLayout.findViewById(R.id.rr3);
        wh = dialogLayout.findViewById(R.id.wh);
        s1.setTextColor(prefs.getColorPrimary());
        s2.setTextColor(prefs.getColorPrimary());
        rr3.setTextColor(prefs.getColorPrimary());

        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        TextView version = dialogLayout.findViewById(R.id.vers);
        TextView vers_code = dialogLayout.findViewById(R.id.code);
        TextView thnx = dialogLayout.findViewById(R.id.deorre);
        thnx.setVisibility(View.GONE);

        // The resource label and the value are joined directly, with no separator added here.
        version.setText(getString(R.string.ver_name) + pInfo.versionName);
        vers_code.setText(getString(R.string.ver_code) + pInfo.versionCode);
        final AlertDialog dialog = builder.create();
        s1.setOnClickListener(v -> sendFeedbackEmail(getString(R.string.ft_bug_rep)));
        s2.setOnClickListener(v -> sendFeedbackEmail(getString(R.string.predloshenie)));
        wh.setOnClickListener(v -> {
            // Each tap toggles between the developer string resource and a fixed credit text,
            // judged by the text now shown.
            if (wh.getText().toString().equals(getString(R.string.dev))) {
                wh.setText("Jane Roe & John Doe");
            } else {
                wh.setText(R.string.dev);
            }
        });
        // rr3 only closes this dialog, unlike its exit role in the rate dialog.
        rr3.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public void clickCalculator(View view) {
        // Sets the shared flag before the calculator starts, as the search launch does.
        BaseTabFragment.animLocked = true;
        if (intent == null) {
            intent = new Intent(this, CalculatorActivity.class);
            // REORDER_TO_FRONT brings an existing calculator instance forward instead of stacking
            // a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        startActivity(intent);
    }

    public void back(View view) {
        finish();
    }

    public final void sendFeedbackEmail(String subject) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        // message/rfc822 limits the chooser to apps that handle mail; EXTRA_EMAIL takes an array
        // of recipients.
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, getString(R.string.choose_mail)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so the keyboard stays hidden on return, for instance from
        // Search, which forces it open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
