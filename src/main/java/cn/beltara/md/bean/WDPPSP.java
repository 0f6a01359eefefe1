/*
 * Holds a flat list of WDPPSPItem entries with no paging counters, unlike the page beans beside
 * it. Each item carries id, name, ghj, capacity, degrees and picture URL as strings, stored and
 * returned unchanged.
 */
package cn.beltara.md.bean;

import java.util.ArrayList;
import java.util.List;

public class WDPPSP {
	/**
	 * Empty by default, so getSpList never returns null unless setSpList was given null.
	 */
	List<WDPPSPItem> spList=new ArrayList<WDPPSP.WDPPSPItem>();
	
	public List<WDPPSPItem> getSpList() {
		return spList;
	}
	public void setSpList(List<WDPPSPItem> spList) {
		this.spList = spList;
	}
	public static class WDPPSPItem {
		String xspId;
		String xspName;
		/**
		 * Same field name as SQItem.ghj in SQLB, but the two classes share no type, so copying
		 * between them is manual.
		 */
		String ghj; 
		String capacity;//容量
		String degrees;//成色
		String picUrl;
		
		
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
		
		public String getGhj() {
			return ghj;
		}
		public void setGhj(String ghj) {
			this.ghj = ghj;
		}
		
		
	} 
}
