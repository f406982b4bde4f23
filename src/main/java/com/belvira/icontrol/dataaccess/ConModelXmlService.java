/*
 * Parses control-mode XML into ConModelEntity objects, each carrying item, sub-item, equipment,
 * sensor and condition lists, and writes such a list to the database tables behind the
 * control-model managers. XmlToDatabase takes the list shape that GetAllConModel builds, resolves
 * numeric ids to stored sensor or channel addresses, and links every child row to the row id of
 * its parent mode. GetAllSubCof is a separate parser: it reads SubCof elements, updates the stored
 * WiFi data, and rebuilds the stored server data from the element's attributes. All table access
 * goes through manager objects created once in the constructor from the same Context.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.util.Xml;

import com.belvira.entity.YunbaIo;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.businesslogic.SceneManager;
import com.belvira.icontrol.businesslogic.SceneSensorItemManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.state.Appstore;
import com.belvira.tools.StringTool;
import com.belvira.tools.commonTool;
import com.belvira.tuisong.entity.ConModelEntity;
import com.belvira.tuisong.entity.ConModelItemEntity;
import com.belvira.tuisong.entity.ConModelTiaojianEntity;
import com.belvira.tuisong.sql.ControlModelChanneManager;
import com.belvira.tuisong.sql.ControlModelItemManager;
import com.belvira.tuisong.sql.ControlModelManager;
import com.belvira.tuisong.sql.ControlModelTiaojianManager;
import com.belvira.tuisong.sql.ControlModelZiItemManager;
import com.belvira.tuisong.tools.GatewayServerUtil;
import com.belvira.tuisong.tools.JiamiUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds one manager per table or lookup it touches; every manager is built from the Context passed
 * to the constructor.
 */
public class ConModelXmlService {

	private Context context;

	private ControlModelManager controlModelManager;

	private ControlModelItemManager controlModelItemManager;

	private ControlModelZiItemManager controlModelZiItemManager;

	private ControlModelTiaojianManager controlModelTiaojianManager;

	private ControlModelChanneManager controlModelChanneManager;

	private SensorManager sensorManager;

	private SceneManager sceneManager;
	
	private SceneSensorItemManager sceneSensorItemManager;
	
	private ChannelManager channelManager;

	/**
	 * 控制模式配置的 XML 解析与入库
	 * 
	 * @param context
	 */
	public ConModelXmlService(Context context) {

		// Every manager is created here, so both database-facing methods depend on a fully
		// constructed instance.
		this.context = context;
		controlModelManager = new ControlModelManager(context);
		controlModelItemManager = new ControlModelItemManager(context);
		controlModelZiItemManager = new ControlModelZiItemManager(context);
		controlModelTiaojianManager = new ControlModelTiaojianManager(context);
		controlModelChanneManager = new ControlModelChanneManager(context);
		sensorManager = new SensorManager(context);
		sceneManager = new SceneManager(context);
		sceneSensorItemManager = new SceneSensorItemManager(context);
		channelManager = new ChannelManager(context);

	}

