// Stand-in for the android-pickers library (not served here): linked province, city and county
// wheels; a new province or city starts the wheels after it at their first entry.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.entity.Area;
import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;
import cn.addapp.pickers.widget.WheelListView;

public class AddressPicker extends WheelPicker {
    private final List<Province> provinces;
    private int province, city, county;
    private WheelListView cityWheel, countyWheel;
    private OnLinkageListener onLinkageListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    /** Selects the first province and city whose names contain the given ones ("浙江" finds "浙江省"). */
    public void setSelectedItem(String provinceName, String cityName) {
        province = find(provinces, provinceName);
        city = find(cities(), cityName);
        county = 0;
    }

    public void setOnLinkageListener(OnLinkageListener listener) {
        onLinkageListener = listener;
    }

    private List<City> cities() {
        return provinces.get(province).getCities();
    }

    private List<County> counties() {
        return cities().get(city).getCounties();
    }

    private static int find(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAreaName().contains(name)) return i;
        }
        return 0;
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.getAreaName());
        }
        return names;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        addWheel(row, names(provinces), province, (index, item) -> {
            province = index;
            city = 0;
            county = 0;
            cityWheel.setItems(names(cities()), 0);
            countyWheel.setItems(names(counties()), 0);
        });
        cityWheel = addWheel(row, names(cities()), city, (index, item) -> {
            city = index;
            county = 0;
            countyWheel.setItems(names(counties()), 0);
        });
        countyWheel = addWheel(row, names(counties()), county, (index, item) -> county = index);
    }

    @Override
    protected void onSubmit() {
        if (onLinkageListener != null) {
            onLinkageListener.onAddressPicked(provinces.get(province), cities().get(city), counties().get(county));
        }
    }
}
