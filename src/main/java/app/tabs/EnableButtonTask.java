/*
 * Timer task that re-enables darkSwitch on the options screen, posting the change to the UI thread
 * because timer threads may not touch views.
 */
package app.tabs;

import com.alnezo.fastentools.tabs.Options;

import java.util.TimerTask;

public class EnableButtonTask extends TimerTask {
    public final Options options;

    public EnableButtonTask(Options options) {
        this.options = options;
    }

    @Override
    public void run() {
        options.runOnUiThread(() -> options.darkSwitch.setEnabled(true));
    }
}
