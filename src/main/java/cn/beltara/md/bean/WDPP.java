package cn.beltara.md.bean;

/**
 * 我的品牌。添加库存页只建了它，品牌数据用的是 HashMap。
 */
public class WDPP {
}
