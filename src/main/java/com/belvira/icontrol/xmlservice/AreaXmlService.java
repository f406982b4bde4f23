/*
 * Turns area definition XML into Area objects with a streaming pull parser, in one forward pass
 * per call. GetAllAreas reads an AreaList whose Area elements carry channel references and
 * controlling sensors, with event logic, parameters, states and delays nested beneath them.
 * GetAllCTAreas reads a CtAreaDefList whose CtAreaDef elements carry channel references only. Both
 * methods keep the element being built in local variables: a start tag creates or fills an object,
 * and the matching end tag attaches it to its parent, so elements must be nested in the expected
 * order. Parse and I/O errors are printed, and whatever was collected so far is returned.
 */
package com.belvira.icontrol.xmlservice;

import android.util.Xml;

import com.belvira.icontrol.xmlentities.Area;
import com.belvira.icontrol.xmlentities.ChannelDefItem;
import com.belvira.icontrol.xmlentities.ChannelGroupDefItem;
import com.belvira.icontrol.xmlentities.EventLogic;
import com.belvira.icontrol.xmlentities.Parameter;
import com.belvira.icontrol.xmlentities.Sensor;
import com.belvira.state.Appstore;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AreaXmlService {

	/**
	 * 获取所有区域
	 */
	public List<Area> GetAllAreas(InputStream is) {
		// Starts empty, so a document without an AreaList, or one that fails before reaching it,
		// yields an empty list rather than null.
		List<Area> area_list = new ArrayList<Area>();
		XmlPullParser parser = Xml.newPullParser();
		try {
			// Bytes are decoded with the charset named by Appstore.encodingstr, so the stream must
			// be written in that charset.
			parser.setInput(new InputStreamReader(is, Appstore.encodingstr));
			int next_tag = parser.getEventType();
			// These hold the object currently open at each nesting level; each is replaced at its
			// start tag and handed to its parent at its end tag.
			Area area = null;
			ChannelDefItem channel_def_item = null;
			List<ChannelDefItem> channelList_list = null;
			List<Sensor> sensor_list = null;
			Sensor sensor = null;
			List<EventLogic> eventlogic_list = null;
			EventLogic eventlogic = null;
			List<Parameter> param_list = null;
			Parameter param = null;
			List<String> state_list = null;
			String state = null;
			String delay = null;

			// True only between the AreaList start and end tags; elements outside that range are
			// ignored.
			boolean isAreaList = false;
			while (next_tag != XmlPullParser.END_DOCUMENT) {
				// Events without a name, such as text and the document start, are skipped, so only
				// start and end tags reach the switch.
				if (parser.getName() == null) {
					next_tag = parser.next();
					continue;
				}
				switch (next_tag) {
				case XmlPullParser.START_TAG:
					if ("AreaList".equalsIgnoreCase(parser.getName())) {
						// A fresh list is created at each AreaList start tag, so a second AreaList
						// in the same stream replaces the areas of the first.
						area_list = new ArrayList<Area>();
						isAreaList = true;
					}
					if (isAreaList) {
						if ("Area".equalsIgnoreCase(parser.getName())) {
							area = new Area();
							area.setId(parser.getAttributeValue(null, "id"));
							area.setName(parser.getAttributeValue(null, "name"));
							area.setDescription(parser.getAttributeValue(null,
									"description"));
							area.setDisplay(parser.getAttributeValue(null,
									"display"));
							String addr = parser.getAttributeValue(null,
									"virtualaddr");// area虚拟地址
							// virtualaddr is optional; when it is absent, setAddr is not called.
							if (addr != null)
								area.setAddr(addr);
						}
						if ("ChannelList".equalsIgnoreCase(parser.getName())) {
							channelList_list = new ArrayList<ChannelDefItem>();
						}
						if ("Channel".equalsIgnoreCase(parser.getName())) {
							channel_def_item = new ChannelDefItem();
							channel_def_item.setChannelId(parser.getAttributeValue(null, "refid"));
							channel_def_item.subchan = (parser.getAttributeValue(null, "subchan"));
							// Channel type codes used by this parser: 0 for a plain channel, 1 for
							// a channel group and 2 for a CtArea.
							channel_def_item.setChannelType(0);
						}
						if ("ChannelGroup".equalsIgnoreCase(parser.getName())) {
							channel_def_item = new ChannelGroupDefItem();
							channel_def_item.setChannelId(parser.getAttributeValue(null, "refid"));
							channel_def_item.setChannelType(1);
						}
						if ("CtArea".equalsIgnoreCase(parser.getName())) {
							// The id gets a '-' prefix, so refid "7" is stored as "-7", and a
							// missing refid becomes "-null".
							channel_def_item = new ChannelDefItem();
							//通道区域需要在前面增加'-'符号区分
							channel_def_item.setChannelId("-"+parser.getAttributeValue(null, "refid"));
							channel_def_item.setChannelType(2);
						}
						//通道结束
						if ("ControllingSensors"
								.equalsIgnoreCase(parser.getName())) {
							sensor_list = new ArrayList<Sensor>();
						}
						if ("Sensor".equalsIgnoreCase(parser.getName())) {
							sensor = new Sensor();
							sensor.setSensorId(parser.getAttributeValue(null,
									"refid"));
							// Each Sensor gets a fresh event logic list, which the Eventlogic end
							// tags inside it fill.
							eventlogic_list = new ArrayList<EventLogic>();
						}
						if ("Eventlogic"
								.equalsIgnoreCase(parser.getName())) {
							eventlogic = new EventLogic();
							eventlogic.setValue(parser.getAttributeValue(null,
									"value"));
							param_list = new ArrayList<Parameter>();
						}
						if ("Param"
								.equalsIgnoreCase(parser.getName())) {
							param = new Parameter();
							// Every attribute value of Param is kept in document order whatever
							// its name, e.g. a="1" b="2" yields [1, 2].
							List<String> param1 = new ArrayList<String>();
							for (int i = 0; i < parser.getAttributeCount(); i++)
								param1.add(parser.getAttributeValue(i));
							param.setParam(param1);
							// The states of this Param collect here, one value for each State end
							// tag.
							state_list = new ArrayList<String>();

						}
						if ("State"
								.equalsIgnoreCase(parser.getName())) {
							state = (parser.getAttributeValue(null, "value"));
						}
						if ("Delay"
								.equalsIgnoreCase(parser.getName())) {
							// A Delay value is recorded only inside an open Eventlogic, and it is
							// applied to the open Param at the Delay end tag.
							if (eventlogic != null)
								delay = (parser.getAttributeValue(null, "value"));
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (isAreaList) {
						if ("AreaList".equalsIgnoreCase(parser.getName())) {
							isAreaList = false;
							// Leaving the AreaList stops all further collection; the break skips
							// the remaining end-tag checks.
							break;
						}
						if ("Channel".equalsIgnoreCase(parser.getName())&&channelList_list!=null) {
							// Each of the three channel kinds is appended when its element closes,
							// and only if a ChannelList is open.
							channelList_list.add(channel_def_item);
							channel_def_item = null;
						}
						if ("ChannelGroup".equalsIgnoreCase(parser.getName())&&channelList_list!=null) {
							channelList_list.add(channel_def_item);
							channel_def_item = null;
						}
						if ("CtArea".equalsIgnoreCase(parser.getName())&&channelList_list!=null) {
							channelList_list.add(channel_def_item);
							channel_def_item = null;
						}
						if ("Area".equalsIgnoreCase(parser.getName())&&area_list!=null) {
							// The area is added at its own end tag, after its ChannelList and
							// ControllingSensors end tags have already attached their lists.
							area_list.add(area);
						}
						if ("ChannelList".equalsIgnoreCase(parser.getName())&&area!=null) {
							area.setChannels(channelList_list);
						}
						if ("ControllingSensors".equalsIgnoreCase(parser.getName())&&area!=null) {
							area.setSensors(sensor_list);
						}
						if ("Sensor".equalsIgnoreCase(parser.getName())&&sensor_list!=null) {
							// A closing Sensor takes the event logics collected since its start
							// tag before it joins the sensor list.
							sensor.setEventLogics(eventlogic_list);
							sensor_list.add(sensor);
							sensor = null;
						}
						if ("Eventlogic".equalsIgnoreCase(parser.getName())&&sensor!=null) {
							eventlogic.setParameters(param_list);
							eventlogic_list.add(eventlogic);
							eventlogic = null;
						}
						if ("Param".equalsIgnoreCase(parser.getName())&&param!=null) {
							param.setState(state_list);
							param_list.add(param);
							param = null;
						}
						if ("State".equalsIgnoreCase(parser.getName())&&state!=null) {
							// A State without a value attribute is not added.
							state_list.add(state);

						}
						if ("Delay".equalsIgnoreCase(parser.getName())&&param!=null) {
							// An empty or missing delay leaves the Param's delay unset.
							if(delay!=null&&delay.length()>0){
								if(delay!=null){
									param.setDelay(delay);
								}
								
							}
						}
					}
					break;
				default:
					break;
				}
				next_tag = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After a parse or I/O error, the areas completed before the error are still returned.
		return area_list;
	}
	
			
	/**
	 * 获取所有CtArea区域
	 */
	public List<Area> GetAllCTAreas(InputStream is)
	{
		List<Area> area_list = new ArrayList<Area>();
		XmlPullParser parser=Xml.newPullParser();

		try {
			// Unlike GetAllAreas, no charset is passed, so the stream is decoded with the platform
			// default charset.
			parser.setInput(new InputStreamReader(is));
			int next_tag=parser.getEventType();
			Area area=null;
			ChannelDefItem channel_def_item=null;
			List<ChannelDefItem> channelList_list=null;
			boolean isAreaList = false;
			while (next_tag!=XmlPullParser.END_DOCUMENT) {
				if(parser.getName()==null)
				{
					next_tag=parser.next();
					continue;
				}
				switch(next_tag) {

				case XmlPullParser.START_TAG:
					if("CtAreaDefList".equalsIgnoreCase(parser.getName()))
					{
						area_list=new ArrayList<Area>();
						isAreaList = true;
					}
					if(isAreaList)
					{
						if("CtAreaDef".equalsIgnoreCase(parser.getName()))
						{
							area= new Area();
							area.setId(parser.getAttributeValue(null, "id"));
							area.setName(parser.getAttributeValue(null, "name"));
							area.setDescription(parser.getAttributeValue(null, "description"));
							area.setDisplay(parser.getAttributeValue(null, "display"));
							// initialct is read only for CtAreaDef entries; GetAllAreas does not
							// set it.
							area.setInitialct(parser.getAttributeValue(null, "initialct"));
						}

						if("ChannelList".equalsIgnoreCase(parser.getName()))
						{
							channelList_list = new ArrayList<ChannelDefItem>();
						}

						// Only plain channels (type 0) and channel groups (type 1) are read here:
						// subchan is not read, and a CtArea child is ignored.
						if("Channel".equalsIgnoreCase(parser.getName()))
						{	
							channel_def_item=new ChannelDefItem();
							channel_def_item.setChannelId(parser.getAttributeValue(null,"refid"));
							channel_def_item.setChannelType(0);
						}
						
						if("ChannelGroup".equalsIgnoreCase(parser.getName()))
						{	
							channel_def_item=new ChannelGroupDefItem();
							channel_def_item.setChannelId(parser.getAttributeValue(null,"refid"));
							channel_def_item.setChannelType(1);
						}
						//通道结束
					}

					break;

				case XmlPullParser.END_TAG:
					if(isAreaList)
					{
						if("CtAreaDefList".equalsIgnoreCase(parser.getName()))
						{
							isAreaList = false;
							break;
						}
						if("Channel".equalsIgnoreCase(parser.getName())&&channelList_list!=null)
						{
							channelList_list.add(channel_def_item);
							channel_def_item = null;
						}
						
						if("ChannelGroup".equalsIgnoreCase(parser.getName())&&channelList_list!=null)
						{
							channelList_list.add(channel_def_item);
							channel_def_item = null;
						}
						

						if("CtAreaDef".equalsIgnoreCase(parser.getName())&&area_list!=null)
						{
							// Each CtAreaDef is added when it closes, carrying the channel list
							// that its ChannelList end tag attached.
							area_list.add(area);
						}
						if("ChannelList".equalsIgnoreCase(parser.getName())&&area!=null)
						{
							area.setChannels(channelList_list);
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
		}
		return area_list;
	}
}
