/*
 * Builds Blocking objects from a BlockingList XML document in one pull-parser pass. Each Blocking
 * gathers channel references from its ChannelList and sensors from two sources. SensorList holds
 * common sensors, which are flagged as such and carry no event logic. ControllingSensors holds
 * sensors with Eventlogic entries, and each of those has Param items that take a State and a
 * Delay. The isCommonSensor field tells the two sensor kinds apart and must be set by the
 * enclosing list's start tag before any Sensor is read. Start tags create and fill objects, end
 * tags attach them to the open list or the current Blocking, and on an error the blockings
 * completed so far are returned.
 */
package com.belvira.icontrol.xmlservice;

import android.util.Log;
import android.util.Xml;

import com.belvira.icontrol.entities.Blocking;
import com.belvira.icontrol.entities.BlockingChannelItem;
import com.belvira.icontrol.entities.BlockingSensorItem;
import com.belvira.icontrol.xmlentities.BlockingParameter;
import com.belvira.icontrol.xmlentities.EventLogic;
import com.belvira.state.Appstore;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BlockingXmlService {

	public boolean sensor_state_type = false;

	// SensorList 中的 Sensor 为通用传感器；ControllingSensors 中的 Sensor 带有 Eventlogic
	private boolean isCommonSensor = false;

	public List<Blocking> GetAllBlockings(InputStream is) {
		List<Blocking> blocking_list = new ArrayList<Blocking>();
		
		XmlPullParser parser = Xml.newPullParser();

		try {
			// Bytes are decoded with the charset named by Appstore.encodingstr.
			parser.setInput(new InputStreamReader(is, Appstore.encodingstr));
			int next_tag = parser.getEventType();
			// blockingDef
			Blocking blocking = null;
			BlockingChannelItem control_match_channelItem = null;
			List<BlockingChannelItem> control_match_channels = null;
			// sensor
			List<BlockingSensorItem> control_match_sensors = null;
			BlockingSensorItem control_match_sensor = null;
			// Eventlogic
			List<EventLogic> eventlogic_list = null;
			EventLogic eventlogic = null;
			// BlockingParameter
			List<BlockingParameter> param_list = null;
			BlockingParameter param_list_item = null;

			// Only elements between the BlockingList start and end tags are processed.
			boolean isBlockingList = false;

			while (next_tag != XmlPullParser.END_DOCUMENT) {
				if (parser.getName() == null) {
					next_tag = parser.next();
					continue;
				}
				switch (next_tag) {
				case XmlPullParser.START_TAG:
					if ("BlockingList".equalsIgnoreCase(parser.getName())) {
						blocking_list = new ArrayList<Blocking>();
						isBlockingList = true;
					}

					if (isBlockingList) {
						// The Blocking start tag is matched case-sensitively, while its end tag
						// and all other element names ignore case.
						if ("Blocking".equals(parser.getName())) {
							blocking = new Blocking();
							blocking.setId(parser.getAttributeValue(null, "id"));
							blocking.setName(parser.getAttributeValue(null,
									"name"));
							blocking.setDescription(parser.getAttributeValue(
									null, "description"));
						} else if ("ChannelList" // 通道
								.equalsIgnoreCase(parser.getName())) {
							control_match_channels = new ArrayList<BlockingChannelItem>();
						} else if ("Channel".equalsIgnoreCase(parser.getName())) {
							control_match_channelItem = new BlockingChannelItem();
							// Channel and Sensor entries copy the id of the enclosing Blocking, so
							// they must appear inside a Blocking element.
							control_match_channelItem.setBlockingMatchId(blocking
									.getId());
							control_match_channelItem
									.setChannelId(parser.getAttributeValue(
											null, "refid"));

						} else if ("SensorList".equalsIgnoreCase(parser.getName())) {// 获取通用传感器
							// The flag stays true until a ControllingSensors start tag clears it;
							// because it is a field, its value also carries over to later calls on
							// the same instance.
							isCommonSensor = true;
							control_match_sensors = new ArrayList<BlockingSensorItem>();
						} else if ("Sensor".equalsIgnoreCase(parser.getName()) && isCommonSensor) {// 获取通用传感器
							control_match_sensor = new BlockingSensorItem();
							control_match_sensor.setBlockingMatchId(blocking
									.getId());
							control_match_sensor
									.setSensorId(parser.getAttributeValue(null,
											"refid"));
							if (isCommonSensor) {
								control_match_sensor
										.setCommonSensor(isCommonSensor);
							}
						}

						if ("ControllingSensors"
								.equalsIgnoreCase(parser.getName())) {// 判断是否为通用传感器
							isCommonSensor = false;
							if (control_match_sensors == null) {
								control_match_sensors = new ArrayList<BlockingSensorItem>();
							}
						}

						// A Sensor inside SensorList is built by the else-if chain above and
						// skipped here because the flag is true; inside ControllingSensors only
						// this branch matches, and it also opens a fresh event logic list.
						if ("Sensor".equalsIgnoreCase(parser.getName()) && !isCommonSensor) {
							control_match_sensor = new BlockingSensorItem();
							control_match_sensor.setBlockingMatchId(blocking
									.getId());
							control_match_sensor
									.setSensorId(parser.getAttributeValue(null,
											"refid"));
							control_match_sensor
									.setCommonSensor(isCommonSensor);
							eventlogic_list = new ArrayList<EventLogic>();
						}

						

						if ("Eventlogic".equalsIgnoreCase(parser.getName())) {
							eventlogic = new EventLogic();
							eventlogic.setValue(parser.getAttributeValue(null,
									"value"));
							param_list = new ArrayList<BlockingParameter>();
						}

						if ("Param".equalsIgnoreCase(parser.getName())) {
							param_list_item = new BlockingParameter();

							// The parameter id comes from the value1 attribute; State and Delay
							// tags then fill this same item, so they must be nested inside a
							// Param.
							param_list_item.setParamId(parser
									.getAttributeValue(null, "value1"));
						}
						if ("State".equalsIgnoreCase(parser.getName())) {

							param_list_item.setStates(parser
									.getAttributeValue(null, "value"));
						}
						if ("Delay".equalsIgnoreCase(parser.getName())) {

							param_list_item.setDelay(parser.getAttributeValue(
									null, "value"));
						}

					}
					break;
					
				case XmlPullParser.END_TAG:
					if (isBlockingList) {
						if ("Channel".equalsIgnoreCase(parser.getName())&&control_match_channelItem!=null) {
							// Channels are appended when they close; at the ChannelList end tag
							// the list is handed to the Blocking and then cleared.
							control_match_channels.add(control_match_channelItem);
							control_match_channelItem = null;
						}

						if ("ChannelList".equalsIgnoreCase(parser.getName())&&control_match_channels!=null) {
							blocking.setBlockingMatchChannelItems(control_match_channels);
							control_match_channels = null;
						}

						if ("Sensor".equalsIgnoreCase(parser.getName())) {// commonSensor不需要加入到eventlogic中
							if (isCommonSensor) {
								// Common sensors are added with no event logic. Controlling
								// sensors are added only if a list is open; the SensorList list
								// is reused for them, and ControllingSensors creates a new one
								// only when no SensorList preceded it.
								control_match_sensors.add(control_match_sensor);
								control_match_sensor = null;
							} else {
								if (control_match_sensors != null) {
									control_match_sensor
											.setEventlogics(eventlogic_list);
									control_match_sensors
											.add(control_match_sensor);
									control_match_sensor = null;
								}
							}
						}

						if ("Param".equalsIgnoreCase(parser.getName())) {
							// A Param joins the list opened by its Eventlogic; the Eventlogic end
							// tag then attaches that list and adds the event logic to the current
							// sensor's list.
							param_list.add(param_list_item);
							param_list_item = null;
						}
						if ("Eventlogic".equalsIgnoreCase(parser.getName())) {
							eventlogic.setBlockingParameter(param_list);
							eventlogic_list.add(eventlogic);
							eventlogic = null;
						}

						if ("Blocking".equalsIgnoreCase(parser.getName())) {
							// Sensors still open here, such as those of a SensorList with no
							// ControllingSensors after it, are attached before the Blocking is
							// added.
							if (control_match_sensors != null) {
								blocking.setBlockingMatchSensorItems(control_match_sensors);
								control_match_sensors = null;
							}
							blocking_list.add(blocking);
							blocking = null;
						}

						if ("BlockingList"
								.equalsIgnoreCase(parser.getName())) {

							isBlockingList = false;
						}
						if ("ControllingSensors"
								.equalsIgnoreCase(parser.getName())) {
							// Attaches the combined common and controlling sensors and clears the
							// list, so the Blocking end tag does not attach it a second time.
							if (control_match_sensors != null) {
								blocking.setBlockingMatchSensorItems(control_match_sensors);
								control_match_sensors = null;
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
			Log.v("DB",
					"\ufffd\ufffd\ufffd\ufffdControlMatch \ufffd\ufffd\ufffd\ufffd > " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.v("DB",
					"\ufffd\ufffd\ufffd\ufffdControlMatch \ufffd\ufffd\ufffd\ufffd > " + e.getMessage());
		}
		// Blockings completed before a parse or I/O error are still returned, after the error has
		// been printed and logged under the tag "DB".
		return blocking_list;
	}
}
