/*
 * Pairs a numeric id with message text; a new instance has id 0 and content null.
 */
package com.belvira.icontrol.xmlentities;

/**
 * 短信内容
 */
public class SmsContentDef {
	private int id;
	private String content;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
