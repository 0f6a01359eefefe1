/*
 * Holds one page of GYSITEM entries along with four paging values, PageSize, ToPage, TotalPage and
 * TotalItem, all kept as strings. Accessors store and return values unchanged; the entry list
 * starts empty and is shared by reference, not copied.
 */
package cn.beltara.md.bean;

import java.util.ArrayList;
import java.util.List;

public class GYSLB {

    /**
     * The paging values are independent strings: TotalPage is not derived from TotalItem and
     * PageSize, so with TotalItem "45" and PageSize "20" a caller wanting 3 pages must compute it
     * or rely on what was set.
     */
    String PageSize, ToPage, TotalPage, TotalItem;
    List<GYSITEM> supList = new ArrayList<GYSITEM>();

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

    /**
     * Returns the stored list itself; callers adding or removing entries change this object's
     * contents.
     */
    public List<GYSITEM> getSupList() {
        return supList;
    }

    public void setSupList(List<GYSITEM> supList) {
        this.supList = supList;
    }

    /**
     * picUrl, score and supFlag are plain strings with no format check, so a malformed value only
     * shows up when a caller parses or loads it.
     */
    public static class GYSITEM {

        String crmId, shopId, shopName, king, Security, ticket, score, picUrl, supFlag;

        public String getCrmId() {
            return crmId;
        }

        public void setCrmId(String crmId) {
            this.crmId = crmId;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getKing() {
            return king;
        }

        public void setKing(String king) {
            this.king = king;
        }

        public String getSecurity() {
            return Security;
        }

        public void setSecurity(String security) {
            Security = security;
        }

        public String getTicket() {
            return ticket;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getSupFlag() {
            return supFlag;
        }

        public void setSupFlag(String supFlag) {
            this.supFlag = supFlag;
        }


    }
}
