/*
 * Holds one store's capital figures as double amounts plus a store id and an update time string.
 * Amounts default to 0.0 until set, and no method adds them up or compares withdrawals with
 * income; a caller that needs a balance must compute it from the getters.
 */
package cn.beltara.md.bean;

	public class StoreCapital {
		/**
		 * Static, so it belongs to no instance and is not printed by toString.
		 */
		private static final long serialVersionUID = -2718732750103565832L;
		private String store_id;
		private double goods_income;
		private double subsidy_income;
		private double award_income;
		private double other_income;
		private double withdraw_apply;
		private double withdraw_confirm;
		/**
		 * Kept as text, so its date format is whatever the setter received.
		 */
		private String update_time;//更新时间
		public String getStore_id() {
			return store_id;
		}
		public void setStore_id(String store_id) {
			this.store_id = store_id;
		}
		public double getGoods_income() {
			return goods_income;
		}
		public void setGoods_income(double goods_income) {
			this.goods_income = goods_income;
		}
		public double getSubsidy_income() {
			return subsidy_income;
		}
		public void setSubsidy_income(double subsidy_income) {
			this.subsidy_income = subsidy_income;
		}
		public double getAward_income() {
			return award_income;
		}
		public void setAward_income(double award_income) {
			this.award_income = award_income;
		}
		public double getOther_income() {
			return other_income;
		}
		public void setOther_income(double other_income) {
			this.other_income = other_income;
		}
		public double getWithdraw_apply() {
			return withdraw_apply;
		}
		public void setWithdraw_apply(double withdraw_apply) {
			this.withdraw_apply = withdraw_apply;
		}
		public double getWithdraw_confirm() {
			return withdraw_confirm;
		}
		public void setWithdraw_confirm(double withdraw_confirm) {
			this.withdraw_confirm = withdraw_confirm;
		}
		public String getUpdate_time() {
			return update_time;
		}
		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}
		@Override
		public String toString() {
			// Doubles print with Java's default formatting, so an unset amount shows as 0.0 and
			// 12.5 shows as 12.5; a null store_id or update_time prints as null.
			return "StoreCapital [store_id=" + store_id + ", goods_income=" + goods_income + ", subsidy_income="
					+ subsidy_income + ", award_income=" + award_income + ", other_income=" + other_income
					+ ", withdraw_apply=" + withdraw_apply + ", withdraw_confirm=" + withdraw_confirm + ", update_time="
					+ update_time + "]";
		}
		
	}
