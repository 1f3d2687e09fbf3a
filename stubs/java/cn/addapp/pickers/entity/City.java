// Stand-in for the android-pickers library (not served here): a city and its counties.
package cn.addapp.pickers.entity;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {
    public List<County> counties = new ArrayList<>();

    public List<County> getCounties() {
        return counties;
    }
}
