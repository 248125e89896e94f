/*
 * Builds barcode images with ZXing from the text field and either shows them or saves them. The
 * spinner sets code_id and code_name. calculate and save both call generateCode, which picks a
 * size and a format writer and passes them to renderCode. renderCode encodes the text, paints the
 * module matrix into a bitmap and stores it in c_bitmap. That bitmap is either shown on screen or
 * handed by save to QrSaveListener after the storage permission check. When encoding fails, the
 * error appears on the input layout, translated if the Russian setting is on, and the result card
 * is hidden.
 */
package com.alnezo.fastentools.tabs.misc;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import app.listeners.BaseActivity;
import app.export.QrSaveListener;
import app.calc.util.CalcUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.Dexter;
import com.alnezo.fastentools.R;

import java.util.EnumMap;
import java.util.Map;

public class QRCode extends BaseActivity { 
    /**
     * Takes a View so it can serve as a click handler; it only rebuilds the preview through
     * calculate.
     */
    public void ClkB1(View view) {
        calculate();
    }

    /**
     * Holds the last bitmap renderCode produced, at either preview or save size; save reads it
     * right after regenerating.
     */
    public Bitmap c_bitmap;
    public String code_name;
    public int screenWidth;
    /**
     * Index into qrcode_list, which generateCode maps onto formats 0 to 12, so the array's order
     * must match the switch cases.
     */
    public int code_id = 0;
    public boolean darkTheme = false;
    /**
     * renderCode reassigns these on every call before painting.
     */
    public int foregroundColor, backgroundColor;
    /**
     * first_run true renders the on-screen preview, with the theme foreground on the Clear colour,
     * and puts it in qrImageView. false renders black on white for saving and leaves the shown
     * preview untouched.
     */
    public final void renderCode(String myCodeText, int size_w, int size_h, BarcodeFormat c_format, Writer writer, boolean first_run) {
        try {
            if(first_run) {
                foregroundColor = darkTheme ? Color.WHITE : Color.BLACK;
                backgroundColor = ContextCompat.getColor(this,R.color.Clear);
            } else {
                foregroundColor = Color.BLACK;
                backgroundColor = Color.WHITE;
            }

            // UTF-8 lets non-Latin text into formats that honour the hint, and a zero margin
            // leaves no quiet zone, so the code fills the whole bitmap.
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = writer.encode(myCodeText, c_format, size_w, size_h, hints);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // Row-major ARGB buffer: module (x, y) goes to index y * width + x, the layout
            // setPixels reads with a stride of width.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? foregroundColor : backgroundColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // The writer may return a matrix of another size than requested. Scaling without
            // filtering keeps module edges hard instead of blurring them.
            Bitmap qr_bitmap = Bitmap.createScaledBitmap(bitmap, size_w, size_h, false);
            c_bitmap = qr_bitmap;
            if(first_run) {
                qrImageView.setImageBitmap(qr_bitmap);
            }
            // This also runs on a save render, so a successful save shows the card and clears any
            // stale error.
            if (resultCard.getVisibility() != View.VISIBLE)
                resultCard.setVisibility(View.VISIBLE);
            if(inputLayout.isErrorEnabled()) {
                inputLayout.setErrorEnabled(false);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Long or internal encoder messages are replaced by a generic one
            String error = e.getMessage().length() <= 79 ? e.getMessage() : "Input error";
            // Messages that carry an index or a length limit collapse to the generic text before
            // any translation happens.
            if (error.contains("index=")) error = "Input error";
            if (error.contains("Requested contents should be less")) error = "Input error";
            error = error.replace("Illegal contents", "Input error");
            // Each replace works on substrings of the text as earlier replacements left it, so a
            // pattern only matches if nothing before it has altered that text.
            if(calcUtils.settings.isRussian()) {
                error = error.replace("Input error", "Ошибка ввода");
                error = error.replace("The length of the input should be even", "Длина ввода должна быть четной");
                error = error.replace("Bad contents", "Неверные символы");
                error = error.replace("Cannot encode", "Невозможно закодировать");
                // This has to run after the check above, which has already turned the "should be less"
                // form into the generic text.
                error = error.replace("Requested contents should be", "Длина должна быть");
                error = error.replace("or", "или");
                error = error.replace("Contents do not pass checksum", "Содержимое не проходит контрольную сумму");
                error = error.replace("digits long", "цифр");
                error = error.replace("but got", "но их");
                error = error.replace("Bad character in input", "Неверный символ");
                error = error.replace("Message contains characters outside ISO-8859-1 encoding.", "Сообщение содержит символы за пределами кодировки ISO-8859-1.");
            }
            // The message shows under the field, and the card is hidden so no earlier code stays
            // visible beside the error.
            inputLayout.setError(error);
            if(!inputLayout.isErrorEnabled()) {
                inputLayout.setErrorEnabled(true);
            }
            resultCard.setVisibility(View.GONE);
        }
    }
    // Preview is sized to half the screen width; the saved image is 1000 px wide
    public final void generateCode(String code_text, Boolean first_run) {
        int size;
        if (first_run) {
            size = (int) (screenWidth * 0.5);
        } else {
            size = 1000;
        }
        foregroundColor = darkTheme ? Color.WHITE : Color.BLACK;
        backgroundColor = ContextCompat.getColor(this, R.color.Clear);
        // This tests the field itself rather than code_text. On empty input nothing is rendered
        // and c_bitmap stays as it was, which calculate deals with by hiding the card.
        if (!TextUtils.isEmpty(myCodeInput.getText())) {
            switch (code_id) {
                // Cases 0 to 2 are two-dimensional formats and get a square canvas.
                case 0:
                    renderCode(code_text, size, size, BarcodeFormat.QR_CODE, new QRCodeWriter(), first_run);
                    break;
                case 1:
                    renderCode(code_text, size, size, BarcodeFormat.DATA_MATRIX, new DataMatrixWriter(), first_run);
                    break;
                case 2:
                    renderCode(code_text, size, size, BarcodeFormat.AZTEC, new AztecWriter(), first_run);
                    break;

                // The remaining formats get a height of 0.3 times the width. A 1080 px screen
                // gives a 540 by 162 preview, and saving gives 1000 by 300.
                case 3:
                    renderCode(code_text, size, (int) (size*0.3), BarcodeFormat.PDF_417, new PDF417Writer(), first_run);
                    break;
                case 4:
                    renderCode(code_text, size, (int) (size*0.3), BarcodeFormat.CODE_39, new Code39Writer(), first_run);
                    break;
                case 5:
                    renderCode(code_text, size, (int) (size*0.3), BarcodeFormat.CODE_93, new Code93Writer(), first_run);
                    break;
                case 6:
                    renderCode(code_text, size, (int) (size*0.3), BarcodeFormat.CODE_128, new Code128Writer(), first_run);
                    break;
                case 7:
                    renderCode(code_text, size, (int) (size*0.3), BarcodeFormat.CODABAR, new CodaBarWriter(), first_run);
                    break;
                case 8:
                    renderCode(code_text, size, (int) (size*0.3), BarcodeFormat.ITF, new ITFWriter(), first_run);
                    break;
                case 9:
                    renderCode(code_text, size, (int) (size*0.3), BarcodeFormat.UPC_A, new UPCAWriter(), first_run);
                    break;
                case 10:
                    renderCode(code_text, size, (int) (size*0.3), BarcodeFormat.UPC_E, new UPCEWriter(), first_run);
                    break;
                case 11:
                    renderCode(code_text, size, (int) (size*0.3), BarcodeFormat.EAN_8, new EAN8Writer(), first_run);
                    break;
                case 12:
                    renderCode(code_text, size, (int) (size*0.3), BarcodeFormat.EAN_13, new EAN13Writer(), first_run);
                    break;
                // An id outside 0 to 12 renders nothing.
                default:
                    break;
            }
        }
    }

    @Override
    public void reset() {
        // Clears the error and the text and hides the card; the spinner choice and c_bitmap are
        // kept.
        inputLayout.setErrorEnabled(false);
        CalcUtils.clearText(myCodeInput);
        resultCard.setVisibility(View.GONE);
    }

    @Override
    public void calculate() {
        // Renders first, then hides the card when the field is empty, since generateCode does
        // nothing for empty text.
        generateCode(myCodeInput.getText().toString(), true);
        if(TextUtils.isEmpty(myCodeInput.getText())) {
            resultCard.setVisibility(View.GONE);
            if(inputLayout.isErrorEnabled()) {
                inputLayout.setErrorEnabled(false);
            }
        }
    }
    public EditText myCodeInput;
    public ImageView qrImageView;
    public CardView resultCard;
    public TextInputLayout inputLayout;
    @Override
    public void initViews() {
        // Theme and screen width are read once here, and every later render uses these cached
        // values.
        darkTheme = calcUtils.settings.isDarkMode();
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        Spinner qr_spinner = findViewById(R.id.spinner);
        resultCard = findViewById(R.id.en2);
        resultCard.setVisibility(View.GONE);
        qr_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Names come from the same array the adapter is built from, so index i names the
                // chosen item and, as code_id, selects the matching switch case.
                String[] codeNames = getResources().getStringArray(R.array.qrcode_list);
                code_name = codeNames[i];
                code_id = i;
                calculate();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.qrcode_list, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        qr_spinner.setAdapter(adapter);
        myCodeInput = findViewById(R.id.input);
        qrImageView = findViewById(R.id.imageView);
        inputLayout = findViewById(R.id.input_lay);
        inputLayout.setErrorEnabled(false);
        myCodeInput.addTextChangedListener(textWatcher);
        calcUtils.clearHints(new TextView[]{myCodeInput});
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), new TextView[]{myCodeInput});
    }

    public void save(View view) {
        generateCode(myCodeInput.getText().toString(), false);
        // If the selected name were X and the text abc, the name passed on would be X (abc).
        final String name = code_name + " (" + myCodeInput.getText().toString() + ")";
        final Bitmap bitmap = c_bitmap;
        // Dexter checks the write permission and passes the 1000 px black-on-white bitmap captured
        // above to QrSaveListener.
        Dexter.withActivity(QRCode.this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new QrSaveListener(QRCode.this, name, bitmap)).check();
    }

    @Override
    public int getLayoutId() {
        return R.layout.qrcode;
    }

    @Override
    public int getTitleId() {
        return R.string.barcodegen;
    }
}
