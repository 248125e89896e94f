package app.tabs.sections;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RunOnAttachListener implements RecyclerView.q {
    public final Runnable action;

    public RunOnAttachListener(BaseTabFragment owner, Runnable action) {
        this.action = action;
    }

    @Override
    public void a(View view) {
        new Handler().post(action);
    }

    @Override
    public void b(View view) {
        //do nothing
    }
}
