/*
 * Robolectric tests for the misc tools: random numbers, marks planning, QR code creation and
 * saving, and date arithmetic. Native graphics mode lets the saved QR PNG be decoded back through
 * ZXing. The date tools are driven through real Time and Date picker dialogs with pick, and list
 * results are read through their adapters with rows. Storage permission is either granted on the
 * shadow application or refused inside Dexter's activity.
 */
package com.alnezo.fastentools.tabs.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alnezo.fastentools.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiscToolsTest {

    /** Answers the open time picker, then the date picker it opens, as a user would. */
    private static void pick(int hour, int minute, int year, int month, int day) {
        // Clicking the date view opens the time picker first. Confirming it opens the date picker,
        // so the latest dialog changes between the two steps.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        confirm(time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is given from 1 but DatePicker counts months from 0, hence the − 1.
        date.updateDate(year, month - 1, day);
        confirm(date);
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so that the dialog's callback and anything it posts have run before the next step.
        ShadowLooper.idleMainLooper();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(String.valueOf(adapter.getItem(i)));
        }
        return rows;
    }

    @Test
    public void randomStaysInRangeAndIsWholeWhenChecked() {
        Random activity = Robolectric.buildActivity(Random.class).setup().get();
        activity.minE.setText("2");
        activity.maxE.setText("5");
        // Typing the bounds alone already produces a result, without pressing generate.
        double value = Double.parseDouble(activity.resultView.getText().toString());
        assertTrue(value >= 2 && value <= 5);
        activity.intCheckBox.setChecked(true);
        activity.findViewById(R.id.generate).performClick();
        assertTrue(activity.resultView.getText().toString().matches("[2-5]"));
        // Whole numbers on both sides of zero come up alike.
        activity.minE.setText("-1");
        activity.maxE.setText("1");
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 100; i++) {
            activity.findViewById(R.id.generate).performClick();
            seen.add(activity.resultView.getText().toString());
        }
        // Over 100 draws between −1 and 1, both −1 and 0 must appear and 1 never does.
        assertEquals(Set.of("-1", "0"), seen);
    }

    private static Marks marks(String input, String target, String chances, boolean half) {
        Marks activity = Robolectric.buildActivity(Marks.class).setup().get();
        // The half box is set before the text, so the first calculation already uses it.
        activity.halfCheckBox.setChecked(half);
        activity.inputEdit.setText(input);
        activity.targetEdit.setText(target);
        activity.chancesEdit.setText(chances);
        return activity;
    }

    @Test
    public void marksListsWaysToTheTarget() {
        // For 3 3 4 and target 4, adding 4 4 gives 18/5 = 3.6 and adding 5 gives 15/4 = 3.75. For
        // 4 5 5 the average 14/3 ≈ 4.67 already meets 5.
        assertEquals(List.of("4 4 ", "5 "), rows(marks("3 3 4", "4", "5", false).resultList));
        assertEquals("You already have 5", String.valueOf(marks("4 5 5", "5", "5", false).inputLayout.getError()));
    }

    @Test
    public void marksSequenceRules() {
        // An average of exactly x.5 only counts with the box checked, in both searches.
        assertEquals(List.of("5 5 "), rows(marks("3 3 3", "4", "3", false).resultList));
        // 3 3 3 plus 4 4 4 averages exactly 21/6 = 3.5, which is listed only when checked.
        // Unchecked, 5 5 gives 19/5 = 3.8.
        assertEquals(List.of("4 4 4 ", "5 "), rows(marks("3 3 3", "4", "3", true).resultList));
        // Checked, a single 4 gives 14/4 = 3.5, which shortens the first way.
        assertEquals(List.of("4 ", "5 "), rows(marks("3 3 4", "4", "5", true).resultList));
        // Letter marks on the UFEDCBASO scale.
        assertEquals(List.of("A A ", "S "), rows(marks("C D", "B", "4", false).resultList));
        assertEquals(List.of("D D D ", "C "), rows(marks("E E", "4", "4", false).resultList));
        // Marks of zero, where the average reaches the target of one at 0.5.
        assertEquals(List.of("1 1 ", "2 "), rows(marks("0", "1", "2", false).resultList));
        Marks unreachable = marks("2 2 2", "5", "2", false);
        // Even two 5s give only 16/5 = 3.2.
        assertEquals(unreachable.getString(R.string.needmoretries), String.valueOf(unreachable.inputLayout.getError()));
    }

    @Test
    public void qrCodeShowsCodeOrTheFieldError() {
        QRCode activity = Robolectric.buildActivity(QRCode.class).setup().get();
        activity.myCodeInput.setText("Hello");
        assertEquals(View.VISIBLE, activity.resultCard.getVisibility());
        assertNotNull(activity.qrImageView.getDrawable());
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(12);
        ShadowLooper.idleMainLooper();
        activity.myCodeInput.setText("123");
        // With spinner entry 12 the encoder wants 12 or 13 digits. Its exception message becomes
        // the field error and the result card is hidden.
        assertEquals("Requested contents should be 12 or 13 digits long, but got 3",
                String.valueOf(activity.inputLayout.getError()));
        assertEquals(View.GONE, activity.resultCard.getVisibility());
    }

    @Test
    public void qrCodeSavesAPngWhenStorageIsGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QRCode activity = Robolectric.buildActivity(QRCode.class).setup().get();
        activity.myCodeInput.setText("Hello");
        activity.findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();
        // The file goes to the public Barcode folder, named after the encoded text.
        File file = new File(Environment.getExternalStoragePublicDirectory("Barcode"), "QR Code (Hello).png");
        byte[] bytes = Files.readAllBytes(file.toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        int[] pixels = new int[png.getWidth() * png.getHeight()];
        png.getPixels(pixels, 0, png.getWidth(), 0, 0, png.getWidth(), png.getHeight());
        // The saved pixels are decoded with ZXing's QR reader to prove the PNG holds the same
        // text.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(png.getWidth(), png.getHeight(), pixels)));
        assertEquals("Hello", new QRCodeReader().decode(image).getText());
        assertEquals(activity.getString(R.string.saved_to_gall), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrCodeSaysSoWhenTheFileCannotBeWritten() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A folder where the picture should go.
        File folder = Environment.getExternalStoragePublicDirectory("Barcode");
        // A directory at the file's own path makes the write fail, which must lead to the error
        // toast.
        assertTrue(new File(folder, "QR Code (Bye).png").mkdirs());
        QRCode activity = Robolectric.buildActivity(QRCode.class).setup().get();
        activity.myCodeInput.setText("Bye");
        activity.findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrCodeAsksForStorageAndSaysSoWhenDenied() {
        QRCode activity = Robolectric.buildActivity(QRCode.class).setup().get();
        activity.myCodeInput.setText("Hello");
        activity.findViewById(R.id.save).performClick();
        // Dexter asks for the permission from its own activity, which is built here from the
        // intent the QR screen started.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.accept_permission_to_save), ShadowToast.getTextOfLatestToast());
    }

    private static TimeDifference timeDifference(int[] start, int[] end) {
        TimeDifference activity = Robolectric.buildActivity(TimeDifference.class).setup().get();
        activity.startDateView.performClick();
        pick(start[0], start[1], start[2], start[3], start[4]);
        activity.endDateView.performClick();
        pick(end[0], end[1], end[2], end[3], end[4]);
        return activity;
    }

    @Test
    public void timeDifferenceBreaksDownAndConverts() {
        // 2024-01-01 00:00 to 2024-01-02 01:30 is 1 day 1 h 30 min, which is 25.5 h or 1530 min.
        TimeDifference activity = timeDifference(new int[]{0, 0, 2024, 1, 1}, new int[]{1, 30, 2024, 1, 2});
        assertEquals("1 Day 1 Hour 30 Minute ", activity.resultText.getText().toString());
        List<String> rows = rows(activity.resultList);
        assertTrue(rows.toString(), rows.contains("25.5 Hour") && rows.contains("1530 Minute"));
    }

    @Test
    public void timeDifferenceBreakdownRules() {
        // Months of 2628000 s and years of 365 days, as the Time converter counts them.
        TimeDifference activity = timeDifference(new int[]{0, 0, 2024, 1, 1}, new int[]{0, 0, 2024, 3, 1});
        // 60 days are 5184000 s. Minus one 2628000 s month this leaves 2556000 s, which is 4
        // weeks, 1 day and 50400 s, or 14 h.
        assertEquals("1 Month 4 Week 1 Day 14 Hour ", activity.resultText.getText().toString());
        // The end is a year before the start. The 366 days of 2024 give one 365-day year plus 1
        // day, so the order of the dates does not matter.
        activity = timeDifference(new int[]{12, 0, 2025, 1, 1}, new int[]{12, 0, 2024, 1, 1});
        assertEquals("1 Year 1 Day ", activity.resultText.getText().toString());
        activity.wholeUnitsCheck.setChecked(true);
        activity.findViewById(R.id.calculate).performClick();
        // Whole units of the same 366 days: 366·24 = 8784 h and 366·86400 = 31622400 s.
        assertEquals("[1 Year, 12 Month, 52 Week, 366 Day, 8784 Hour, 527040 Minute, 31622400 Second]",
                rows(activity.resultList).toString());
        activity = timeDifference(new int[]{8, 15, 2024, 5, 5}, new int[]{8, 15, 2024, 5, 5});
        assertEquals("0", activity.resultText.getText().toString());
    }

    @Test
    public void dataAddAddsAndSubtracts() {
        DataAdd activity = Robolectric.buildActivity(DataAdd.class).setup().get();
        activity.dateView.performClick();
        pick(12, 0, 2024, 1, 1);
        activity.inputEdits[0].setText("1");
        assertEquals("Tuesday, December 31, 2024 at 12:00\u202fPM", activity.resultView.getText().toString());
        activity.inputEdits[0].setText("");
        activity.inputEdits[3].setText("2");
        activity.findViewById(R.id.radioSubtract).performClick();
        // inputEdits[3] moves by days here: 2024-01-01 minus 2 days is 2023-12-30.
        assertEquals("Saturday, December 30, 2023 at 12:00\u202fPM", activity.resultView.getText().toString());
    }
}
