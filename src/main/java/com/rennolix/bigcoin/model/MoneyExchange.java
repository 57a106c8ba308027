/*
 * Result of a card exchange request, keeping the exchange status apart from the request status and
 * carrying the issued card in Info_card.
 */
package com.rennolix.bigcoin.model;

/**
 * Exchange result. code is the exchange status from the body (200 = card issued); codeError is
 * the request status.
 */
public class MoneyExchange extends ErrorItem {

	private int code;
	private String message;
	private Info_card info_card;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Info_card getInfo_card() {
		return info_card;
	}

	/**
	 * Card details as text. loai_the and menh_gia have setters; seri and ma_the can only be read.
	 */
	public static class Info_card {

		private String loai_the;
		private String menh_gia;
		private String seri;
		private String ma_the;

		public String getLoai_the() {
			return loai_the;
		}

		public void setLoai_the(String loai_the) {
			this.loai_the = loai_the;
		}

		public String getMenh_gia() {
			return menh_gia;
		}

		public void setMenh_gia(String menh_gia) {
			this.menh_gia = menh_gia;
		}

		public String getSeri() {
			return seri;
		}

		public String getMa_the() {
			return ma_the;
		}
	}
}
