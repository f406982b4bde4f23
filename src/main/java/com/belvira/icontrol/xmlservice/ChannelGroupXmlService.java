/*
 * Reads a ChannelGroupDefList XML document into ChannelGroupDef objects in one pull-parser pass,
 * each with its attributes and the channel references from its ChannelList. Start tags create the
 * group or channel, and end tags attach the channel list or add the group, with local variables
 * holding the group that is currently open. Parse, I/O and number errors are printed, and the
 * groups completed so far are returned after each name is printed to standard output.
 */
package com.belvira.icontrol.xmlservice;

import android.util.Xml;

import com.belvira.icontrol.xmlentities.ChannelDef;
import com.belvira.icontrol.xmlentities.ChannelGroupDef;
import com.belvira.state.Appstore;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChannelGroupXmlService {

	public List<ChannelGroupDef> GetAllChannelGroups(InputStream is)
	{
		List<ChannelGroupDef> channelgroup_list=new ArrayList<ChannelGroupDef>();
		XmlPullParser parser=Xml.newPullParser();

		try {
			parser.setInput(new InputStreamReader(is, Appstore.encodingstr));
			int next_tag=parser.getEventType();
			ChannelGroupDef channelgroup=null;
			ChannelDef channel_def=null;
			List<ChannelDef> channelList_list=null;
			boolean isChannelGroupList=false;
			while (next_tag!=XmlPullParser.END_DOCUMENT) {
				
				// The switch acts only on start and end tags, which always carry a name; every
				// other event falls to default.
				switch(next_tag) {

				case XmlPullParser.START_TAG:
					if("ChannelGroupDefList".equalsIgnoreCase(parser.getName()))
					{
						channelgroup_list=new ArrayList<ChannelGroupDef>();
						isChannelGroupList=true;
					}
					if(isChannelGroupList)
					{
						if("ChannelGroupDef".equalsIgnoreCase(parser.getName()))
						{
							channelgroup= new ChannelGroupDef();
							channelgroup.setId(parser.getAttributeValue(null, "id"));
							channelgroup.setName(parser.getAttributeValue(null, "name"));
							channelgroup.setDescription(parser.getAttributeValue(null, "description"));
							channelgroup.setType(parser.getAttributeValue(null,"type"));
							channelgroup.setAddr(parser.getAttributeValue(null, "virtualaddr"));// 虚拟地址
							// controllerid is optional. When present, a value that is not numeric
							// throws NumberFormatException, which is printed and swallowed below.
							if(parser.getAttributeValue(null, "controllerid")!=null)
							channelgroup.setControllerId(Integer.parseInt(parser.getAttributeValue(null, "controllerid")));
						}
						
						if("ChannelList".equalsIgnoreCase(parser.getName()))
						{
							channelList_list=new ArrayList<ChannelDef>();
						}
						
						if("Channel".equalsIgnoreCase(parser.getName()))
						{	
							// Unlike the other parsers, this one adds a channel at its start tag,
							// and only when a ChannelList is open; the channel copies the
							// enclosing group's id, so it must sit inside a ChannelGroupDef.
							channel_def=new ChannelDef();
							channel_def.setId(parser.getAttributeValue(null,"refid"));
							channel_def.Passage=parser.getAttributeValue(null,"subchan");
							channel_def.setGroupId(channelgroup.getId());
							if(channelList_list!=null)
								channelList_list.add(channel_def);
						}
						//通道结束
					}

					break;

				case XmlPullParser.END_TAG:
					if(isChannelGroupList)
					{
						
						if("ChannelGroupDef".equalsIgnoreCase(parser.getName()))
						{
							System.out.println("^^^^add channelGroupDef");
							// A group is added when it closes, after its ChannelList end tag has
							// attached the channels.
							channelgroup_list.add(channelgroup);
						}
						if("ChannelList".equalsIgnoreCase(parser.getName())&&channelgroup!=null)
						{
							channelgroup.setChannels(channelList_list);
						}
						if("ChannelGroupDefList".equalsIgnoreCase(parser.getName()))
						{
							isChannelGroupList=false;
						}
					}
					break;
				default:
					break;
				}

				next_tag=parser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Runs both after success and after a caught error, printing the name of each group that
		// is returned.
		if(channelgroup_list!=null&&channelgroup_list.size()>0){
			for (int i = 0; i < channelgroup_list.size(); i++) {
				System.out.println("^^^^channelGroupDefs "+ channelgroup_list.get(i).getName());
			}
		}
		return channelgroup_list;
	}
}
