/*
 * Wraps a list of ProviceItem entries, each holding ProviceID, ProviceName and tsBm as strings
 * with plain accessors.
 */
package cn.beltara.md.bean;

import java.util.ArrayList;
import java.util.List;

public class Provice {

    /**
     * Named like the class, this field starts as an empty ArrayList; getProvice returns it
     * directly, so additions by a caller land in this object.
     */
    List<ProviceItem> Provice = new ArrayList<ProviceItem>();

    public List<ProviceItem> getProvice() {
        return Provice;
    }

    public void setProvice(List<ProviceItem> provice) {
        Provice = provice;
    }

    public static class ProviceItem {

        String ProviceID, ProviceName, tsBm;

        public String getProviceID() {
            return ProviceID;
        }

        public void setProviceID(String proviceID) {
            ProviceID = proviceID;
        }

        public String getProviceName() {
            return ProviceName;
        }

        public void setProviceName(String proviceName) {
            ProviceName = proviceName;
        }

        public String getTsBm() {
            return tsBm;
        }

        public void setTsBm(String tsBm) {
            this.tsBm = tsBm;
        }


    }
}
