package cn.beltara.md.bean;

/**
 * 供应商详情。确认入库页只建了它，经销商资料直接从应答读出。
 */
public class GYSXQ {
}
