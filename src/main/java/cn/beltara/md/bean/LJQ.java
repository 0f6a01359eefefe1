/*
 * Holds one page of LJQItem entries with the same four string paging values used in GYSLB. Each
 * LJQItem carries twelve strings and its own list of button objects, and each button is a name and
 * ID pair. Every list starts as an empty ArrayList and every accessor stores or returns values and
 * references unchanged, so lists are shared with callers, not copied.
 */
package cn.beltara.md.bean;

import java.util.ArrayList;
import java.util.List;

public class LJQ {

    List<LJQItem> xspList = new ArrayList<LJQItem>();
    /**
     * PageSize, ToPage, TotalPage and TotalItem are stored as given; none is derived from another
     * or from the size of xspList.
     */
    String PageSize, ToPage, TotalPage, TotalItem;

    public List<LJQItem> getXspList() {
        return xspList;
    }

    public void setXspList(List<LJQItem> xspList) {
        this.xspList = xspList;
    }

    public String getTotalItem() {
        return TotalItem;
    }

    public void setTotalItem(String totalItem) {
        TotalItem = totalItem;
    }

    public String getToPage() {
        return ToPage;
    }

    public void setToPage(String toPage) {
        ToPage = toPage;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String pageSize) {
        PageSize = pageSize;
    }

    public String getTotalPage() {
        return TotalPage;
    }

    public void setTotalPage(String totalPage) {
        TotalPage = totalPage;
    }

    public static class LJQItem {

        /**
         * scj, xsj, ghj, btj, jhsl and minus are plain strings, and nothing here relates them to
         * one another or to minusMsg; each is set separately.
         */
        String picUrl, supName, scj, supid, xsj, ghj, btj, minusMsg, jhsl, xspId, xspName, minus;
        /**
         * Each item gets its own empty list at construction, so buttons added to one item do not
         * appear in another unless setButtonList is given a shared list.
         */
        List<button> buttonList = new ArrayList<LJQ.button>();

        public String getMinus() {
            return minus;
        }

        public void setMinus(String minus) {
            this.minus = minus;
        }

        public String getXspId() {
            return xspId;
        }

        public void setXspId(String xspId) {
            this.xspId = xspId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getSupid() {
            return supid;
        }

        public void setSupid(String supid) {
            this.supid = supid;
        }

        public String getSupName() {
            return supName;
        }

        public void setSupName(String supName) {
            this.supName = supName;
        }

        public String getScj() {
            return scj;
        }

        public void setScj(String scj) {
            this.scj = scj;
        }

        public String getXsj() {
            return xsj;
        }

        public void setXsj(String xsj) {
            this.xsj = xsj;
        }

        public String getBtj() {
            return btj;
        }

        public void setBtj(String btj) {
            this.btj = btj;
        }

        public String getGhj() {
            return ghj;
        }

        public void setGhj(String ghj) {
            this.ghj = ghj;
        }

        public String getMinusMsg() {
            return minusMsg;
        }

        public void setMinusMsg(String minusMsg) {
            this.minusMsg = minusMsg;
        }

        public String getJhsl() {
            return jhsl;
        }

        public void setJhsl(String jhsl) {
            this.jhsl = jhsl;
        }

        public List<button> getButtonList() {
            return buttonList;
        }

        public void setButtonList(List<button> buttonList) {
            this.buttonList = buttonList;
        }

        public String getXspName() {
            return xspName;
        }

        public void setXspName(String xspName) {
            this.xspName = xspName;
        }


    }

    /**
     * Nested directly in LJQ, not in LJQItem, so it is named LJQ.button, as in the buttonList
     * initializer; its two strings have plain accessors.
     */
    public static class button {

        String buttonName, buttonID;

        public String getButtonName() {
            return buttonName;
        }

        public void setButtonName(String buttonName) {
            this.buttonName = buttonName;
        }

        public String getButtonID() {
            return buttonID;
        }

        public void setButtonID(String buttonID) {
            this.buttonID = buttonID;
        }


    }
}
