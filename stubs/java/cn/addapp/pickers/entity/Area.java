// Stand-in for the android-pickers library (not served here): what provinces, cities and counties
// share; the public fields are filled from city.json by the JSON parser.
package cn.addapp.pickers.entity;

public abstract class Area {
    public String areaName;

    public String getAreaName() {
        return areaName;
    }
}
