/*
 * Reads controller configuration XML with an XmlPullParser, one stream per call, decoding with the
 * shared Appstore.encodingstr. GetControllers builds ControllerDef objects from ControllerDef
 * elements. While it does so, it writes a Server ip into the "BelviRa" preferences and
 * Appstore.IP_Server, and an NtpServer addr into Appstore.Time_Server. getUrl and getDingshiqi
 * each scan the whole document for one attribute, while GetEDZK returns as soon as the project
 * element or the list closes. Each method catches encoding, parser and I/O exceptions, prints them
 * and returns whatever it had built so far.
 */
package com.belvira.icontrol.xmlservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.xmlentities.ControllerDef;
import com.belvira.state.Appstore;
import com.belvira.tools.commonTool;
import com.belvira.tuisong.entity.Edzk_xml_entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ControllerXmlService 
{
	/**
	 * 负责解析Controllers.xml文件
	 * @param inputstream
	 * @param context
	 * @return
	 */
	public List<ControllerDef> GetControllers(InputStream inputstream,Context context)
	{
		// The list starts empty, so a stream with no ControllerDef elements, or one that fails
		// before any, gives an empty list rather than null.
		List<ControllerDef> ls = new ArrayList<ControllerDef>();
		ControllerDef sd = null;
		XmlPullParser parser = Xml.newPullParser();
		try 
		{
			// An encoding name the platform does not know ends in the UnsupportedEncodingException
			// handler, and the method returns the empty list.
			parser.setInput(new InputStreamReader(inputstream, Appstore.encodingstr));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				// getName is null for text and document events; each comparison below calls
				// equalsIgnoreCase on the literal, so a null name simply never matches.
				String tagName = parser.getName();
				switch (eventType) 
				{
				case XmlPullParser.START_TAG:

					// The address is stored only when the ip attribute passes
					// commonTool.getIsNull. commit writes the preference synchronously, and
					// Appstore.IP_Server is set as well so the in-memory value matches.
					if ("Server".equalsIgnoreCase(tagName)) 
					{
						String IP_Server = parser.getAttributeValue(null, "ip");
						
						DebugLog.E_Z("Server"+IP_Server);
						if(!commonTool.getIsNull( IP_Server))
						{
							SharedPreferences sp = context. getSharedPreferences("BelviRa", 0);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("Server", IP_Server);
							editor.commit();
							Appstore.IP_Server=IP_Server;
						}
						
					}
					// Only the in-memory Appstore.Time_Server changes here; unlike the Server
					// address, nothing is written to preferences.
					if ("NtpServer".equalsIgnoreCase(tagName)) 
					{
						String Time_Server =parser.getAttributeValue(null, "addr");
						DebugLog.E_Z("NtpServer"+Time_Server);
						if(!commonTool.getIsNull( Time_Server))
						{
							Appstore.Time_Server=Time_Server;
									}
						
					}
					
					if ("ControllerDefList".equalsIgnoreCase(tagName)) 
					{
						// Each ControllerDefList start replaces the list, so with two lists in one
						// document only the second one's controllers are returned.
						ls = new ArrayList<ControllerDef>();
					}
					if ("ControllerDef".equalsIgnoreCase(tagName))
					{

						// A missing or non-numeric id or port makes Integer.parseInt throw
						// NumberFormatException. That exception is not among those caught, so it
						// leaves the method.
						sd = new ControllerDef();
						
						sd.setControllerId  (Integer.parseInt(			parser.getAttributeValue(null, "id")));
						sd.setName          (							parser.getAttributeValue(null, "name"));
						sd.setDescription   (							parser.getAttributeValue(null, "description"));
						sd.setIpAddress     (							parser.getAttributeValue(null, "ip"));
						sd.setPort          (Integer.parseInt(			parser.getAttributeValue(null, "port")));
						sd.setPassword      (							parser.getAttributeValue(null, "password"));
						sd.setAddress       (							parser.getAttributeValue(null, "address"));
						// A missing "default" attribute gives null, which means not default;
						// any value other than "yes" in any case means not default.
						String attributel=parser.getAttributeValue(null, "default");
						if("yes".equalsIgnoreCase(attributel))
						{
							sd.setDefault(true);
						}
						else
							sd.setDefault(false);
						// The controller is added as soon as its start tag is read, so only
						// attributes matter and child elements of ControllerDef are not consulted.
						ls.add(sd);

					}

					break;
				}
				// END_TAG and text events fall through the switch unhandled; only start tags do
				// any work.
				eventType = parser.next();    
			}
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		} 
		catch (XmlPullParserException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}    
		// After a caught exception, this holds the controllers read before the failure.
		return ls;
	}
	
	
	
	
	/**
	 * 取得url
	 * @param inputstream
	 * @return
	 */
	public String getUrl(InputStream inputstream)
	{
		// Stays the empty string when no ControllerDefList carries a non-empty url or parsing
		// fails before one is seen.
		String url = "";
		XmlPullParser parser = Xml.newPullParser();
		try 
		{
			parser.setInput(new InputStreamReader(inputstream, Appstore.encodingstr));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				String tagName = parser.getName();
				switch (eventType) 
				{
				case XmlPullParser.START_TAG:
					if ("ControllerDefList".equalsIgnoreCase(tagName)) 
					{
						// The scan runs to the end of the document, so if several
						// ControllerDefList elements carry a url, the last non-empty one is kept.
						String src = parser.getAttributeValue(null, "url");
						if(src!=null&&!src.equals(""))
						{
							url=src;
						}
					}

					break;
				case XmlPullParser.END_TAG:
					if ("ControllerDefList".equalsIgnoreCase(tagName)) 
					{
					}
					break;
				}
				eventType = parser.next();    
			}
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		} 
		catch (XmlPullParserException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}    
		return url;
	}
	

	/**
	 * 解析Edzk_Project和Edzk_Home标签
	 * @param inputstream
	 * @return
	 */
	public Edzk_xml_entity GetEDZK(InputStream inputstream) {
		// Stays null until an Edzk_Project start tag is seen; a stream without one returns null.
		Edzk_xml_entity sd = null;
		XmlPullParser parser = Xml.newPullParser();
		try 
		{
			parser.setInput(new InputStreamReader(inputstream, Appstore.encodingstr));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				String tagName = parser.getName();
				switch (eventType) 
				{
				case XmlPullParser.START_TAG:
					
					if ("Edzk_Project".equalsIgnoreCase(tagName))
					{
						sd = new Edzk_xml_entity();
						sd.setProjectId(	parser.getAttributeValue(null, "ProjectId"));
						sd.setProjectName(	parser.getAttributeValue(null, "ProjectName"));
					}
					// Home attributes are read only while the project is open, because the
					// project's end tag returns at once. A home seen before any project makes the
					// method return null immediately.
					if ("Edzk_Home".equalsIgnoreCase(tagName))
					{
						if(sd==null)
							return  null;
						sd.setHomeId(	parser.getAttributeValue(null, "HomeId"));
						sd.setHomeName(	parser.getAttributeValue(null, "HomeName"));
					}
					
					break;
				// Closing either Edzk_Project or ControllerDefList returns the entity straight
				// away, so nothing after that point is read.
				case XmlPullParser.END_TAG:
					if ("Edzk_Project".equalsIgnoreCase(tagName)) 
					{
						return  sd;
					}
					if ("ControllerDefList".equalsIgnoreCase(tagName)) 
					{
						return  sd;
					}
					break;
				}
				eventType = parser.next();  
				
			}
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		} 
		catch (XmlPullParserException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}    
		// Reached only at the end of the document or after a caught exception, returning whatever
		// entity exists, possibly null.
		return sd;
	}
	
	
	
	

	/**
	 * 取得定时器地址
	 * @param inputstream
	 * @return
	 */
	public String getDingshiqi(InputStream inputstream)
	{
		// Stays empty when no TimerParameters element has a non-empty addr; with several, the last
		// non-empty one is kept.
		String url = "";
		XmlPullParser parser = Xml.newPullParser();
		try 
		{
			parser.setInput(new InputStreamReader(inputstream, Appstore.encodingstr));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				String tagName = parser.getName();
				switch (eventType) 
				{
				case XmlPullParser.START_TAG:
					if ("TimerParameters".equalsIgnoreCase(tagName)) 
					{
						String src = parser.getAttributeValue(null, "addr");
						if(src!=null&&!src.equals(""))
						{
							url=src;
						}
					}

					break;
				}
				eventType = parser.next();    
			}
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		} 
		catch (XmlPullParserException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}    
		return url;
	}
	

}