	/**
	 * 解析控制模式配置 XML
	 * 
	 * @param is
	 * @return 解析出的控制模式列表
	 */
	public ArrayList<ConModelEntity> GetAllConModel(InputStream is) {

		// Result list, returned even when parsing stops early, so callers may receive only the
		// modes completed so far.
		ArrayList<ConModelEntity> ConModelAllList = new ArrayList<ConModelEntity>();

		// Working lists shared across the whole loop; each list start tag replaces the matching
		// variable with a new list already attached to the current mode, so later item tags append
		// straight into that entity. An item tag arriving before its list tag within a mode is
		// appended to whatever list the variable still holds, either the previous mode's list or
		// the unattached initial one.
		List<ConModelItemEntity> ParamModelItemList = new ArrayList<ConModelItemEntity>();
		List<ConModelItemEntity> ParamModelZiItemList = new ArrayList<ConModelItemEntity>();
		List<ConModelItemEntity> ParamModelChannelList = new ArrayList<ConModelItemEntity>();
		List<ConModelItemEntity> ParamModelSensorList = new ArrayList<ConModelItemEntity>();
		List<ConModelTiaojianEntity> ParamTiaojianList = new ArrayList<ConModelTiaojianEntity>();

		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			// The byte stream is decoded with the charset named in Appstore.encodingstr before the
			// pull parser sees it.
			xmlPullParser.setInput(new InputStreamReader(is, Appstore.encodingstr));
			int eventType = xmlPullParser.getEventType();

			boolean isControlModeList = false;
			ConModelEntity ParamModeEntity = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagname = xmlPullParser.getName();
				// Text and document events have no tag name, so they are skipped without reaching
				// the switch.
				if (tagname == null) {
					eventType = xmlPullParser.next();
					continue;
				}
				switch (eventType) {
				case XmlPullParser.START_TAG:

					// Entering ControlModelList replaces the result list, so a second
					// ControlModelList in one document discards modes gathered from the first.
					if ("ControlModelList".equalsIgnoreCase(tagname)) {
						ConModelAllList = new ArrayList<ConModelEntity>();
						isControlModeList = true;
					}
					// Tags outside a ControlModelList element are ignored entirely.
					if (isControlModeList) {
						if ("ControlMode".equalsIgnoreCase(tagname)) {
							ParamModeEntity = new ConModelEntity();
							String type = xmlPullParser.getAttributeValue(null, "type");
							String id = xmlPullParser.getAttributeValue(null, "modelId");
							// A ControlMode without a modelId attribute ends parsing at once; the
							// modes collected so far are returned and this mode is dropped.
							if(id==null){
								return ConModelAllList;
							}

							// Both values default to 1; an empty or non-numeric attribute, e.g.
							// type="abc", leaves 1 in place after the exception is printed.
							int ttype=1;
							int iid=1;
							try {
								if(!StringTool.getIsNull(type)){
									ttype = Integer.parseInt(type);
								}
								if(!StringTool.getIsNull(id)){
									iid = Integer.parseInt(id);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							ParamModeEntity.setModelType(ttype);
							ParamModeEntity.setControlmodelid(iid);
						}

						// Param attributes fill the current mode; Spare3 is first set from "Spare"
						// and then may be overwritten by type, so the order of these steps decides
						// its final value.
						if ("Param".equalsIgnoreCase(tagname) && ParamModeEntity != null) {
							ParamModeEntity.setSpare2(xmlPullParser.getAttributeValue(null, "name"));
							ParamModeEntity.setSceneaddr(xmlPullParser.getAttributeValue(null, "sceneaddr"));
							
							ParamModeEntity.setWindow(xmlPullParser.getAttributeValue(null, "window"));
							ParamModeEntity.setGateway(xmlPullParser.getAttributeValue(null, "gateway"));

							String timeParamModeEntity = xmlPullParser.getAttributeValue(null, "time");
							ParamModeEntity.setSpare3(xmlPullParser.getAttributeValue(null, "Spare"));
							// For types 6 and 7, open="false" yields "1" and any other value,
							// including a missing one, yields an empty string.
							if(ParamModeEntity.getModelType() == 6 || ParamModeEntity.getModelType() == 7){
								ParamModeEntity.setSpare3("false".equals(xmlPullParser.getAttributeValue(null, "open")) ? "1" : "");
							}
							// Type 8 takes both ReadDelay here and AddParam below, since it
							// appears in both conditions.
							if(ParamModeEntity.getModelType() == 2 || ParamModeEntity.getModelType() == 8){
								ParamModeEntity.setSpare3(xmlPullParser.getAttributeValue(null, "ReadDelay"));
							}
							if(ParamModeEntity.getModelType() == 8 || ParamModeEntity.getModelType() == 4 || ParamModeEntity.getModelType() == 10){
								ParamModeEntity.setAddParam(xmlPullParser.getAttributeValue(null, "AddParam"));
							}
							
							// Only the strings "1" and "2" set windowtype; any other value leaves
							// the field untouched.
							if(ParamModeEntity.getModelType() == 4){
								String windowtype = xmlPullParser.getAttributeValue(null, "windowType");
								if(windowtype!=null){
									DebugLog.E_Z("=windowType==" + windowtype);
									if("1".equalsIgnoreCase(windowtype)){
										ParamModeEntity.windowtype = 1;
									}
									else if("2".equalsIgnoreCase(windowtype)){
										ParamModeEntity.windowtype = 2;
									}
								}
							}
							// A non-numeric time throws NumberFormatException, which neither catch
							// block below handles, so it propagates out of this method.
							if (!StringTool.getIsNull(timeParamModeEntity)) {
								ParamModeEntity.setTime(Integer.parseInt(timeParamModeEntity));
							}

						}

						// Starts a fresh main item list and attaches it to the current mode.
						if ("ParamList".equalsIgnoreCase(tagname) && ParamModeEntity != null) {
							ParamModelItemList = new ArrayList<ConModelItemEntity>();
							if (ParamModeEntity != null) {
								ParamModeEntity.setList(ParamModelItemList);
							}
						}
						// Each ParamItem becomes an item with an address and a param, both kept as
						// raw strings.
						if ("ParamItem".equalsIgnoreCase(tagname) && ParamModeEntity != null) {

							ConModelItemEntity Entity = new ConModelItemEntity();
							Entity.setAddress(xmlPullParser.getAttributeValue(null, "address"));
							Entity.setParam(xmlPullParser.getAttributeValue(null, "param"));

							if (ParamModelItemList != null) {
								ParamModelItemList.add(Entity);
							}
						}
						
						// Equipment items carry only an address; their param stays unset until
						// XmlToDatabase fills the lookup fields.
						if ("EquipmentItem".equalsIgnoreCase(tagname) && ParamModeEntity != null) {

							ConModelItemEntity Entity = new ConModelItemEntity();

							Entity.setAddress(xmlPullParser.getAttributeValue(null, "address"));

							if (ParamModelChannelList != null) {
								ParamModelChannelList.add(Entity);
							}
						}
						
						if ("ParamSensorItem".equalsIgnoreCase(tagname) && ParamModeEntity != null) {

							ConModelItemEntity Entity = new ConModelItemEntity();

							Entity.setAddress(xmlPullParser.getAttributeValue(null, "address"));

							if (ParamModelSensorList != null) {
								ParamModelSensorList.add(Entity);
							}
						}
						
						// Condition items keep type and param as raw strings and are stored later
						// without any lookup.
						if ("ConditionsItem".equalsIgnoreCase(tagname) && ParamModeEntity != null) {

							ConModelTiaojianEntity Entity = new ConModelTiaojianEntity();

							Entity.setType(xmlPullParser.getAttributeValue(null, "type"));
							Entity.setParam(xmlPullParser.getAttributeValue(null, "param"));

							if (ParamTiaojianList != null) {
								ParamTiaojianList.add(Entity);
							}
						}

						if ("ParamZiList".equalsIgnoreCase(tagname) && ParamModeEntity != null) {

							ParamModelZiItemList = new ArrayList<ConModelItemEntity>();

							if (ParamModeEntity != null) {
								ParamModeEntity.setZilist(ParamModelZiItemList);
							}
						}
						if ("ParamZiItem".equalsIgnoreCase(tagname) && ParamModeEntity != null) {

							ConModelItemEntity Entity = new ConModelItemEntity();

							Entity.setAddress(xmlPullParser.getAttributeValue(null, "address"));
							Entity.setParam(xmlPullParser.getAttributeValue(null, "param"));

							if (ParamModelZiItemList != null) {
								ParamModelZiItemList.add(Entity);
							}
						}
						
						if ("ParamEquipmentList".equalsIgnoreCase(tagname) && ParamModeEntity != null) {

							ParamModelChannelList = new ArrayList<ConModelItemEntity>();

							if (ParamModeEntity != null) {
								ParamModeEntity.setChannellist(ParamModelChannelList);
							}
						}
						
						if ("ParamSensorList".equalsIgnoreCase(tagname) && ParamModeEntity != null) {

							ParamModelSensorList = new ArrayList<ConModelItemEntity>();

							if (ParamModeEntity != null) {
								ParamModeEntity.setSensorlist(ParamModelSensorList);
							}
						}
	
						if ("ParamConditionsList".equalsIgnoreCase(tagname) && ParamModeEntity != null) {

							ParamTiaojianList = new ArrayList<ConModelTiaojianEntity>();

							if (ParamModeEntity != null) {
								ParamModeEntity.setTiaojianlist(ParamTiaojianList);
							}
						}

					}
					break;
				case XmlPullParser.END_TAG:
					if (isControlModeList) {
						if ("ControlModelList".equalsIgnoreCase(tagname)) {
							isControlModeList = false;
						}
						// A mode joins the result only at its closing tag, so a document cut off
						// inside a ControlMode loses that mode.
						if ("ControlMode".equalsIgnoreCase(tagname) && ParamModeEntity != null) {

							ConModelAllList.add(ParamModeEntity);
						}

					}
					break;

				}

				// Advances to the next event; the loop ends at END_DOCUMENT or when an exception
				// leaves it.
				eventType = xmlPullParser.next();
			}

		} catch (XmlPullParserException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}
		// Parse and I/O errors are printed and whatever was collected is returned, so a malformed
		// document yields a partial list rather than an exception.
		return ConModelAllList;
	}

