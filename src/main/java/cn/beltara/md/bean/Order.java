/*
 * Carries one order as mutable fields: identifiers, times and some totals as strings, money and
 * coordinates as doubles, and coupon source, payment result, receive type and status as ints. Each
 * accessor stores or returns its value unchanged, without validation or conversion, so parsing and
 * range checks fall to callers. goodsimgls stays null until set, and toString prints a fixed
 * subset of the fields.
 */
package cn.beltara.md.bean;

import java.util.List;
import java.util.Map;

public class Order {
    private String addr_id;
    private String complete_time;
    private String coupon_id;
    /**
     * Primitive fields default to 0 or 0.0, so an unset coupon_source, pay_result, receive_type or
     * status reads the same as an explicit zero; there is no separate not-set marker.
     */
    private int coupon_source;
    /**
     * Money is held as double, so sums can pick up binary rounding; for example 0.1 + 0.2 yields
     * 0.30000000000000004, which needs formatting or BigDecimal before display or comparison.
     */
    private double coupon_subamount;
    private String create_date;
    private String create_time;
    private String cust_id;
    private String devices;
    private String devices_id;
    private String express_id;
    private String id;
    private String ip;
    /**
     * latitude and longitude accept any double, including NaN or values outside the usual degree
     * ranges; no check is made here.
     */
    private double latitude;
    private double longitude;
    private String memo;
    private String pay_id;
    private int pay_result;
    private double real_amount;
    private String receipt_id;
    private int receive_type;
    private String site_code;
    private String store_id;
    private double toatl_amount;
    /**
     * total_subsidy and total_goods are strings even though toatl_amount and real_amount are
     * doubles, so they need parsing before arithmetic and are null when unset.
     */
    private String total_subsidy;
    private String total_goods;
    /**
     * No initializer, so this is null until setGoodsimgls runs; each element maps string keys to
     * string values, and this class fixes no key names.
     */
    private List<Map<String, String>> goodsimgls;
    /**
     * phone and status have package access, so other classes in cn.beltara.md.bean can reach them
     * without going through the accessors.
     */
    String phone;

    public List<Map<String, String>> getGoodsimgls() {
        return goodsimgls;
    }

    /**
     * Keeps the given reference, so the caller and this Order share one list and later edits show
     * up in both.
     */
    public void setGoodsimgls(List<Map<String, String>> goodsimgls) {
        this.goodsimgls = goodsimgls;
    }

    int status;

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getSite_code() {
        return site_code;
    }

    public void setSite_code(String site_code) {
        this.site_code = site_code;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getDevices() {
        return devices;
    }

    public void setDevices(String devices) {
        this.devices = devices;
    }

    public String getDevices_id() {
        return devices_id;
    }

    public void setDevices_id(String devices_id) {
        this.devices_id = devices_id;
    }

    public double getToatl_amount() {
        return toatl_amount;
    }

    public void setToatl_amount(double toatl_amount) {
        this.toatl_amount = toatl_amount;
    }

    public double getReal_amount() {
        return real_amount;
    }

    public void setReal_amount(double real_amount) {
        this.real_amount = real_amount;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getCoupon_source() {
        return coupon_source;
    }

    public void setCoupon_source(int coupon_source) {
        this.coupon_source = coupon_source;
    }

    public double getCoupon_subamount() {
        return coupon_subamount;
    }

    public void setCoupon_subamount(double coupon_subamount) {
        this.coupon_subamount = coupon_subamount;
    }

    public String getReceipt_id() {
        return receipt_id;
    }

    public void setReceipt_id(String receipt_id) {
        this.receipt_id = receipt_id;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    public int getReceive_type() {
        return receive_type;
    }

    public void setReceive_type(int receive_type) {
        this.receive_type = receive_type;
    }

    public String getExpress_id() {
        return express_id;
    }

    public void setExpress_id(String express_id) {
        this.express_id = express_id;
    }

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public int getPay_result() {
        return pay_result;
    }

    public void setPay_result(int pay_result) {
        this.pay_result = pay_result;
    }


    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(String complete_time) {
        this.complete_time = complete_time;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTotal_subsidy() {
        return total_subsidy;
    }

    public void setTotal_subsidy(String total_subsidy) {
        this.total_subsidy = total_subsidy;
    }


    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTotal_goods() {
        return total_goods;
    }

    public void setTotal_goods(String total_goods) {
        this.total_goods = total_goods;
    }

    /**
     * Prints only pay_result, phone, id, status, receive_type, total_subsidy, real_amount,
     * create_time and total_goods, in that order, with unset strings shown as null; for example an
     * Order with only id "A1" and status 2 set gives "Order [pay_result=0, phone=null, id=A1,
     * status=2, receive_type=0, total_subsidy=null, real_amount=0.0, create_time=null,
     * total_goods=null]".
     */
    @Override
    public String toString() {
        return "Order [pay_result=" + pay_result + ", phone=" + phone + ", id=" + id + ", status=" + status + ", receive_type=" + receive_type + ", total_subsidy=" + total_subsidy + ", real_amount=" + real_amount + ", create_time=" + create_time + ", total_goods=" + total_goods + "]";
    }

}
