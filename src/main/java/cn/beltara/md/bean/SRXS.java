/*
 * Carries five income totals as strings, with plain getters and setters and no arithmetic between
 * them, so zxsr is never checked against the other parts.
 */
package cn.beltara.md.bean;

public class SRXS{
	String zxsr;//总收入
	String spbt;//商品补贴
	String hdjl;//活动奖励（推广）
	String wtxjezt;//未提现金额
	String bysr;//本月收入
	public String getZxsr() {
		return zxsr;
	}
	public void setZxsr(String zxsr) {
		this.zxsr = zxsr;
	}
	public String getSpbt() {
		return spbt;
	}
	public void setSpbt(String spbt) {
		this.spbt = spbt;
	}
	public String getHdjl() {
		return hdjl;
	}
	public void setHdjl(String hdjl) {
		this.hdjl = hdjl;
	}
	public String getWtxjezt() {
		return wtxjezt;
	}
	public void setWtxjezt(String wtxjezt) {
		this.wtxjezt = wtxjezt;
	}
	public String getBysr() {
		return bysr;
	}
	public void setBysr(String bysr) {
		this.bysr = bysr;
	}
	@Override
	public String toString() {
		// Builds a debug string of all five fields in declaration order; a field never set prints
		// as null.
		return "SRXS [zxsr=" + zxsr + ", spbt=" + spbt + ", hdjl=" + hdjl + ", wtxjezt=" + wtxjezt + ", bysr=" + bysr
				+ "]";
	}
	
}
