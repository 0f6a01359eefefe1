/*
 * Holds one page of list results as plain strings: paging counters at the top level and a list of
 * SPItem entries, each of which carries its own list of button entries. Nothing is computed or
 * validated; each setter stores what it is given and each getter returns it unchanged, so a caller
 * fills the object field by field and a reader gets back exactly those values. Counts and prices
 * stay as text and must be parsed where they are used.
 */
package cn.beltara.md.bean;

import java.util.ArrayList;
import java.util.List;

public class SPLB {
	String TotalItem;// 总记录数
	String ToPage;// 目标页
	String PageSize;// 每页记录数
	/**
	 * TotalPage is not derived from TotalItem and PageSize anywhere in this class; keeping the
	 * three consistent is the job of whoever calls the setters.
	 */
	String TotalPage;// （exam:ToPage=1,PageSize=10,TotalItem=9,TotalPage=1）0条数据时TotalPage=0;
	/**
	 * Starts as an empty list so getXspList never returns null on a fresh object; the getter hands
	 * out the live list, so items added to it go straight into this bean.
	 */
	List<SPItem> xspList=new ArrayList<SPLB.SPItem>();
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
	public List<SPItem> getXspList() {
		return xspList;
	}
	/**
	 * Stores the caller's list reference as is, so later changes to that list show through here,
	 * and passing null makes getXspList return null afterwards.
	 */
	public void setXspList(List<SPItem> xspList) {
		this.xspList = xspList;
	}
	public static class SPItem{
		String pid;
		String sqId;
		/**
		 * A reader must split this string on commas to get each URL; a single image gives a string
		 * with no comma.
		 */
		String spPicUrl;//具体产品图片URL(列表页);多张图片用逗号隔开
		String supid;
		String supName;//供应商相关名称
		String spScj;//平台售价
		String spXsj;//销售价
		String spbtj;//保底价
		String spjhj;//进货价
		String spjhsl;//进货量;
		String spName;
		/**
		 * Each SPItem gets its own empty list of SPLB.button, which is a different type from
		 * SQLB.button even though the fields match.
		 */
		List<button> buttonList=new ArrayList<SPLB.button>();
		public String getSpName() {
			return spName;
		}
		public void setSpName(String spName) {
			this.spName = spName;
		}
		public String getSqId() {
			return sqId;
		}
		public void setSqId(String sqId) {
			this.sqId = sqId;
		}
		public String getPid() {
			return pid;
		}
		public void setPid(String pid) {
			this.pid = pid;
		}
		public String getSpPicUrl() {
			return spPicUrl;
		}
		public void setSpPicUrl(String spPicUrl) {
			this.spPicUrl = spPicUrl;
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
		public String getSpScj() {
			return spScj;
		}
		public void setSpScj(String spScj) {
			this.spScj = spScj;
		}
		public String getSpXsj() {
			return spXsj;
		}
		public void setSpXsj(String spXsj) {
			this.spXsj = spXsj;
		}
		public String getSpbtj() {
			return spbtj;
		}
		public void setSpbtj(String spbtj) {
			this.spbtj = spbtj;
		}
		public String getSpjhj() {
			return spjhj;
		}
		public void setSpjhj(String spjhj) {
			this.spjhj = spjhj;
		}
		public String getSpjhsl() {
			return spjhsl;
		}
		public void setSpjhsl(String spjhsl) {
			this.spjhsl = spjhsl;
		}
		public List<button> getButtonList() {
			return buttonList;
		}
		public void setButtonList(List<button> buttonList) {
			this.buttonList = buttonList;
		}
	}
	public static class button{
		String buttonID;
		String buttonName;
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
