/*
 * Wraps a list of CountryItem entries, each holding CountryID, CityID, CountryName and tsBm as
 * strings behind accessors that do no checks.
 */
package cn.beltara.md.bean;

import java.util.ArrayList;
import java.util.List;

public class Country {

    /**
     * The field shares the class's name, which Java allows; it starts as an empty ArrayList, and
     * setCountry swaps in the passed reference, null included, rather than copying it.
     */
    List<CountryItem> Country = new ArrayList<CountryItem>();

    public List<CountryItem> getCountry() {
        return Country;
    }

    public void setCountry(List<CountryItem> country) {
        Country = country;
    }

    public static class CountryItem {

        String CountryID, CityID, CountryName, tsBm;

        public String getCityID() {
            return CityID;
        }

        public void setCityID(String cityID) {
            CityID = cityID;
        }

        public String getCountryID() {
            return CountryID;
        }

        public void setCountryID(String countryID) {
            CountryID = countryID;
        }

        public String getCountryName() {
            return CountryName;
        }

        public void setCountryName(String countryName) {
            CountryName = countryName;
        }

        public String getTsBm() {
            return tsBm;
        }

        public void setTsBm(String tsBm) {
            this.tsBm = tsBm;
        }

    }
}
