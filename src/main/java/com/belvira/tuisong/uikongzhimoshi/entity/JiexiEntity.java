/*
 * Carries a string being parsed together with a mutable current read position in it.
 */
package com.belvira.tuisong.uikongzhimoshi.entity;

public class JiexiEntity {
	public int position ; // 输入字符串的当前位置
	public String data ;  // 要解析的字符串
}
