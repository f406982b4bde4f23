/*
 * Parses an XML stream of SensorDef elements inside a SensorDefList and collects a {name, address}
 * pair for each definition whose hexadecimal type is outside a fixed excluded set. Parsing stops
 * at the first closing SensorDefList. The private send and getStream open a local file as the
 * input.
 */
package com.belvira.tuisong.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class xml_sensor {

	public static List<String[]> Getkaiguan(InputStream is) {
		XmlPullParser parser = null;
		List<String[]> dataList = null;
		try {
			parser = XmlPullParserFactory.newInstance().newPullParser();
			// The stream is always decoded as UTF-8, regardless of any encoding the XML declares.
			parser.setInput(new InputStreamReader(is, "utf-8"));

			int event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				String eventName = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					// The list exists only after a SensorDefList start tag, and SensorDef entries
					// are added to it.
					if ("SensorDefList".equalsIgnoreCase(eventName)) {
						dataList = new ArrayList<String[]>();
					}
					if ("SensorDef".equalsIgnoreCase(eventName)) {
						String name = parser.getAttributeValue(null, "name");
						String type = parser.getAttributeValue(null, "type");
						String address = parser.getAttributeValue(null, "address");
						// The type attribute is parsed in base 16. "0311" gives 0x0311, which is
						// excluded, while a type outside the listed values is kept.
						if (Integer.valueOf(type, 16) != 0x0311
								&& Integer.valueOf(type, 16) != 0x0312
								&& Integer.valueOf(type, 16) != 0x0315
								&& Integer.valueOf(type, 16) != 0x0303
								&& Integer.valueOf(type, 16) != 0x0305
								&& Integer.valueOf(type, 16) != 0x0301
								&& Integer.valueOf(type, 16) != 0x0302
								&& Integer.valueOf(type, 16) != 0x0304
								&& Integer.valueOf(type, 16) != 0x0306){
							String[] item = { name, address };
							dataList.add(item);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("SensorDefList".equalsIgnoreCase(eventName)) {
						// Returns at the first closing SensorDefList, so later elements are never
						// read.
						return dataList;
					}
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached at document end or after a parse error. It returns null if no SensorDefList
		// started, or the pairs gathered so far.
		return dataList;

	}





	private void send() {
		String filePath = "";
		InputStream is = getStream(filePath);

	}

	/**
	 * Returns null when the file cannot be opened, after printing the exception.
	 */
	private InputStream getStream(String filePath) {
		// 本地文件
		File file = new File(filePath);
		InputStream is = null;
		try {
			// 输入流
			is = new FileInputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

}
