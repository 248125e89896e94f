/*
 * Builds the list of unit converter tools for the converter section. Each entry pairs a localized
 * title, an icon drawable and the activity class opened for it.
 */
package app.tabs.sections;

import app.model.ItemSpec;

import com.alnezo.fastentools.R;
import com.alnezo.fastentools.tabs.converters.Angle;
import com.alnezo.fastentools.tabs.converters.Area;
import com.alnezo.fastentools.tabs.converters.Data;
import com.alnezo.fastentools.tabs.converters.Density;
import com.alnezo.fastentools.tabs.converters.Force;
import com.alnezo.fastentools.tabs.converters.Length;
import com.alnezo.fastentools.tabs.converters.NumberSystem;
import com.alnezo.fastentools.tabs.converters.Power;
import com.alnezo.fastentools.tabs.converters.Pressure;
import com.alnezo.fastentools.tabs.converters.Speed;
import com.alnezo.fastentools.tabs.converters.Temperature;
import com.alnezo.fastentools.tabs.converters.Time;
import com.alnezo.fastentools.tabs.converters.Volume;
import com.alnezo.fastentools.tabs.converters.Weight;
import com.alnezo.fastentools.tabs.converters.Work;

import java.util.ArrayList;

public class ConverterTabs extends BaseTabFragment {
    @Override
    public void populateTabs() {
        // The category tag marks which section this list belongs to; ItemClickHandler uses a
        // category to find the tool class of a tapped position.
        category = TabCategory.CONVERTER;
        // A capacity of 15 equals the number of entries added below, so the list never has to
        // grow; change it when adding or removing converters.
        tabItems = new ArrayList<>(15);
        // The order of the add calls is the order of the list, so moving an entry shifts the index
        // of every entry after it.
        tabItems.add(new ItemSpec(getString(R.string.number_system_title), R.drawable.b4, NumberSystem.class));
        tabItems.add(new ItemSpec(getString(R.string.speed_title), R.drawable.b22, Speed.class));
        tabItems.add(new ItemSpec(getString(R.string.mass_title), R.drawable.b23, Weight.class));
        tabItems.add(new ItemSpec(getString(R.string.temperature_title), R.drawable.b24, Temperature.class));
        tabItems.add(new ItemSpec(getString(R.string.angle_title), R.drawable.b25, Angle.class));
        tabItems.add(new ItemSpec(getString(R.string.perevod_vremeni), R.drawable.b26, Time.class));
        tabItems.add(new ItemSpec(getString(R.string.dlina), R.drawable.b27, Length.class));
        tabItems.add(new ItemSpec(getString(R.string.area_title), R.drawable.b28, Area.class));
        tabItems.add(new ItemSpec(getString(R.string.volume_title), R.drawable.b29, Volume.class));
        tabItems.add(new ItemSpec(getString(R.string.pressure_title), R.drawable.b30, Pressure.class));
        tabItems.add(new ItemSpec(getString(R.string.force), R.drawable.b31, Force.class));
        tabItems.add(new ItemSpec(getString(R.string.work), R.drawable.b32, Work.class));
        tabItems.add(new ItemSpec(getString(R.string.power), R.drawable.b33, Power.class));
        tabItems.add(new ItemSpec(getString(R.string.data), R.drawable.b34, Data.class));
        tabItems.add(new ItemSpec(getString(R.string.density), R.drawable.b35, Density.class));
    }

}
