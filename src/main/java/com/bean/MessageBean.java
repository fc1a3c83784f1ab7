/*
 * Mutable holder for a title, contexts text and data string, filled through setters rather than
 * parsed from JSON like the other beans.
 */
package com.bean;

/**
 * 消息Bean
 */
public class MessageBean {

	private String title;
	private String contexts;
	private String data;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContexts() {
		return contexts;
	}
	public void setContexts(String contexts) {
		this.contexts = contexts;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
