/*
 * Parses SmsContentDef elements into SmsContentDef objects, taking a decimal id and the content
 * from each start tag and appending them in document order.
 */
package com.belvira.icontrol.xmlservice;

import android.util.Xml;

import com.belvira.icontrol.xmlentities.SmsContentDef;
import com.belvira.state.Appstore;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析短信内容
 */
public class SmsContentXmlService {

	//接收输入流，解析生成对象，返回集合
	public List<SmsContentDef> getAllSmsContentDefs ( InputStream inputstream) {
		XmlPullParser parser = Xml.newPullParser();
		SmsContentDef smsDef = null;
		List<SmsContentDef> list = new ArrayList<SmsContentDef>();
		try {
			// 得到xml文件输入流，编码集
			parser.setInput(new InputStreamReader(inputstream, Appstore.encodingstr));
			// 得到第一个事件类型
			int eventType = parser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// 得到标签名
				String tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG: /* 开始标签 */
					if ("SmsContentDef".equalsIgnoreCase(tagName)) {
						smsDef = new SmsContentDef();
						// 设置smsDef  id， 内容
						smsDef.setId(Integer.parseInt(parser.getAttributeValue(null, "id")));
						smsDef.setContent(parser.getAttributeValue(null, "content"));
						//add to list
						list.add(smsDef);
					}
					
					break;
				case XmlPullParser.END_TAG:/* 结束标签 */
					break;

				default:
					break;
				}
				// 解析下一个数据，循环
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// On a parse or I/O error, the entries read so far are still returned.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}
		
}
