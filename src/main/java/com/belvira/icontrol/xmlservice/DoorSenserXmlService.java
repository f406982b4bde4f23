/*
 * Turns an EntranceCardList document into DoorSenserDef objects in one XmlPullParser pass. Each
 * EntranceCard start creates the current card. Its Inserted and PulledOut sections set param or
 * delay and raise isLogo, under which Channel and ChannelGroup elements are appended to a shared
 * channels list. Each section's end tag copies that list into the card's channels or pull
 * channels, and the card's end tag adds the card to the result. Parsing stops at the
 * EntranceCardList end tag or the document end; parser and I/O errors are printed and the finished
 * cards returned.
 */
package com.belvira.icontrol.xmlservice;

import android.util.Xml;

import com.belvira.icontrol.entities.ControllerGroup;
import com.belvira.icontrol.xmlentities.DoorSenserDef;
import com.belvira.state.Appstore;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DoorSenserXmlService 
{
	/**
	 * 
	 * 功能：得到一个门锁的xml内容转换为实体对象
	 * @param inputstream
	 * @return
	 */
	public List<DoorSenserDef> GetAllDoorSensors(InputStream inputstream)
	{
		// Holds the card being built. Inserted, PulledOut and their end tags use it, so they must
		// appear inside an EntranceCard.
		DoorSenserDef sd = null;
		// Created anew at each ChannelList start. Channel and ChannelGroup elements are added to
		// it, so they must follow a ChannelList start.
		List<ControllerGroup> channels = null;
		List<DoorSenserDef> ls = new ArrayList<DoorSenserDef>();
		XmlPullParser parser = Xml.newPullParser();
		// 解析到EntranceCardList结束标签后停止
		boolean isContinue = true;
		// 只在Inserted/PulledOut标签内收集通道
		boolean isLogo = false;
		try 
		{
			parser.setInput(new InputStreamReader(inputstream, Appstore.encodingstr));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT && isContinue) 
			{
				String tagName = parser.getName();
				switch (eventType) 
				{
				case XmlPullParser.START_TAG:
					if ("EntranceCard".equalsIgnoreCase(tagName))
					{
						sd = new DoorSenserDef();
						sd.setId(parser.getAttributeValue(null, "refid"));
						System.out.println("^^^^^door id: " + sd.getId());
					}
					
					if("Inserted".equalsIgnoreCase(tagName)){
						sd.setParam(parser.getAttributeValue(null, "param"));
						isLogo = true;
					}else if("PulledOut".equalsIgnoreCase(tagName)){
						sd.setDelay(parser.getAttributeValue(null, "delay"));
						isLogo = true;
					}
					
					if ("ChannelList".equalsIgnoreCase(tagName)) 
					{
						channels = new ArrayList<ControllerGroup>();
					}

					if ("Channel".equalsIgnoreCase(tagName) && isLogo)
					{
						ControllerGroup channel = new ControllerGroup();
						// refid is decimal but state is parsed as hexadecimal, so state="1F"
						// becomes 31. Type 0 marks a single channel.
						channel.setChannelId(Integer.parseInt(parser.getAttributeValue(null, "refid")));
						channel.setState(Integer.parseInt(parser.getAttributeValue(null, "state"), 16));
						channel.setChannelDefType(0);
						channels.add(channel);
					}
					
					// Groups use the same ControllerGroup class as channels and are told apart
					// only by channel def type 1.
					if ("ChannelGroup".equalsIgnoreCase(tagName) && isLogo)
					{
						ControllerGroup channelGroup = new ControllerGroup();
						channelGroup.setChannelId(Integer.parseInt(parser.getAttributeValue(null, "refid")));
						channelGroup.setState(Integer.parseInt(parser.getAttributeValue(null, "state"), 16));
						channelGroup.setChannelDefType(1);
						channels.add(channelGroup);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("Inserted".equalsIgnoreCase(tagName)) 
					{
						// Entries are copied into a new list for the card. If no ChannelList was
						// opened, the card gets an empty list.
						List<ControllerGroup> groups = new ArrayList<ControllerGroup>();
						if(channels != null)
							for(int i = 0; i < channels.size(); i++)
								groups.add(channels.get(i));
						sd.setChannels(groups);
						isLogo = false;
					}
					else if ("PulledOut".equalsIgnoreCase(tagName)) 
					{
						// channels is reset only by a ChannelList start, so a PulledOut section
						// without its own ChannelList receives a copy of the Inserted section's
						// entries.
						List<ControllerGroup> groups = new ArrayList<ControllerGroup>();
						if(channels != null)
							for(int i = 0; i < channels.size(); i++)
								groups.add(channels.get(i));
						sd.setPullChannels(groups);
						
						System.out.println("^^^^^7 chnnels: " + (channels != null ? channels.size() : 0));
						isLogo = false;
					}
					else if ("EntranceCard".equalsIgnoreCase(tagName)) 
					{
						System.out.println("^^^^^aa 87 chnnels: ");
						// A card is added only at its end tag, so a card cut off by a parse error
						// is not returned.
						ls.add(sd);
						isLogo = false;
					}
					else if ("EntranceCardList".equalsIgnoreCase(tagName)) 
					{
						System.out.println("^^^^^88 chnnels: ");
						// Clearing isContinue ends the loop after the next() call below, so
						// anything after the list is ignored.
						isContinue = false;
					}
					break;
				}
				eventType = parser.next();   
			}
		} 
		catch (XmlPullParserException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return ls;
	}

}
