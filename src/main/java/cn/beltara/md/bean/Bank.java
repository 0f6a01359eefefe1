/*
 * Plain data holder for one bindable bank, pairing a display name with its bank_code. Each field
 * has a getter and a setter.
 */
package cn.beltara.md.bean;

/**
 * 可绑定的银行（/store/bindbanks 的一项：name、bank_code）。
 */
public class Bank {
	private String name;
	private String bank_code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBank_code() {
		return bank_code;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}
}
