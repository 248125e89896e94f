/*
 * Single-method callback that receives a float progress value.
 */
package app.calculator.ui;

public interface ProgressListener {
    void onProgress(float f);
}
