/*
 * Supplies the misc tab's tool list for the base fragment's view setup: the randomizer, marks, QR
 * code generator, time difference and time addition tools. Each entry pairs a title string, a
 * drawable and the tool class it stands for.
 */
package app.tabs.sections;

import app.model.ItemSpec;

import com.alnezo.fastentools.R;
import com.alnezo.fastentools.tabs.misc.DataAdd;
import com.alnezo.fastentools.tabs.misc.Marks;
import com.alnezo.fastentools.tabs.misc.QRCode;
import com.alnezo.fastentools.tabs.misc.Random;
import com.alnezo.fastentools.tabs.misc.TimeDifference;

import java.util.ArrayList;

public class MiscTab extends BaseTabFragment {

    @Override
    public void populateTabs() {
        category = TabCategory.MISC;
        // The list order is the order the entries are shown in, and getAllItems keeps it.
        tabItems = new ArrayList<>(5);
        tabItems.add(new ItemSpec(getString(R.string.randomizer_title), R.drawable.b7, Random.class));
        tabItems.add(new ItemSpec(getString(R.string.marks_title), R.drawable.b2, Marks.class));
        tabItems.add(new ItemSpec(getString(R.string.barcodegen), R.drawable.b49, QRCode.class));
        tabItems.add(new ItemSpec(getString(R.string.time_diff), R.drawable.b52, TimeDifference.class));
        tabItems.add(new ItemSpec(getString(R.string.time_add), R.drawable.time_add, DataAdd.class));
    }

}
