/*
 * Saves a QR code bitmap as a PNG once a storage permission request succeeds, as a listener for
 * the Dexter permission library. The constructor captures the tool screen, the base file name and
 * the bitmap. Dexter then calls exactly one of the callbacks. On grant, the image is written under
 * the public "Barcode" folder and handed to the media scanner so it shows in the gallery. A denial
 * or any failure during the write only shows a toast taken from the tool screen's string
 * resources.
 */
package app.export;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import app.tools.core.helpers.common.toast.ToastHelper;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.alnezo.fastentools.R;
import com.alnezo.fastentools.tabs.misc.QRCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QrSaveListener implements PermissionListener {
        /**
         * Serves as the Context for scanning and toasts, and as the source of the message strings.
         */
        public final QRCode qrTool;
        /**
         * Base name without extension; ".png" is appended, so an existing file of that name is
         * overwritten.
         */
        public final String fileName;
        public final Bitmap bitmap;

        public QrSaveListener(QRCode qrTool, String fileName, Bitmap bitmap){
            this.qrTool = qrTool;
            this.fileName = fileName;
            this.bitmap = bitmap;
        }

        @Override
        public void onPermissionGranted(PermissionGrantedResponse response) {
            try {
                // mkdirs returns false when the folder already exists, so its result is not
                // checked; a real failure shows up when the stream is opened.
                File path = Environment.getExternalStoragePublicDirectory("Barcode");
                path.mkdirs();
                File file = new File(path, fileName + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality of 100 has no effect. A false result is
                    // turned into an exception so the catch below reports it.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException();
                    out.flush();
                }
                // Scanning registers the new file with the media store; the callback only logs the
                // path and the resulting URI.
                MediaScannerConnection.scanFile(qrTool.getApplicationContext(), new String[]{ file.getAbsolutePath() },
                        null, (path1, uri) -> {
                            Log.i("ExternalStorage", "Scanned " + path1 + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        });
                // The toast shows only if every step before it succeeded; any exception skips it
                // and the user is told of the error instead.
                Toast.makeText(qrTool.getApplicationContext(), qrTool.getString(R.string.saved_to_gall), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                ToastHelper.show(qrTool, qrTool.getString(R.string.error));
            }
        }

        @Override
        public void onPermissionDenied(PermissionDeniedResponse response) {
            // Only the message is shown; nothing is retried and the bitmap is not saved.
            ToastHelper.show(qrTool, qrTool.getString(R.string.accept_permission_to_save));
        }

        @Override
        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

        }
    }
