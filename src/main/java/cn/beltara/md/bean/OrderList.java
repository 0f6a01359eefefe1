package cn.beltara.md.bean;

/**
 * 订单列表。订单页只建了它，行数据用的是 Order。
 */
public class OrderList {
}
