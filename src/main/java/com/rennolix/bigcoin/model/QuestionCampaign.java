/*
 * ErrorItem reply holding one question with its id and options, all text with getters and setters.
 * options is one string, not a list.
 */
package com.rennolix.bigcoin.model;

public class QuestionCampaign extends ErrorItem {

	private String id;
	private String question;
	private String options;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}
}
