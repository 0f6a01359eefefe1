/*
 * Holds one page of stock records: paging counters as strings and a list of KCITEM entries, each
 * describing a shop's stock of one item with capacity, degrees, date, count and picture URL. Like
 * the other page beans it only stores values; it neither computes TotalPage nor checks that kcList
 * has at most PageSize entries.
 */
package cn.beltara.md.bean;

import java.util.ArrayList;
import java.util.List;

public class WDKC {
	String TotalItem;// 总记录数
	String ToPage;// 目标页
	String PageSize;// 每页记录数
	/**
	 * Only stored here; TotalPage is never derived from TotalItem and PageSize in this class.
	 */
	String TotalPage;// （exam:ToPage=1,PageSize=10,TotalItem=9,TotalPage=1）0条数据时TotalPage=0;
	/**
	 * Empty by default so getKcList is non-null on a new object; setKcList swaps in the caller's
	 * list reference unchanged, so later edits to that list show through.
	 */
	List<KCITEM> kcList=new ArrayList<WDKC.KCITEM>();
	public List<KCITEM> getKcList() {
		return kcList;
	}

	public void setKcList(List<KCITEM> kcList) {
		this.kcList = kcList;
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

	public static class KCITEM {
		String shopId; //商户Id
		String shopName;//商户名称
		String capacity;//容量
		String degrees;//成色
		String cdate;//操作日期
		/**
		 * Count kept as a string, so summing stock across items requires parsing each value first.
		 */
		String kcCount;//库存数量
		String xspId;
		String xspName;
		public String getXspId() {
			return xspId;
		}

		public void setXspId(String xspId) {
			this.xspId = xspId;
		}

		public String getXspName() {
			return xspName;
		}

		public void setXspName(String xspName) {
			this.xspName = xspName;
		}

		public String getCapacity() {
			return capacity;
		}

		public void setCapacity(String capacity) {
			this.capacity = capacity;
		}

		public String getDegrees() {
			return degrees;
		}

		public void setDegrees(String degrees) {
			this.degrees = degrees;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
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

		/**
		 * Declared between methods but set up like the other fields; it stays null until setPicUrl
		 * is called.
		 */
		String picUrl;

		public String getCdate() {
			return cdate;
		}

		public void setCdate(String cdate) {
			this.cdate = cdate;
		}

		public String getKcCount() {
			return kcCount;
		}

		public void setKcCount(String kcCount) {
			this.kcCount = kcCount;
		}
	}
}