	/**
	 * 数据存储到数据库
	 * 
	 * @param evtList
	 */
	public void XmlToDatabase(List<ConModelEntity> evtList, boolean fromSync) {

		// Any exception anywhere in this block ends it silently, leaving the tables cleared and
		// holding only the rows inserted before the failure.
		try {
			// Only the mode, main item and sub item tables are cleared here; the condition and
			// channel tables are not cleared by this method.
			controlModelManager.DeleteConModelEntitys();// 删除所有控制模式
			controlModelItemManager.DeleteConModelItemEntitys();// 删除所有主控制集合
			controlModelZiItemManager.DeleteConModelItemEntitys();// 删除所有子控制集合

			if (evtList != null) {
				for (int i = 0; i < evtList.size(); i++) {

					ConModelEntity ParamModeEntity = evtList.get(i);
					// Synced modes are marked with Spare1 "2" before insertion.
					if (fromSync) {
						// 同步下来的编号为2
						ParamModeEntity.setSpare1("2");
					}
					// Window conversion runs only for a non-empty value that is not 8 characters
					// long and has no '-'; e.g. "12" is treated as a local id and looked up, while
					// an 8-character value is stored as it stands.
					if (!StringTool.getIsNull(ParamModeEntity.getWindow())) {
						if (ParamModeEntity.getWindow().length() != 8 && !ParamModeEntity.getWindow().contains("-")) {

							try {
								
								// A non-numeric window throws here, is caught below, and leaves
								// the window unchanged.
								int paramwindow = Integer.parseInt(ParamModeEntity.getWindow());
								switch (ParamModeEntity.getModelType()) {
								// Type 2 maps the id to a sensor address; a sensorId of 0 from the
								// lookup leaves the window as it was.
								case 2:
								Sensor sens = sensorManager.GetSensor(paramwindow);
								if (sens.getSensorId() != 0) {
									ParamModeEntity.setWindow(sens.getAddress());
								}	
									break;
									
								// For type 4, windowtype 1 resolves the id as a sensor, windowtype
								// 0 checks the mode list first, and any other windowtype leaves
								// the window unchanged.
								case 4:
									if(ParamModeEntity.windowtype==1){
										Sensor sensor = sensorManager.GetSensor(paramwindow);
										if (sensor.getSensorId() != 0) {
											ParamModeEntity.setWindow(sensor.getAddress());
										}
									}
									else if(ParamModeEntity.windowtype==0){
										// 只看第一个编号相同的控制模式
										boolean havelocalsensor = false;
										// Scans for the first mode whose id string matches the
										// window; if that mode is type 2 or 8 the window keeps the
										// mode id, e.g. window "5" with mode 5 of type 8 stays
										// "5". No match, or a match of another type, falls through
										// to the sensor lookup.
										for (int j = 0; j < evtList.size(); j++) {
											ConModelEntity acmodel = evtList.get(j);
											if (ParamModeEntity.getWindow().equalsIgnoreCase(String
													.valueOf(acmodel.getControlmodelid()))) {
												if(acmodel.getModelType()==2 || acmodel.getModelType()==8){
													havelocalsensor = true;
												}
												break;
											}
										}
										if(!havelocalsensor){
											Sensor sensors = sensorManager.GetSensor(paramwindow);
											if (sensors.getSensorId() != 0) {
												ParamModeEntity.setWindow(sensors.getAddress());
											}
										}
									}
									break;
									
								case 6:
								case 7:
									// Types 6 and 7 map the id to a channel address; a channelId
									// of 0 leaves the window unchanged, and other types skip
									// conversion.
									Channel channel = channelManager.GetChannel(paramwindow);
									if (channel.getChannelId() != 0) {
										ParamModeEntity.setWindow(channel.getAddress());
									}
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
					// The returned row id becomes the parent key set on every child entity below.
					int idd = controlModelManager.add_entity2(ParamModeEntity);

					// Main items: an address not 8 characters long is parsed as a sensor id, an
					// 8-character one is looked up as an address; only items resolving to a
					// nonzero sensorId are stored, with Spare1 the decimal sensor id and Spare2
					// the hex type, e.g. type 26 gives "1a". A non-numeric short address is
					// caught, leaves sens null, and the item is skipped.
					if (ParamModeEntity.getList() != null) {
						for (int j = 0; j < ParamModeEntity.getList().size(); j++) {
							ConModelItemEntity pmi = ParamModeEntity.getList().get(j);
							pmi.setControlmodelid(idd);
							if (!StringTool.getIsNull(pmi.getAddress())) {
								Sensor sens = null;
								if (pmi.getAddress().length() != 8) {
									try {
										int paramaddr = Integer.parseInt(pmi.getAddress());
										sens = sensorManager.GetSensor(paramaddr);
										sens.setAddress(sens.getAddress());
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									sens = sensorManager.GetSensor(pmi.getAddress());
								}
								if (sens != null && sens.getSensorId() != 0) {
									pmi.setSpare1("" + sens.getSensorId());
									pmi.setSpare2(Integer.toHexString(sens.getType()));
									DebugLog.E_Z(idd + "-idds--" + controlModelItemManager.add_entity(pmi));
								}
							}
						}
					}

					// Sub items follow the same lookup and skip rules as main items but go to the
					// sub item table.
					if (ParamModeEntity.getZilist() != null) {
						for (int j = 0; j < ParamModeEntity.getZilist().size(); j++) {
							ConModelItemEntity pmi = ParamModeEntity.getZilist().get(j);
							pmi.setControlmodelid(idd);
							if (!StringTool.getIsNull(pmi.getAddress())) {
								Sensor sens = null;
								if (pmi.getAddress().length() != 8) {
									try {
										int paramaddr = Integer.parseInt(pmi.getAddress());
										sens = sensorManager.GetSensor(paramaddr);
										sens.setAddress(sens.getAddress());
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									sens = sensorManager.GetSensor(pmi.getAddress());
								}
								if (sens != null && sens.getSensorId() != 0) {
									pmi.setSpare1("" + sens.getSensorId());
									pmi.setSpare2(Integer.toHexString(sens.getType()));
									DebugLog.E_Z(idd + "-idds--" + controlModelZiItemManager.add_entity(pmi));
								}
							}
						}
					}
					
					// Equipment entries resolve through the channel manager; Spare2 holds the
					// channel type in hex, and unresolved entries are skipped.
					if (ParamModeEntity.getChannellist() != null) {
						for (int j = 0; j < ParamModeEntity.getChannellist().size(); j++) {
							ConModelItemEntity pmi = ParamModeEntity.getChannellist().get(j);
							pmi.setControlmodelid(idd);
							if (!StringTool.getIsNull(pmi.getAddress())) {
								Channel channel = null;
								if (pmi.getAddress().length() != 8) {
									try {
										int paramaddr = Integer.parseInt(pmi.getAddress());
										channel = channelManager.GetChannel(paramaddr);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									channel = channelManager.GetChannel(pmi.getAddress());
								}
								if (channel != null && channel.getChannelId() != 0) {
									pmi.setSpare1("" + channel.getChannelId());
									pmi.setSpare2(Integer.toHexString(channel.getChannelType()));
									controlModelChanneManager.add_entity(pmi);
								}
							}
						}
					}
					// Sensor entries are written through the same channel-table manager as
					// equipment, distinguished here only by Param being set to "1".
					if (ParamModeEntity.getSensorlist() != null) {
						for (int j = 0; j < ParamModeEntity.getSensorlist().size(); j++) {
							ConModelItemEntity pmi = ParamModeEntity.getSensorlist().get(j);
							pmi.setControlmodelid(idd);
							if (!StringTool.getIsNull(pmi.getAddress())) {
								Sensor sens = null;
								if (pmi.getAddress().length() != 8) {
									try {
										int paramaddr = Integer.parseInt(pmi.getAddress());
										sens = sensorManager.GetSensor(paramaddr);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									sens = sensorManager.GetSensor(pmi.getAddress());
								}
								if (sens != null && sens.getSensorId() != 0) {
									pmi.setSpare1("" + sens.getSensorId());
									pmi.setSpare2(Integer.toHexString(sens.getType()));
									pmi.setParam("1");
									controlModelChanneManager.add_entity(pmi);
								}
							}
						}
					}
					
					// Conditions get the parent id and are inserted with no lookup or filtering.
					if (ParamModeEntity.getTiaojianlist() != null) {
						for (int j = 0; j < ParamModeEntity.getTiaojianlist().size(); j++) {
							ConModelTiaojianEntity pmi = ParamModeEntity.getTiaojianlist().get(j);
							pmi.setControlmodelid(idd);
							controlModelTiaojianManager.add_entity(pmi);
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Reads every SubCof element and, for each one with a non-empty addr, updates the WiFi data
	 * and rebuilds the server data; nothing is returned.
	 */
	public void GetAllSubCof(InputStream is) {

		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(new InputStreamReader(is, Appstore.encodingstr));
			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagname = xmlPullParser.getName();
				if (tagname == null) {
					eventType = xmlPullParser.next();
					continue;
				}
				switch (eventType) {
				case XmlPullParser.START_TAG:

					if ("SubCof".equalsIgnoreCase(tagname)) {
						String sub_addr = xmlPullParser.getAttributeValue(null, "addr");
						String wifiinfo = xmlPullParser.getAttributeValue(null, "WifiInfo");
						String Srv_type = xmlPullParser.getAttributeValue(null, "Srv_type");
						String auto_reg = xmlPullParser.getAttributeValue(null, "auto_reg");
						String serveralias = xmlPullParser.getAttributeValue(null, "serveralias");
						String reg_addr = xmlPullParser.getAttributeValue(null, "reg_addr");
						String reg_key = xmlPullParser.getAttributeValue(null, "reg_key");
						String user_name = xmlPullParser.getAttributeValue(null, "user_name");
						String user_key = xmlPullParser.getAttributeValue(null, "user_key");
						String publish_topic = xmlPullParser.getAttributeValue(null, "publish_topic");
						String subscribe_topic = xmlPullParser.getAttributeValue(null, "subscribe_topic");
						String Srv_addr = xmlPullParser.getAttributeValue(null, "Srv_addr");
						// Both keys are decrypted with JiamiUtil.decryptPassword before use, and
						// only when present.
						if(!commonTool.getIsNull(reg_key)){
							reg_key = JiamiUtil.decryptPassword(reg_key);
						}
						if(!commonTool.getIsNull(user_key)){
							user_key = JiamiUtil.decryptPassword(user_key);
						}
						
						// Without an addr attribute the element is ignored, including its WiFi and
						// server attributes.
						if (!commonTool.getIsNull(sub_addr)) {

							if (!commonTool.getIsNull(wifiinfo)) {
								ConfigManager.UpdateWIFIdata(wifiinfo);
								DebugLog.E_Z("WifiInfo==" + wifiinfo);
							}

							// Starts from the object GatewayServerUtil.getDelYunbaIo returns and
							// overrides only the fields whose attributes are non-empty, so missing
							// attributes keep that object's values.
							YunbaIo yunbaio = GatewayServerUtil.getDelYunbaIo();

							if (!commonTool.getIsNull(Srv_type)) {
								// Srv_type and auto_reg are read as hexadecimal, e.g. "0A" gives
								// 10; a non-hex value throws NumberFormatException, which the
								// catch blocks below do not handle.
								yunbaio.setSrv_mode(Integer.parseInt(Srv_type,16));
							}
							if (!commonTool.getIsNull(auto_reg)) {
								yunbaio.setAuto_reg(Integer.parseInt(auto_reg,16));
							}
							if (!commonTool.getIsNull(serveralias)) {
								yunbaio.setServeralias(serveralias);
							}
							if (!commonTool.getIsNull(reg_addr)) {
								yunbaio.setReg_addr(reg_addr);
							}
							if (!commonTool.getIsNull(reg_key)) {
								yunbaio.setReg_key(reg_key);
							}
							if (!commonTool.getIsNull(user_name)) {
								yunbaio.setUser_name(user_name);
							}
							if (!commonTool.getIsNull(user_key)) {
								yunbaio.setUser_key(user_key);
							}
							if (!commonTool.getIsNull(publish_topic)) {
								yunbaio.setPublish_topic(publish_topic);
							}
							if (!commonTool.getIsNull(subscribe_topic)) {
								yunbaio.setSubscribe_topic(subscribe_topic);
							}
							if (!commonTool.getIsNull(Srv_addr)) {
								yunbaio.setAddr(Srv_addr);
							}
							// The configured object is serialized to bytes, converted to a hex
							// string, and stored as the server data.
							GatewayServerUtil gsu = new GatewayServerUtil();
							byte []bb = gsu.getbyte(yunbaio);
							String data = GatewayServerUtil.bytesToHexString(bb);
							ConfigManager.UpdateServerdata(data);
							// 服务器数据含有密钥，不写入日志
							DebugLog.E_Z("serverData updated");
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// Closing SubCof tags need no action, since each element is applied fully at
					// its start tag.
					if ("SubCof".equalsIgnoreCase(tagname)) {

					}

					break;

				}

				// Advances the parser; parse or I/O errors are printed, and updates already
				// applied by earlier SubCof elements remain.
				eventType = xmlPullParser.next();
			}

		} catch (XmlPullParserException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}
	}

}
