/*
 * Holds one record of twelve string fields plus a list of DDXQITEM entries, each entry having
 * eight string fields of its own. All accessors store and return values unchanged, so every
 * amount, count and time arrives and leaves as text, and parsing or validation is left to callers.
 * The outer list starts empty and is shared by reference through its getter and setter.
 */
package cn.beltara.md.bean;

import java.util.ArrayList;
import java.util.List;

public class DDXQ {

    /**
     * Values such as orderAmount, spNum and spTotalSubsidy are strings, not numbers; they stay
     * null until set, and Double.parseDouble or Integer.parseInt on them throws when they are null
     * or not numeric.
     */
    String orderId, orderName, orderAmount, orderFkZt, orderFkFs, orderType, shrname, shrphone, shraddr, spNum,
            spTotalSubsidy, sendTime;
    /**
     * Starts empty, so getXspList returns a usable list before any setter runs; spNum is stored
     * apart from it, and nothing here checks that it matches the list size.
     */
    List<DDXQITEM> xspList = new ArrayList<DDXQITEM>();

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSpNum() {
        return spNum;
    }

    public void setSpNum(String spNum) {
        this.spNum = spNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getSpTotalSubsidy() {
        return spTotalSubsidy;
    }

    public void setSpTotalSubsidy(String spTotalSubsidy) {
        this.spTotalSubsidy = spTotalSubsidy;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderFkZt() {
        return orderFkZt;
    }

    public void setOrderFkZt(String orderFkZt) {
        this.orderFkZt = orderFkZt;
    }

    public String getOrderFkFs() {
        return orderFkFs;
    }

    public void setOrderFkFs(String orderFkFs) {
        this.orderFkFs = orderFkFs;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getShrname() {
        return shrname;
    }

    public void setShrname(String shrname) {
        this.shrname = shrname;
    }

    public String getShrphone() {
        return shrphone;
    }

    public void setShrphone(String shrphone) {
        this.shrphone = shrphone;
    }

    public String getShraddr() {
        return shraddr;
    }

    public void setShraddr(String shraddr) {
        this.shraddr = shraddr;
    }

    public List<DDXQITEM> getXspList() {
        return xspList;
    }

    /**
     * Keeps the passed reference rather than a copy, and accepts null, after which getXspList
     * returns null.
     */
    public void setXspList(List<DDXQITEM> xspList) {
        this.xspList = xspList;
    }

    /**
     * Each item stands alone: none of its strings (price, lastPrice, subsidy, jhmoney and the
     * rest) is computed from another here, so a caller that changes one must update the others
     * itself.
     */
    public static class DDXQITEM {

        String sppic, spName, minusMsg, spCount, subsidy, jhmoney, lastPrice, price;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public String getJhmoney() {
            return jhmoney;
        }

        public void setJhmoney(String jhmoney) {
            this.jhmoney = jhmoney;
        }

        public String getSubsidy() {
            return subsidy;
        }

        public void setSubsidy(String subsidy) {
            this.subsidy = subsidy;
        }

        public String getSpCount() {
            return spCount;
        }

        public void setSpCount(String spCount) {
            this.spCount = spCount;
        }

        public String getMinusMsg() {
            return minusMsg;
        }

        public void setMinusMsg(String minusMsg) {
            this.minusMsg = minusMsg;
        }

        public String getSpName() {
            return spName;
        }

        public void setSpName(String spName) {
            this.spName = spName;
        }

        public String getSppic() {
            return sppic;
        }

        public void setSppic(String sppic) {
            this.sppic = sppic;
        }


    }
}
