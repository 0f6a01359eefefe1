/*
 * Uses the same paging-plus-list shape as the other list beans: top-level page counters as strings
 * and a list of SQItem entries, each with its own list of SQLB.button. Values pass through setters
 * and getters unchanged, with no parsing or checks. Inside SQItem some fields are declared after
 * the methods that use them, which Java allows, and all field initializers still run when an
 * SQItem is created.
 */
package cn.beltara.md.bean;

import java.util.ArrayList;
import java.util.List;

public class SQLB {
	String TotalItem;// 总记录数
	String ToPage;// 目标页
	String PageSize;// 每页记录数
	/**
	 * As in the other page beans, TotalPage is only stored here, never computed from TotalItem and
	 * PageSize.
	 */
	String TotalPage;// （exam:ToPage=1,PageSize=10,TotalItem=9,TotalPage=1）0条数据时TotalPage=0;
	/**
	 * Initialised empty so getSqList is non-null on a new object; the getter returns the live
	 * list, and setSqList replaces it with the given reference, null included.
	 */
	List<SQItem> sqList=new ArrayList<SQItem>();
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
	public List<SQItem> getSqList() {
		return sqList;
	}
	public void setSqList(List<SQItem> sqList) {
		this.sqList = sqList;
	}
	/**
	 * All prices and the quantity are strings, so comparing a price against btj, for example,
	 * needs parsing first; an unparsable or null value is stored without complaint.
	 */
	public static class SQItem{
		String sqId;//申请Id
		String btj;//保底价
		String jhsl;//进货量
		String xspId;//销售品Id
		public String getSqId() {
			return sqId;
		}
		public void setSqId(String sqId) {
			this.sqId = sqId;
		}
		public String getXspId() {
			return xspId;
		}
		public void setXspId(String xspId) {
			this.xspId = xspId;
		}
		String picUrl;//图片Url
		String supid;
		String supName;
		String scj;//市场价
		String xsj;//销售价
		String ghj;//供货价	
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
		String xspName;
		public String getXspName() {
			return xspName;
		}
		public void setXspName(String xspName) {
			this.xspName = xspName;
		}
		/**
		 * Declared last but still set to an empty list when the SQItem is created, so
		 * getButtonList works on a fresh item; it holds SQLB.button, not SPLB.button.
		 */
		List<button> buttonList=new ArrayList<SQLB.button>();
		
	}
	/**
	 * Distinct nested type with the same two fields as SPLB.button; values must be copied field by
	 * field to move between the two.
	 */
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
