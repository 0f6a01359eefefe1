/*
 * Wraps a list of CityItem entries, each holding ProviceID, CityID, CityName and tsBm as strings
 * behind accessors that store and return values unchanged, with no checks.
 */
package cn.beltara.md.bean;

import java.util.ArrayList;
import java.util.List;

public class Citys {

    /**
     * Starts as an empty ArrayList, so getCity returns null only after setCity was given null; the
     * getter hands back this same list, so caller edits change this object.
     */
    List<CityItem> City = new ArrayList<CityItem>();

    public List<CityItem> getCity() {
        return City;
    }

    public void setCity(List<CityItem> city) {
        City = city;
    }

    public static class CityItem {

        String ProviceID, CityID, CityName, tsBm;

        public String getProviceID() {
            return ProviceID;
        }

        public void setProviceID(String proviceID) {
            ProviceID = proviceID;
        }

        public String getCityID() {
            return CityID;
        }

        public void setCityID(String cityID) {
            CityID = cityID;
        }

        public String getCityName() {
            return CityName;
        }

        public void setCityName(String cityName) {
            CityName = cityName;
        }

        public String getTsBm() {
            return tsBm;
        }

        public void setTsBm(String tsBm) {
            this.tsBm = tsBm;
        }


    }
}
