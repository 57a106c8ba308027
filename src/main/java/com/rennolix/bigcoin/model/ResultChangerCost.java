/*
 * Reply of changeCost. ThreadUpdateCoin shows message when codeError is 200 and messageError
 * otherwise.
 */
package com.rennolix.bigcoin.model;

public class ResultChangerCost extends ErrorItem {

	private String message;
	private int coin_bonus;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCoin_bonus(int coin_bonus) {
		this.coin_bonus = coin_bonus;
	}
}
