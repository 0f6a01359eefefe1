/*
 * Singleton that hands out fixed sample category names; every call builds a new modifiable list,
 * so a caller's changes never reach another caller.
 */
package com.beltara.md.utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 界面调试用的示例数据。
 */
public class TestData {

	private static final TestData instance = new TestData();

	public static TestData getInstance() {
		return instance;
	}

	public ArrayList<String> getListGoods() {
		return new ArrayList<String>(Arrays.asList("白酒", "红酒", "洋酒", "啤酒", "预调酒"));
	}
}
