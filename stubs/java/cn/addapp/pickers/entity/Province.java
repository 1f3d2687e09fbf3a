// Stand-in for the android-pickers library (not served here): a province and its cities.
package cn.addapp.pickers.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {
    public List<City> cities = new ArrayList<>();

    public List<City> getCities() {
        return cities;
    }
}
