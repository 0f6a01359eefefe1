/*
 * Data holder for one bound bank card: id, opening branch, card number and the is_default flag. It
 * also carries the list row that shows it.
 */
package cn.beltara.md.bean;

import com.beltara.md.view.SlideView;

/**
 * 门店绑定的银行卡（/store/bank/list 的一项，/store/bank/default 的 data）。
 * is_default 为 1 是默认卡。
 */
public class StoreBank {
	private String id;
	private String open_branch;
	private String bank_card;
	/**
	 * An int flag; only the value 1 marks the default card.
	 */
	private int is_default;
	/**
	 * 列表里这张卡所在的可滑动行，不来自服务器。
	 */
	public SlideView slideView;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOpen_branch() {
		return open_branch;
	}

	public void setOpen_branch(String open_branch) {
		this.open_branch = open_branch;
	}

	public String getBank_card() {
		return bank_card;
	}

	public void setBank_card(String bank_card) {
		this.bank_card = bank_card;
	}

	public int getIs_default() {
		return is_default;
	}

	public void setIs_default(int is_default) {
		this.is_default = is_default;
	}

	@Override
	public String toString() {
		// Prints only the four server fields; slideView is left out.
		return "StoreBank [id=" + id + ", open_branch=" + open_branch + ", bank_card=" + bank_card
				+ ", is_default=" + is_default + "]";
	}
}
