/*
 * Read-only row of money history: value and type_card as ints; time, seri and ma_the as text.
 * Getters only.
 */
package com.rennolix.bigcoin.model;

public class HistoryMoneyItem {

	private int value;
	private String time;
	private String seri;
	private String ma_the;
	private int type_card;

	public int getValue() {
		return value;
	}

	public String getTime() {
		return time;
	}

	public String getSeri() {
		return seri;
	}

	public String getMa_the() {
		return ma_the;
	}

	public int getType_card() {
		return type_card;
	}
}
