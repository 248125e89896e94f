/*
 * Runs the app under Robolectric as a scripted driver. start opens the activity named by the
 * activity property, or else the launcher intent, and applies each action from the actions
 * property in order. After each action the main looper idles, and then follow opens any activity
 * started and drops finished ones. A stack of ActivityControllers holds the open activities, with
 * the front at the top, and find, settle, report and the action helpers all work on that front
 * activity. report then prints the visible texts and saves PNGs.
 */
package com.alnezo.fastentools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.alnezo.fastentools.views.MathView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in Robolectric the way Android does and applies user actions, then prints what
 * the screen shows and writes a PNG of it to target/screens/. Not a test: `mvn test` skips it.
 * <p>
 * -Dactivity=class (full name, or relative to the package as ".tabs.text.ReverseText"; default:
 * the manifest's launcher), -Dactions="a;b;..." with actions type:id=text, click:id,
 * longclick:id, spinner:id=position, row:id=position (ListView or RecyclerView), menu:title-or-id,
 * back, wait:milliseconds, pick:yyyy-mm-dd or pick:hh:mm (sets the open date or time picker dialog
 * and presses OK), permission:allow or permission:deny (answers the last permission request),
 * clip:text (puts text on the clipboard), tab:id=position (taps a tab), swipe:id=left|right (drags
 * across a pager).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /** Controllers, not activities: a recreated activity is a new object under the same controller. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // An empty property falls back to the package's launch intent. A name starting with '.'
        // gets the package prefixed, so ".tabs.text.ReverseText" becomes the package name plus
        // that.
        Intent intent = name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg)
                : new Intent(RuntimeEnvironment.getApplication(), Class.forName(name.startsWith(".") ? pkg + name : name));
        open(intent);
        // Actions are split on ';', so text given to type or clip cannot contain one. Blank
        // entries, such as one after a trailing ';', are skipped.
        for (String action : System.getProperty("actions", "").split(";")) {
            if (!action.trim().isEmpty()) {
                apply(action.trim());
                ShadowLooper.idleMainLooper();
                follow();
            }
        }
        report();
    }

    private void open(Intent intent) throws Exception {
        // Loads the component class with this class's loader and takes the activity through setup,
        // which creates, starts, resumes and shows it. Its controller is then pushed. Idling
        // afterwards runs work posted during start.
        stack.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName(), true,
                getClass().getClassLoader()).asSubclass(Activity.class), intent).setup());
        ShadowLooper.idleMainLooper();
    }

    private Activity front() {
        return stack.peek().get();
    }

    /** Opens what the front activity started and drops activities that finished. */
    private void follow() throws Exception {
        // The started intent is taken before popping, from the activity that was in front when the
        // action ran.
        Intent next = shadowOf(front()).getNextStartedActivity();
        // The bottom controller is never popped, so front() always has an activity even when the
        // first one finishes.
        while (stack.size() > 1 && front().isFinishing()) {
            stack.pop();
        }
        // An intent without a component is not opened.
        if (next != null && next.getComponent() != null) {
            open(next);
            // Recursion covers an opened activity that at once starts another.
            follow();
        }
    }

    private void apply(String action) throws InterruptedException {
        // Splits "verb:id=value": "spinner:units=2" gives verb spinner, id units and value "2".
        // With no ':' the whole action is the verb, as for "back".
        String verb = action.contains(":") ? action.substring(0, action.indexOf(':')) : action;
        // arg keeps all text after the first ':', so "pick:12:30" gives "12:30".
        String arg = action.substring(verb.length()).replaceFirst("^:", "");
        String id = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
        String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
        switch (verb) {
            case "type":
                ((TextView) find(id)).setText(value);
                break;
            case "click":
                find(id).performClick();
                break;
            case "longclick":
                find(id).performLongClick();
                break;
            case "spinner":
                ((Spinner) find(id)).setSelection(Integer.parseInt(value));
                break;
            case "row":
                tapRow(find(id), Integer.parseInt(value));
                break;
            case "tab":
                TabLayout tabs = (TabLayout) find(id);
                tabs.getTabAt(Integer.parseInt(value)).select();
                // Settling lets the pager finish scrolling to the chosen tab's page.
                settle();
                break;
            case "swipe":
                swipe(find(id), "left".equals(value));
                break;
            case "clip":
                ((ClipboardManager) front().getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("", arg));
                break;
            case "menu":
                chooseMenuItem(arg);
                break;
            case "back":
                front().onBackPressed();
                break;
            case "pick":
                pick(arg);
                break;
            case "permission":
                answerPermissions("allow".equals(arg));
                break;
            case "wait":
                Thread.sleep(Long.parseLong(arg)); // background threads (AsyncTask) run in real time
                // Advances the main looper's clock by the same time, so delayed posts and
                // animations catch up.
                ShadowLooper.idleMainLooper(Long.parseLong(arg), TimeUnit.MILLISECONDS);
                break;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    /** A view by id name, in an open dialog first, then in the front activity. */
    private View find(String idName) {
        // The app's ids are tried first, then the platform's own. getIdentifier gives 0 when
        // neither has the name.
        int id = front().getResources().getIdentifier(idName, "id", front().getPackageName());
        if (id == 0) {
            id = front().getResources().getIdentifier(idName, "id", "android");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An open dialog is searched first, so its views win over a view with the same id behind
        // it.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) {
            // The on-screen copy is preferred when several pager pages hold a view with the same
            // id.
            view = shown(front().getWindow().getDecorView(), id);
        }
        if (view == null) {
            // Falls back to any view with the id, even a hidden or off-screen one.
            view = front().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " in " + front().getClass().getName());
        }
        return view;
    }

    /** Shown and inside the window (a pager's other pages lie beside it). */
    private static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The view must overlap the root's 0..width by 0..height box. In the 720-px-wide window
        // that 360dp at xhdpi gives, a page starting at x = 720 fails at[0] < width.
        return view.isShown() && view.getGlobalVisibleRect(new Rect()) && at[0] < view.getRootView().getWidth()
                && at[0] + view.getWidth() > 0 && at[1] < view.getRootView().getHeight() && at[1] + view.getHeight() > 0;
    }

    /** The view with this id that is on screen, e.g. the list of the pager's current page. */
    private static View shown(View view, int id) {
        // An off-screen view prunes its whole subtree.
        if (!onScreen(view)) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // Depth-first in child order, and the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger drag across the view: "left" moves to the next page, "right" to the previous. */
    private void swipe(View view, boolean left) {
        // For left the drag runs from 90% to 10% of the width, 648 to 72 px on a 720-px view. It
        // goes in ten moves 10 ms apart, with the up at 110 ms.
        float from = view.getWidth() * (left ? 0.9f : 0.1f);
        float to = view.getWidth() * (left ? 0.1f : 0.9f);
        float y = view.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE,
                    from + (to - from) * step / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, to, y, 0));
        settle();
    }

    /** Lets scrolling run to its end: views scroll on as they are drawn. */
    private void settle() {
        View decor = front().getWindow().getDecorView();
        // Drawing makes views run computeScroll, which moves a scroller on by a step. 40 rounds of
        // 50 ms give two seconds of looper time.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
    }

    private void tapRow(View list, int position) {
        if (list instanceof ListView) {
            ListView listView = (ListView) list;
            // A ListView's child index counts from the first visible row, so the position is
            // shifted by getFirstVisiblePosition.
            listView.performItemClick(listView.getChildAt(position - listView.getFirstVisiblePosition()),
                    position, listView.getItemIdAtPosition(position));
            return;
        }
        RecyclerView recycler = (RecyclerView) list;
        // Scrolling and idling first lets the layout manager lay the row out, so
        // findViewByPosition can return it.
        recycler.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        View row = recycler.getLayoutManager().findViewByPosition(position);
        if (row == null) {
            throw new IllegalArgumentException("no row " + position);
        }
        row.performClick();
        // Touch listeners on the list see a real tap as well.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void pick(String value) {
        // The latest dialog must be a time or date picker, or a cast fails.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Splits on '-' or ':', so "14:30" gives 14 and 30. A date's month is given from 1 and
        // passed from 0, as DatePicker counts months.
        int[] v = Arrays.stream(value.split("[-:]")).mapToInt(Integer::parseInt).toArray();
        if (dialog instanceof TimePickerDialog) {
            ((TimePickerDialog) dialog).updateTime(v[0], v[1]);
        } else {
            ((DatePickerDialog) dialog).updateDate(v[0], v[1] - 1, v[2]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Answers the front activity's last runtime permission request as the user would. */
    private void answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(front()).getLastRequestedPermission();
        // Every requested permission gets the same answer.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Granting in the application shadow as well makes later permission checks agree with
            // the answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        front().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void chooseMenuItem(String titleOrId) {
        Activity activity = front();
        // A fresh MenuBuilder is filled through the activity's own create and prepare callbacks,
        // so it holds the items that would show now.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        MenuItem chosen = null;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Only ids above 0xffff get a resource name looked up; small ids set in code have
            // none.
            String idName = item.getItemId() > 0xffff ? activity.getResources().getResourceEntryName(item.getItemId()) : "";
            // A title, a numeric id or an id name all match. When several items match, the last
            // one wins.
            if (titleOrId.equals(String.valueOf(item.getTitle())) || titleOrId.equals(String.valueOf(item.getItemId()))
                    || titleOrId.equals(idName)) {
                chosen = item;
            }
        }
        // "home" stands for the up button, which is not in the options menu.
        if (chosen == null && "home".equals(titleOrId)) {
            chosen = new RoboMenuItem(android.R.id.home);
        }
        if (chosen == null) {
            throw new IllegalArgumentException("no menu item " + titleOrId);
        }
        // A SearchView item is opened by expanding its view instead of being sent as a selection.
        if (chosen.getActionView() instanceof SearchView) {
            ((SearchView) chosen.getActionView()).setIconified(false);
        } else {
            activity.onOptionsItemSelected(chosen);
        }
    }

    /**
     * Prints the texts of the front activity and of an open dialog, then the last toast. A PNG is
     * saved of each window shown.
     */
    private void report() throws Exception {
        Activity activity = front();
        System.out.println("activity: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            printTexts(dialog.getWindow().getDecorView(), "  ");
            save(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-dialog");
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("screen: " + save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName()));
    }

    private void printTexts(View view, String indent) {
        // a MathView is a WebView: print the TeX it was given (it draws nothing here)
        if (view instanceof MathView && view.isShown()) {
            System.out.println(indent + idName(view) + " (TeX): " + ((MathView) view).getDisplayText());
            return;
        }
        // a group of zero size may still hold a MathView (a WebView has no height here)
        if (!view.isShown() || !onScreen(view) && !(view instanceof ViewGroup)) {
            return;
        }
        // Only TextViews with an id print, EditTexts and Buttons among them.
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println(indent + idName(view) + ": "
                    + ((TextView) view).getText());
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null && !(view instanceof Spinner)) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + idName(view) + "[" + i + "]: "
                        + list.getAdapter().getItem(i));
            }
            return;
        } else if (view instanceof Spinner && ((Spinner) view).getSelectedItem() != null) {
            System.out.println(indent + idName(view) + ": "
                    + ((Spinner) view).getSelectedItem());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /** The id's resource name; ids made at run time (View.generateViewId) have none. */
    private static String idName(View view) {
        // An id of 5, for example, prints as "#5".
        return view.getId() > 0xffffff ? view.getResources().getResourceEntryName(view.getId()) : "#" + view.getId();
    }

    private String save(View view, String name) throws Exception {
        // A zero-size view still gets a 1×1 bitmap, since createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // The path is relative to the working directory. A later save under the same name
        // overwrites the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
