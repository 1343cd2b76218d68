/*
 * Holds the text of the sentence in one field, read and written only through its getter and
 * setter.
 */
package com.valvolor.yfk.entity;

/**
 * One example sentence.
 */
public class ExamplanEntity {
	private String sentence;

	public String getSentence() {
		return sentence;
	}

	public void setSentence(String sentence) {
		this.sentence = sentence;
	}

}
