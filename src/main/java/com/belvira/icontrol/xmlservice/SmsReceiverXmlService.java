/*
 * Parses an XML stream into one SmsReceiverDef per SmsReceiverDef element, using an XmlPullParser
 * that decodes the stream with the Appstore.encodingstr charset. Each object is added to the
 * result as soon as its start tag is seen. On a parse or I/O error the stack trace is printed and
 * the list read so far is returned.
 */
package com.belvira.icontrol.xmlservice;

import android.util.Xml;

import com.belvira.icontrol.xmlentities.SmsReceiverDef;
import com.belvira.state.Appstore;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SmsReceiverXmlService {
	public List<SmsReceiverDef> getAllSmsReceiverDefs(InputStream inStream) {
		List<SmsReceiverDef> mSmsReceiverDefs = new ArrayList<>();
		try {
			// 得到XmlPullParser对象
			XmlPullParser parser = Xml.newPullParser();
			// 将文件装载到parser中
            InputStreamReader isr = new InputStreamReader(inStream, Appstore.encodingstr);
            parser.setInput(isr);
			int eventType = parser.getEventType();
			SmsReceiverDef smsReceiverDef = null;
			// 通过循环，将XML的内容全部获取
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName = parser.getName();
				switch (eventType) {
				// 开始标签
				case XmlPullParser.START_TAG:
					if ("SmsReceiverDefList".equalsIgnoreCase(tagName)) {

					} else if ("SmsReceiverDef".equalsIgnoreCase(tagName)) {
						// 筛选出我们需要的标签信息
						smsReceiverDef = new SmsReceiverDef();
						// The id attribute must be present and numeric. Otherwise Integer.parseInt
						// throws NumberFormatException, which neither catch block handles, so it
						// reaches the caller.
						smsReceiverDef.setId(Integer.parseInt(parser
								.getAttributeValue(null, "id")));
						smsReceiverDef.setNmuber(parser.getAttributeValue(null, "number"));
						mSmsReceiverDefs.add(smsReceiverDef);
					}
					break;
				// 结束标签
				case XmlPullParser.END_TAG:
					if ("SmsReceiverDefList".equalsIgnoreCase(tagName)) {

					} else if ("SmsReceiverDef".equalsIgnoreCase(tagName)) {

					}
					break;
				}
				// 解析下一个事件
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return mSmsReceiverDefs;
	}
}
