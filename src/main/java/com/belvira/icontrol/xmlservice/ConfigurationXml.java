/*
 * Turns a Configuration object into the controller configuration XML with an XmlPullParser
 * XmlSerializer, either into a returned String or onto a caller's OutputStream. Both writeXml
 * paths do the same setup: they open the Configurations root and add project/home, NtpServer and
 * TimerParameters elements. They then call the section writers in a fixed order. Each writer opens
 * and closes its own list element on the one shared serializer, so the writers must run strictly
 * one after another. Values behind TimerParameters, BacklightDef and SubCof are read from
 * ConfigManager during serialization rather than from Configuration. The section writers print and
 * swallow serializer exceptions instead of rethrowing them.
 */
package com.belvira.icontrol.xmlservice;

import android.text.format.Time;
import android.util.Xml;

import com.belvira.entity.YunbaIo;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.entities.Blocking;
import com.belvira.icontrol.entities.BlockingChannelItem;
import com.belvira.icontrol.entities.BlockingSensorItem;
import com.belvira.icontrol.entities.ControllerGroup;
import com.belvira.icontrol.entities.Equipment;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.xmlentities.Area;
import com.belvira.icontrol.xmlentities.BlockingParameter;
import com.belvira.icontrol.xmlentities.ChannelDef;
import com.belvira.icontrol.xmlentities.ChannelDefItem;
import com.belvira.icontrol.xmlentities.ChannelGroupDef;
import com.belvira.icontrol.xmlentities.ChannelTemplates;
import com.belvira.icontrol.xmlentities.Configuration;
import com.belvira.icontrol.xmlentities.ControlMatch;
import com.belvira.icontrol.xmlentities.ControllerDef;
import com.belvira.icontrol.xmlentities.DoorSenserDef;
import com.belvira.icontrol.xmlentities.EventLogic;
import com.belvira.icontrol.xmlentities.Parameter;
import com.belvira.icontrol.xmlentities.Scene;
import com.belvira.icontrol.xmlentities.Sensor;
import com.belvira.icontrol.xmlentities.SensorDef;
import com.belvira.icontrol.xmlentities.SmsChannelItem;
import com.belvira.icontrol.xmlentities.SmsContentDef;
import com.belvira.icontrol.xmlentities.SmsDef;
import com.belvira.icontrol.xmlentities.SmsReceiverDef;
import com.belvira.icontrol.xmlentities.SmsSensorItem;
import com.belvira.state.Appstore;
import com.belvira.tools.StringTool;
import com.belvira.tools.commonTool;
import com.belvira.tuisong.entity.BeiguangZhuangtaiEntity;
import com.belvira.tuisong.entity.ConModelEntity;
import com.belvira.tuisong.entity.ConModelItemEntity;
import com.belvira.tuisong.entity.ConModelTiaojianEntity;
import com.belvira.tuisong.entity.Edzk_xml_entity;
import com.belvira.tuisong.entity.HongwaiMakuSQLEntity;
import com.belvira.tuisong.entity.HongwaiYingsheSQLEntity;
import com.belvira.tuisong.entity.hongwai;
import com.belvira.tuisong.tools.ChannelParamUtil;
import com.belvira.tuisong.tools.DuibiVerUtil;
import com.belvira.tuisong.tools.GatewayServerUtil;
import com.belvira.tuisong.tools.JiamiUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 客户端序列化 将嵌入数据到xml文件
 *
 */
public class ConfigurationXml
{
	/**
	 * Written as the url attribute of ControllerDefList when not empty; it must not be null,
	 * because writeControllerDefs calls url.equals on it.
	 */
	private String url;
	/**
	 * An empty string here makes writeControllerDefs leave out the url attribute.
	 */
	public ConfigurationXml(String string){
		new Time().setToNow();
		this.url=string;
	}
	
	/**
	 * Delegates with a newly constructed Edzk_xml_entity. The main overload writes Edzk_Project
	 * only when that entity's getProjectName is non-null, so whether the block appears depends on
	 * what a fresh entity returns.
	 */
	public String writeXml(Configuration conf){
		return writeXml(conf,new Edzk_xml_entity());
	}
	
	
	/**
	 * Builds the whole document in a StringWriter and returns its text. The result stays null if
	 * the serializer throws IllegalArgumentException, IllegalStateException or IOException,
	 * because the string is taken only after endDocument. Exceptions of other types are not caught
	 * here and reach the caller.
	 */
	public String writeXml(Configuration conf,Edzk_xml_entity edzk_xml_entity) {
		String BUSINESSPRODUCTS_STR = null;
		StringWriter writer = null;
		try {
			writer = new StringWriter();
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(writer); // 将负责将数据写入给定的java.io.Writer
			// The encoding from Appstore.encodingstr goes only into the XML declaration here. The
			// StringWriter holds characters, so the byte encoding is decided wherever the returned
			// string is later stored or sent.
			serializer.startDocument(Appstore.encodingstr, true); // 在文件的开头写xml声明
			// Root attributes must follow this startTag before any child is opened; switching on
			// the indent feature in between writes no content, so the tag is still open for them.
			serializer.startTag(null, "Configurations");			
			// 格式化输出
			serializer.setFeature(
					"http://xmlpull.org/v1/doc/features.html#indent-output",
					true);
			conf.getVersion();
			// In this overload version and xmlns are written as returned, without the null, empty
			// and "null" checks that the stream overload applies.
			serializer.attribute(null, "version", conf.getVersion());
			serializer.attribute(null, "xmlns", conf.getNamespace());
			if (conf != null) {
				// Edzk_Project is written only when the entity exists and has a project name; the
				// stream overload needs just a non-null entity.
				if(edzk_xml_entity!=null&&edzk_xml_entity.getProjectName()!=null)
				{
					serializer.startTag(null, "Edzk_Project");
					// Each project and home attribute is skipped when commonTool.getIsNull reports
					// it empty, and the ""+ concatenation turns non-string ids into text.
					// Edzk_Home is always nested inside, even when it gets no attributes.
					if(!commonTool.getIsNull(edzk_xml_entity.getProjectId()))
					{
						serializer.attribute(null,"ProjectId",""+edzk_xml_entity.getProjectId());
					}
					if(!commonTool.getIsNull(edzk_xml_entity.getProjectName()))
					{
						serializer.attribute(null,"ProjectName",""+edzk_xml_entity.getProjectName());
					}
					{
						serializer.startTag(null, "Edzk_Home");
						if(!commonTool.getIsNull(edzk_xml_entity.getHomeId()))
						{
							serializer.attribute(null,"HomeId",""+edzk_xml_entity.getHomeId());
						}
						if(!commonTool.getIsNull(edzk_xml_entity.getHomeName()))
						{
							serializer.attribute(null,"HomeName",""+edzk_xml_entity.getHomeName());
						}
						serializer.endTag(null, "Edzk_Home");
					}
					serializer.endTag(null, "Edzk_Project");
					
					
				}
				// The NTP address is a static value from Appstore, not part of the Configuration
				// passed in.
				serializer.startTag(null, "NtpServer");
				serializer.attribute(null, "addr",Appstore.Time_Server);
				serializer.endTag(null, "NtpServer");
				// TimerParameters is read from ConfigManager and left out entirely when
				// StringTool.getIsNull reports the stored value empty.
				String string2=ConfigManager.GetDingshiqi();
				if(!StringTool.getIsNull(string2))
				{
					serializer.startTag(null, "TimerParameters");
					serializer.attribute(null,"addr",string2);
					serializer.endTag(null, "TimerParameters");
				}
				// No null checks guard these section calls in this overload, so the Configuration
				// getters must return lists here; the stream overload skips a section whose list
				// is null. The order here is controllers, sensors, channels, groups, entrance
				// cards, templates, CtArea definitions, control matches, scenes, areas, blocking.
				writeControllerDefs(serializer, conf.getControllerDefs());
				
				writeSensorDefs(serializer, conf.getSensorDefs());
				
				
				writeChannelDefs(serializer, conf.getChannelDefs());
				
				writeChannelGroupDefs(serializer, conf.getChannelGroupDefs());
				
				writeDoorDefs(serializer, conf.getDoorDefs());
				
				writeChannelTemplates(serializer,conf.getChannelTemplates());
				
				writeCTAreas(serializer, conf.getCtareas());
				
				writeControlMatchs(serializer, conf.getControlMatchs());
				
				writeScenes(serializer, conf.getScenes());
				
				
				writeAreas(serializer, conf.getAreas());
				
				writeBlockingMatchs(serializer, conf.getBlockingMatchs());
				
				// The three infrared writers accept null or empty lists and still write an empty
				// list element.
				writeHongwai(serializer, conf.getHongwai_entities());
				
				writeHongwaiMaku(serializer, conf.getHongwaiMakuSQLEntities());
				
				writeHongwaiYingshe(serializer, conf.getHongwaiYingsheSQLEntities());
				
				//写背光指令
				if(conf.getChannelDefs()!=null)
				{

					// writeBeiguangZhuangtai scans the channel types itself to decide whether
					// BacklightDef is written. The status list writer only uses the
					// Configuration's own list, but both calls depend on channelDefs being
					// present.
					writeBeiguangZhuangtai(serializer, conf.getChannelDefs());
					
					writeBeiguangZhuangtai2(serializer, conf.getBeiguangZhuangtaiEntities());
					
				}
				//写联动指令
				if(conf.getConModelEntities()!=null)
				{
					// Skipped when null, so no ControlModelList element appears at all;
					// writeConModel itself would write an empty list for a null argument.
					writeConModel(serializer, conf.getConModelEntities());
					
				}
				// SubCof is always the last section and reuses the controller list, reading only
				// its first entry.
				writeSubCof(serializer, conf.getControllerDefs());
				
			}
			serializer.endTag(null, "Configurations");
			serializer.endDocument();
			// endDocument closes any still-open tags and flushes the serializer into the
			// StringWriter. The text is therefore complete before flush and close, which add
			// nothing for a StringWriter.
			BUSINESSPRODUCTS_STR = writer.toString();
			writer.flush();
			writer.close();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return BUSINESSPRODUCTS_STR;
	}
	/**
	 * Passing a null entity means this overload never writes Edzk_Project.
	 */
	public String writeXml(Configuration conf, OutputStream outputStream){
		return writeXml(conf,outputStream,null);
	}
	
	/**
	 * Writes the document straight to the stream and always flushes and closes it afterwards, so
	 * the caller cannot keep writing to it. Returns null on success. On failure it returns a
	 * string starting with a code digit and the exception message: 0 no serializer, 1
	 * IllegalArgumentException, 2 IllegalStateException, 3 IOException, 4 XmlPullParserException.
	 * A null stream also returns null without writing anything, so null alone does not prove that
	 * output was produced.
	 */
	public String writeXml( Configuration conf, OutputStream outputStream,Edzk_xml_entity edzk_xml_entity)  {
		String retnstr=null;
		if (outputStream != null) {
			try {					
				// The serializer comes from XmlPullParserFactory, with Android's Xml.newSerializer
				// as a fallback when the factory gives null. If the factory itself throws, code 4
				// is returned instead.
				XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
				if (serializer == null) {
					serializer = Xml.newSerializer();
				}
				if (serializer != null) {
					// 将负责将数据写入给定的输出流
					serializer.setOutput(outputStream, Appstore.encodingstr);
					// 在文件的开头写xml声明
					serializer.startDocument(Appstore.encodingstr, true);
						
					serializer.startTag(null, "Configurations");	
					// 格式化输出
					serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
					// With a null Configuration only an empty Configurations root is written, and
					// the method still returns null as on success.
					if (conf != null) {
						String version = conf.getVersion();
						String xmlns = conf.getNamespace();
						// The attribute is omitted when the value is null, empty or the literal
						// text "null"; for example, a version of "null" gives a root with no
						// version attribute.
						if (version != null && !"".equals(version) && !"null".equals(version)) {
							serializer.attribute(null, "version", version);
						}
						if (xmlns != null && !"".equals(xmlns) && !"null".equals(xmlns)) {
							serializer.attribute(null, "xmlns", xmlns);
						}
						// Any non-null entity produces Edzk_Project and Edzk_Home here, even when
						// its project name is null, so the two overloads differ for such an
						// entity.
						if (edzk_xml_entity!=null) {
							serializer.startTag(null, "Edzk_Project");
							if(!commonTool.getIsNull(edzk_xml_entity.getProjectId()))
							{
								serializer.attribute(null,"ProjectId",""+edzk_xml_entity.getProjectId());
							}
							if(!commonTool.getIsNull(edzk_xml_entity.getProjectName()))
							{
								serializer.attribute(null,"ProjectName",""+edzk_xml_entity.getProjectName());
							}
							{
								serializer.startTag(null, "Edzk_Home");
								if(!commonTool.getIsNull(edzk_xml_entity.getHomeId()))
								{
									serializer.attribute(null,"HomeId",""+edzk_xml_entity.getHomeId());
								}
								if(!commonTool.getIsNull(edzk_xml_entity.getHomeName()))
								{
									serializer.attribute(null,"HomeName",""+edzk_xml_entity.getHomeName());
								}
								serializer.endTag(null, "Edzk_Home");
							}
							serializer.endTag(null, "Edzk_Project");
						}
						serializer.startTag(null, "NtpServer");
						serializer.attribute(null, "addr",Appstore.Time_Server);
						serializer.endTag(null, "NtpServer");
						
						String string2=ConfigManager.GetDingshiqi();
						if(!StringTool.getIsNull(string2))
						{
							serializer.startTag(null, "TimerParameters");
							serializer.attribute(null,"addr",string2);
							serializer.endTag(null, "TimerParameters");
						}
						
						// Each section is written only when its list is non-null. A null list
						// leaves out the list element itself, whereas an empty list still gives an
						// empty element.
						List<ControllerDef> defs=conf.getControllerDefs();
						if (defs != null) {
							writeControllerDefs(serializer, conf.getControllerDefs());
						}
						List<SensorDef> defs2=conf.getSensorDefs();
						if (defs2 != null) {
							writeSensorDefs(serializer, conf.getSensorDefs());
						}
						List<ChannelDef> defs3=conf.getChannelDefs();
						if (defs3 != null) {
							writeChannelDefs(serializer,
									conf.getChannelDefs());
						}
						List<ChannelGroupDef> defs4=conf.getChannelGroupDefs();
						if (defs4 != null) {
							writeChannelGroupDefs(serializer,
									conf.getChannelGroupDefs());
						}
						// The order differs from the string overload. Here CtAreaDefList comes
						// before ChannelTemplateList and EntranceCardList, while the string
						// overload writes entrance cards, then templates, then CtArea definitions.
						if (conf.getCtareas() != null) {
							writeCTAreas(serializer, conf.getCtareas());
						}
						List<ChannelTemplates> defs5=conf.getChannelTemplates();
						if (defs5 != null) {
							writeChannelTemplates(
									serializer,
									conf.getChannelTemplates());
						}
						List<DoorSenserDef> defs6=conf.getDoorDefs();
						if (defs6 != null) {
							writeDoorDefs(serializer, conf.getDoorDefs());
						}
						List<ControlMatch> defs7=conf.getControlMatchs();
						if (defs7 != null) {
							writeControlMatchs(serializer,
									conf.getControlMatchs());
						}
						List<Scene> defs8=conf.getScenes();
						if (defs8 != null) {
							writeScenes(serializer, conf.getScenes());
						}
						List<Area> defs9=conf.getAreas();
						if (defs9 != null) {
							writeAreas(serializer, conf.getAreas());
						}
						
						List<Blocking> defs10=conf.getBlockingMatchs();
						if (defs10 != null) {
							writeBlockingMatchs(serializer,conf.getBlockingMatchs());
						}
						// These three writers run without null checks because each one handles a
						// null list by writing an empty list element.
						writeHongwai(serializer, conf.getHongwai_entities());
						writeHongwaiMaku(serializer, conf.getHongwaiMakuSQLEntities());
						
						writeHongwaiYingshe(serializer, conf.getHongwaiYingsheSQLEntities());
						//写背光指令
						if(conf.getChannelDefs()!=null)
						{	
							writeBeiguangZhuangtai(serializer, conf.getChannelDefs());
							writeBeiguangZhuangtai2(serializer, conf.getBeiguangZhuangtaiEntities());
						}
						//写联动指令
						if(conf.getConModelEntities()!=null)
						{
							writeConModel(serializer, conf.getConModelEntities());
						}
						writeSubCof(serializer, conf.getControllerDefs());
					}					
					serializer.endTag(null, "Configurations");
					serializer.endDocument();
				} else {
					// Code 0 is returned only when both serializer sources gave null.
					retnstr="0 XmlSerializer is null";//序列化为null
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();	
				// Each failure code keeps the printed stack trace and puts its digit before the
				// message; for example, an IOException with message "closed" returns "3 closed".
				retnstr="1 "+e.getMessage();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				retnstr="2 "+e.getMessage();
			} catch (IOException e) {
				e.printStackTrace();
				retnstr="3 "+e.getMessage();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				retnstr="4 "+e.getMessage();
			} finally {
				try {
					// Runs on success and on failure alike. An IOException from flush or close is
					// only printed and leaves the returned value unchanged.
					outputStream.flush();
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return retnstr;
	}

	/**
	 * Writes InfraredMappingList with one InfraredMapping per entity, and writes the list element
	 * even for a null or empty list. Any exception, including one from a null entry, is caught and
	 * printed, and the remaining entries are not written.
	 */
	private void writeHongwaiYingshe(XmlSerializer serializer, List<HongwaiYingsheSQLEntity> hongwai_entities)
	{
		try {
			serializer.startTag(null, "InfraredMappingList");

			if (hongwai_entities != null && hongwai_entities.size() > 0) {
				for (int i = 0; i < hongwai_entities.size(); i++) {

					HongwaiYingsheSQLEntity e = hongwai_entities.get(i);
					serializer.startTag(null, "InfraredMapping");
					// The ""+ prefix renders a null value as the text "null" and numbers in
					// decimal; MappingButtonCode is passed through as it is.
					serializer.attribute(null, "channelID", ""
							+ e.getChannelid());
					serializer.attribute(null, "EncodingType", ""
							+ e.getEncodingType());
					serializer.attribute(null, "ButtonCode", ""
							+ e.getButtonCode());
					serializer.attribute(null, "MappingButtonCode",
							e.getMappingButtonCode());

					serializer.endTag(null, "InfraredMapping");
				}
			}

			serializer.endTag(null, "InfraredMappingList");

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	
		
	}
	
	
	/**
	 * Writes InfraredNameList with one InfraredName per entry, and writes an empty list element
	 * for null or empty input. Only the three serializer exception types are caught here, unlike
	 * writeHongwaiYingshe, which catches everything.
	 */
	public void writeHongwai(XmlSerializer serializer, List<hongwai> hongwai_entities){
       
		try {
			serializer.startTag(null, "InfraredNameList");
			
			if(hongwai_entities!=null&&hongwai_entities.size()>0)
			{ 
				for(int i=0;i<hongwai_entities.size();i++)
				{
				serializer.startTag(null, "InfraredName");
				
				// channelID comes from the entry's getId. address and positionID go through ""+,
				// so a null shows as "null", while name is passed as it is.
				serializer.attribute(null, "channelID", ""
						+(hongwai_entities.get(i)).getId());
				
				serializer.attribute(null, "address", ""
						+(hongwai_entities.get(i)).getAddress());
				serializer.attribute(null, "positionID", ""
						+(hongwai_entities.get(i)).getPositionID());
				serializer.attribute(null, "name", 
						(hongwai_entities.get(i)).getPositionName());
				// type and typeNumber come from the two spare fields and appear only when
				// StringTool.getIsNull reports them non-empty; ConfigData follows the same rule.
				if(!StringTool.getIsNull((hongwai_entities.get(i)).getSpare1()))
				serializer.attribute(null, "type", 
						(hongwai_entities.get(i)).getSpare1());
				if(!StringTool.getIsNull((hongwai_entities.get(i)).getSpare2()))
				serializer.attribute(null, "typeNumber", 
						(hongwai_entities.get(i)).getSpare2());
				if(!StringTool.getIsNull((hongwai_entities.get(i)).getConfigData())) {
					serializer.attribute(null, "ConfigData", hongwai_entities.get(i).getConfigData());
				}
				serializer.endTag(null,"InfraredName");
				   }
			}		 
			serializer.endTag(null, "InfraredNameList");

		} 
		catch (IllegalArgumentException e) {
			e.printStackTrace();

		} 
		catch (IllegalStateException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Writes InfraredCodeList with channelID, Code from getButtonCode and type from
	 * getEncodingType for each entry; null or empty input gives an empty list element.
	 */
	public void writeHongwaiMaku(XmlSerializer serializer, List<HongwaiMakuSQLEntity> hongwai_entities){
    
		try {
			serializer.startTag(null, "InfraredCodeList");
			
			if(hongwai_entities!=null&&hongwai_entities.size()>0)
			{ 
				for(int i=0;i<hongwai_entities.size();i++)
				{
					serializer.startTag(null, "InfraredCode");
					
					serializer.attribute(null, "channelID", ""
							+(hongwai_entities.get(i)).getChannelid());
					
					serializer.attribute(null, "Code", ""
							 +(hongwai_entities.get(i)).getButtonCode());
					
					serializer.attribute(null, "type", ""
							+(hongwai_entities.get(i)).getEncodingType());
					
					serializer.endTag(null, "InfraredCode");
				}
			}
			
			serializer.endTag(null, "InfraredCodeList");

		} 
		catch (IllegalArgumentException e) {
			e.printStackTrace();

		} 
		catch (IllegalStateException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 写控制器
	 */
	public void writeControllerDefs(XmlSerializer serializer,
			List<ControllerDef> controllerDefs) {
		// Writes ControllerDefList with one ControllerDef per controller, holding id, name,
		// description, ip, port, password, address and default. The list is iterated directly, so
		// it must not be null.
		try {
			// The list element carries the constructor's url when it is not empty.
			serializer.startTag(null, "ControllerDefList");
			if(!url.equals("")){
				serializer.attribute(null, "url", url);
			}
			
			// 开始写
			for (ControllerDef per : controllerDefs) {
				// 开始写控制器
				serializer.startTag(null, "ControllerDef");
				// 写id
				serializer.attribute(null, "id", String.valueOf(per
						.getControllerId()));
				// 写name
				serializer.attribute(null, "name", per.getName());
				// A missing description or address is replaced with "" on the caller's
				// ControllerDef object itself. Writing therefore changes the model as a side
				// effect, and later code sees "" instead of null.
				if(per.getDescription()==null){
					per.setDescription("");
				}
				serializer.attribute(null, "description", per.getDescription());
				// 写ip
				serializer.attribute(null, "ip", per.getIpAddress());
				// 写port
				serializer.attribute(null, "port", String.valueOf(per.getPort()));
				// 写password
				serializer.attribute(null, "password", per.getPassword());
				//写控制器地址
				if(per.getAddress()==null){
					per.setAddress("");
				}
				serializer.attribute(null, "address", per.getAddress());
				
				// getDefault maps to "yes" or "no", so the attribute is always present.
				if(per.getDefault()){
					serializer.attribute(null, "default", "yes");
				}else{
					serializer.attribute(null, "default", "no");
				}
				
				
				serializer.endTag(null, "ControllerDef");
			}
			serializer.endTag(null, "ControllerDefList");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写传感器
	 */
	public void writeSensorDefs(XmlSerializer serializer,
			List<SensorDef> sensorDefs) {
		// Each sensor is written as SensorDef in one of three layouts chosen by its type code.
		// Codes 301, 302 and 304 carry param1, param2 and a state. The second list of codes
		// carries param1 and a state only. Every other code carries address, model, model1 and the
		// public flag instead. getType must not be null, because equals is called on it.
		try {
			serializer.startTag(null, "SensorDefList");
			for (int i = 0; i < sensorDefs.size(); i++) {
				// Logs each sensor's toString before it is written.
				DebugLog.E_Z( "--"+sensorDefs.get(i).toString());
				if(sensorDefs.get(i).getType().equals("301")||sensorDefs.get(i).getType().equals("302")||sensorDefs.get(i).getType().equals("304"))
				{
					serializer.startTag(null, "SensorDef");
					serializer.attribute(null, "id", sensorDefs.get(i).getId());
					serializer.attribute(null, "name", sensorDefs.get(i).getName());
					if (sensorDefs.get(i).getDescription() != null
							&& sensorDefs.get(i).getDescription().length() > 0)
						serializer.attribute(null, "description",
								sensorDefs.get(i).getDescription());
					else
						serializer.attribute(null, "description", "");
					serializer.attribute(null, "type", sensorDefs.get(i).getType());
					if (sensorDefs.get(i).getParamOne() != null
							&& sensorDefs.get(i).getParamOne().length() > 0)
						serializer.attribute(null, "param1", sensorDefs.get(i)
								.getParamOne());
					if (sensorDefs.get(i).getParamTwo() != null
							&& sensorDefs.get(i).getParamTwo().length() > 0)
						serializer.attribute(null, "param2", sensorDefs.get(i)
								.getParamTwo());
					// state is "enable" only when getModle returns -2; any other value, such as 0
					// or 1, writes "disable".
					if (sensorDefs.get(i).getModle() == -2) // enable
						serializer.attribute(null, "state", "enable");
					else
						// disable
						serializer.attribute(null, "state", "disable");
					// address is optional in the first two layouts but always written in the
					// third.
					if (!StringTool.getIsNull(sensorDefs.get(i).getAddress())) {
						
							serializer.attribute(null, "address",sensorDefs.get(i).getAddress());
						
					}
					serializer.attribute(null, "controllerid",
							String.valueOf(sensorDefs.get(i).getControllerId()));
					serializer.endTag(null, "SensorDef");
				}else if(sensorDefs.get(i).getType().equals("303")||sensorDefs.get(i).getType().equals("305")||sensorDefs.get(i).getType().equals("306")||sensorDefs.get(i).getType().equals("311")||
						 sensorDefs.get(i).getType().equals("312")||sensorDefs.get(i).getType().equals("315")||sensorDefs.get(i).getType().equals("336")|| sensorDefs.get(i).getType().equals("337")||
						 sensorDefs.get(i).getType().equals("338")||sensorDefs.get(i).getType().equals("339")||sensorDefs.get(i).getType().equals("340") )
				{
					serializer.startTag(null, "SensorDef");
					serializer.attribute(null, "id", sensorDefs.get(i).getId());
					serializer.attribute(null, "name", sensorDefs.get(i).getName());
					if (sensorDefs.get(i).getDescription() != null
							&& sensorDefs.get(i).getDescription().length() > 0)
						serializer.attribute(null, "description",
								sensorDefs.get(i).getDescription());
					else
						serializer.attribute(null, "description", "");
					serializer.attribute(null, "type", sensorDefs.get(i).getType());
					
					if (sensorDefs.get(i).getParamOne() != null
							&& sensorDefs.get(i).getParamOne().length() > 0)
						serializer.attribute(null, "param1", sensorDefs.get(i)
								.getParamOne());
				
					// Same rule as the first layout: only -2 gives "enable".
					if (sensorDefs.get(i).getModle() == -2) // enable
						serializer.attribute(null, "state", "enable");
					else
						// disable
						serializer.attribute(null, "state", "disable");
					if (!StringTool.getIsNull(sensorDefs.get(i).getAddress())) {
						
							serializer.attribute(null, "address",sensorDefs.get(i).getAddress());
						
					}
					serializer.attribute(null, "controllerid",
							String.valueOf(sensorDefs.get(i).getControllerId()));
					serializer.endTag(null, "SensorDef");
				}
				else
				{
					// Third layout for all remaining type codes. It has no state attribute; the
					// model values are written as plain numbers via String.valueOf, and address is
					// written unconditionally.
					serializer.startTag(null, "SensorDef");
					serializer.attribute(null, "id", sensorDefs.get(i).getId());
					serializer.attribute(null, "name", sensorDefs.get(i).getName());
					if (sensorDefs.get(i).getDescription() != null
							&& sensorDefs.get(i).getDescription().length() > 0)
					{
						// For type 601, compared case-insensitively, description is written empty.
						// Its text is moved to the voicelist attribute below, which appears only
						// when commonTool.getIsNull reports the description non-empty.
						if(!sensorDefs.get(i).getType().equalsIgnoreCase("601"))
						{
							serializer.attribute(null, "description",
									sensorDefs.get(i).getDescription());
						}
						else
						{
							serializer.attribute(null, "description",
									"");
						}
					}
					else
						serializer.attribute(null, "description", "");
					
					if(sensorDefs.get(i).getType().equalsIgnoreCase("601"))
					{
						
						if(!commonTool.getIsNull(sensorDefs.get(i).getDescription()))
						{
							serializer.attribute(null, "voicelist",
									sensorDefs.get(i).getDescription());
						}
					}
					serializer.attribute(null, "type", sensorDefs.get(i).getType());
					// 写地址
					serializer.attribute(null, "address", sensorDefs.get(i)
							.getAddress());
					// 写状态
					serializer
							.attribute(null, "model", String.valueOf(sensorDefs.get(i)
									.getModle()));
					// 写点子模
					serializer.attribute(null, "model1",
							String.valueOf(sensorDefs.get(i).getModle1()));
					// 写控制器id
					serializer.attribute(null, "controllerid",
							String.valueOf(sensorDefs.get(i).getControllerId()));
					//公共区域标记
					if(!StringTool.getIsNull(sensorDefs.get(i).getPublicData()))
					{
						// publicFlag is the fixed text "true" whenever getPublicData is non-empty;
						// the public data value itself is not written.
						serializer.attribute(null, "publicFlag",
								"true");
						
					}
					serializer.endTag(null, "SensorDef");
				}
			
				
			}
			serializer.endTag(null, "SensorDefList");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写通道定义
	 */
	public void writeChannelDefs(XmlSerializer serializer,
			List<ChannelDef> channelDefs) {
		// Writes ChannelDefList with one ChannelDef per channel; after the common attributes, the
		// extra attributes depend on the type code. getAddress must not be null, because its
		// length is read.
		try {
			serializer.startTag(null, "ChannelDefList");
			for (int i = 0; i < channelDefs.size(); i++) {
				serializer.startTag(null, "ChannelDef");
				serializer.attribute(null, "id", channelDefs.get(i).getId());
				serializer.attribute(null, "name", channelDefs.get(i)
						.getName());
				if (channelDefs.get(i).getDescription() != null
						&& channelDefs.get(i).getDescription().length() > 0)
					serializer.attribute(null, "description", channelDefs.get(i)
							.getDescription());
				else
					serializer.attribute(null, "description", "");
				// 写type
				serializer.attribute(null, "type", channelDefs.get(i).getType());

				// 如果地址存在，写地址
				if (channelDefs.get(i).getAddress().length() > 0) {
					// netid and address appear together only when the address is non-empty, so a
					// channel with address "" has neither.
					serializer.attribute(null, "netid", channelDefs.get(i)
							.getNetId());
					serializer.attribute(null, "address", channelDefs.get(i)
							.getAddress());
				}
				// 组
				if (channelDefs.get(i).getGroupId() != null
						&& channelDefs.get(i).getGroupId().length() > 0)
					serializer.attribute(null, "group", channelDefs.get(i)
							.getGroupId());
					
				// 写控制器id
				serializer.attribute(null, "controllerid",
						String.valueOf(channelDefs.get(i).getControllerId()));
				// A null initial state is written as "FF"; any other value is appended to "", so
				// non-string values become text.
				if (channelDefs.get(i).getInitialstate() == null)
					serializer.attribute(null, "initialstate", "FF");
				else
					serializer.attribute(null, "initialstate", channelDefs.get(
							i).getInitialstate()
							+ "");
				//补偿
				if(channelDefs.get(i).getCompensation()!=null&&!"0".equals(channelDefs.get(i).getCompensation())){
					
					// compensation appears only when it is set and is not the text "0".
					serializer.attribute(null, "compensation", channelDefs.get(
							i).getCompensation()
							+ "");
				}
				
				//窗帘最大位置
				if("1009".equalsIgnoreCase(channelDefs.get(i).getType())){
					
					// For type 1009, MaxPosition falls back to "6" when unset or "0"; for example,
					// a stored "0" writes MaxPosition="6".
					if(channelDefs.get(i).getMaxPosition()!=null&&!"0".equals(channelDefs.get(i).getMaxPosition())){
						
						serializer.attribute(null, "MaxPosition", channelDefs.get(
								i).getMaxPosition()+ "");
					}else{
						serializer.attribute(null, "MaxPosition", "6");
					}
				}
				// For type 1010, Matchflag is derived from Param by
				// ChannelParamUtil.getPeizhiFlag. It is written only when both Param and the
				// result are non-empty.
				if("1010".equalsIgnoreCase(channelDefs.get(i).getType())){
					DebugLog.E_Z(channelDefs.get(i).getName()+"---channelDefs.get(index).Param)-----"+channelDefs.get(i).Param);
					if(!StringTool.getIsNull(channelDefs.get(i).Param))
					{
						String flag=ChannelParamUtil.getPeizhiFlag(channelDefs.get(i).Param);
						if(!StringTool.getIsNull(flag))
						{
							serializer.attribute(null, "Matchflag", flag);
						}
					}
				}
				if("1010".equalsIgnoreCase(channelDefs.get(i).getType())){
					// Type 1010 uses the same MaxPosition rule as 1009, but with a fallback of
					// "20".
					if(channelDefs.get(i).getMaxPosition()!=null&&!"0".equals(channelDefs.get(i).getMaxPosition())){
						
						serializer.attribute(null, "MaxPosition", channelDefs.get(
								i).getMaxPosition()+ "");
					}else{
						serializer.attribute(null, "MaxPosition", "20");
					}
				}
				if("1010".equalsIgnoreCase(channelDefs.get(i).getType()))
				{
					DebugLog.E_Z("channelDefs.get(index).Version=="+channelDefs.get(i).Version);
					if(!StringTool.getIsNull(channelDefs.get(i).Version))
					{
						// infraredflag is "1" only when both DuibiVerUtil.isup calls return true,
						// comparing Version with the two fixed version strings in the order shown.
						// An empty Version writes "0" without calling them.
						boolean flag=DuibiVerUtil.isup(channelDefs.get(i).Version, "1.0.2.4")&&DuibiVerUtil.isup("1.1.0.0", channelDefs.get(i).Version);
						String flaString="0";
						if(flag)flaString="1";
						serializer.attribute(null, "infraredflag", flaString);
					}
					else
					{
						serializer.attribute(null, "infraredflag", "0");
					}
				}
				else if("1007".equalsIgnoreCase(channelDefs.get(i).getType())||"1011".equalsIgnoreCase(channelDefs.get(i).getType())){
					// Types 1007 and 1011 copy Param unchanged. Type 1010 matched the earlier
					// branch of this chain, so a 1010 channel never gets a Param attribute; its
					// Param is used only for Matchflag.
					if(!StringTool.getIsNull(channelDefs.get(i).Param))
						serializer.attribute(null, "Param", channelDefs.get(i).Param);
				}else if("131".equalsIgnoreCase(channelDefs.get(i).getType())||"132".equalsIgnoreCase(channelDefs.get(i).getType())||"133".equalsIgnoreCase(channelDefs.get(i).getType())||"134".equalsIgnoreCase(channelDefs.get(i).getType())
						||"144".equalsIgnoreCase(channelDefs.get(i).getType())||"150".equalsIgnoreCase(channelDefs.get(i).getType())||"151".equalsIgnoreCase(channelDefs.get(i).getType())
						||"152".equalsIgnoreCase(channelDefs.get(i).getType())||"153".equalsIgnoreCase(channelDefs.get(i).getType())||"154".equalsIgnoreCase(channelDefs.get(i).getType())){
					//背光
					if(!StringTool.getIsNull(channelDefs.get(i).Param))
						serializer.attribute(null, "BacklightMode", channelDefs.get(i).Param);
				}
				else
				{
					// All remaining types, including 1009, write Param when non-empty. The ten
					// codes in the branch above write the same value as BacklightMode instead, and
					// writeBeiguangZhuangtai checks those same ten codes.
					if(!StringTool.getIsNull(channelDefs.get(i).Param))
					serializer.attribute(null, "Param", channelDefs.get(i).Param);
				}
				
				serializer.endTag(null, "ChannelDef");
			}
			serializer.endTag(null, "ChannelDefList");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写门上刷卡信息
	 */
	public void writeDoorDefs(XmlSerializer serializer,
			List<DoorSenserDef> channelGroupDefs) {
		// Writes EntranceCardList. Each entry gets an Inserted block and a PulledOut block, each
		// holding a ChannelList built from getChannels and getPullChannels respectively. Both
		// ChannelList elements are written even when the entry has no channels.
		try {
			serializer.startTag(null, "EntranceCardList");
			for (int i = 0; i < channelGroupDefs.size(); i++) {
				serializer.startTag(null, "EntranceCard");
				serializer.attribute(null, "refid", channelGroupDefs.get(i)
						.getId());
				serializer.startTag(null, "Inserted");
				// The Inserted param and the PulledOut param and delay values are fixed literals,
				// not taken from the entry.
				serializer.attribute(null, "param", "10");
				serializer.startTag(null, "ChannelList");
				if(channelGroupDefs.get(i).getChannels()!=null&& channelGroupDefs.get(i).getChannels().size()>0){
					for (int j = 0; j < channelGroupDefs.get(i).getChannels()
							.size(); j++) {
						// Items are cast to ControllerGroup, so another type in the list throws
						// ClassCastException, which the catch clauses here do not handle. A
						// channel-def type of 0 writes a Channel element and any other value
						// writes ChannelGroup; the closing tag repeats the same test so the two
						// match.
						if(((ControllerGroup) channelGroupDefs.get(i).getChannels().get(j)).getChannelDefType()==0){
							serializer.startTag(null, "Channel");
						}else
						{
							serializer.startTag(null, "ChannelGroup");
						}
							
						serializer
								.attribute(null, "refid", String
										.valueOf(((ControllerGroup) channelGroupDefs.get(i)
												.getChannels().get(j))
												.getChannelId()));
						// state is written in lowercase hexadecimal without padding; for example,
						// 255 becomes "ff" and 10 becomes "a".
						serializer.attribute(null, "state", ""
								+ Integer.toHexString(((ControllerGroup) channelGroupDefs.get(i)
										.getChannels().get(j)).getState()));
						if(((ControllerGroup) channelGroupDefs.get(i).getChannels().get(j)).getChannelDefType()==0){
							serializer.endTag(null, "Channel");
						}else{
							serializer.endTag(null, "ChannelGroup");
						}
						
					}
				}
				
				serializer.endTag(null, "ChannelList");
				serializer.endTag(null, "Inserted");
				serializer.startTag(null, "PulledOut");
				serializer.attribute(null, "param", "00");
				serializer.attribute(null, "delay", "0a");
				serializer.startTag(null, "ChannelList");
				if(channelGroupDefs.get(i).getPullChannels()!=null&& channelGroupDefs.get(i).getPullChannels().size()>0){
					// Prints the pull-out count to standard output for each entry that has pull
					// channels.
					System.out.println("^^^^channelGroupDefs.get(index).getPullChannels().size():"+ channelGroupDefs.get(i).getPullChannels().size());
					for (int j = 0; j < channelGroupDefs.get(i).getPullChannels()
							.size(); j++) {
						if(((ControllerGroup) channelGroupDefs.get(i).getPullChannels().get(j)).getChannelDefType()==0){
							serializer.startTag(null, "Channel");
						}else
						{
							serializer.startTag(null, "ChannelGroup");
						}
							
						serializer
								.attribute(null, "refid", String
										.valueOf(((ControllerGroup) channelGroupDefs.get(i)
												.getPullChannels().get(j))
												.getChannelId()));
						serializer.attribute(null, "state", ""
								+ Integer.toHexString(((ControllerGroup) channelGroupDefs.get(i)
										.getPullChannels().get(j)).getState()));
						if(((ControllerGroup) channelGroupDefs.get(i).getPullChannels().get(j)).getChannelDefType()==0){
							serializer.endTag(null, "Channel");
						}else{
							serializer.endTag(null, "ChannelGroup");
						}
					}
				}
				serializer.endTag(null, "ChannelList");
				serializer.endTag(null, "PulledOut");
				serializer.endTag(null, "EntranceCard");
			}
			serializer.endTag(null, "EntranceCardList");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写组信息
	 */
	public void writeChannelGroupDefs(XmlSerializer serializer,
			List<ChannelGroupDef> channelGroupDefs) {
		// Writes ChannelGroupDefList. Each group lists its member channels by refid, with subchan
		// taken from the member's Passage field when non-empty.
		try {
			serializer.startTag(null, "ChannelGroupDefList");
			for (int i = 0; i < channelGroupDefs.size(); i++) {
				serializer.startTag(null, "ChannelGroupDef");
				serializer.attribute(null, "id", channelGroupDefs.get(i)
						.getId());
				serializer.attribute(null, "name", channelGroupDefs.get(i)
						.getName());
				if (channelGroupDefs.get(i).getDescription() != null
						&& channelGroupDefs.get(i).getDescription().length() > 0)
					serializer.attribute(null, "description", channelGroupDefs
							.get(i).getDescription());
				else
					serializer.attribute(null, "description", "");
				// 写type
				serializer.attribute(null, "type", channelGroupDefs.get(i)
						.getType());
				// 写控制器id
				serializer.attribute(null, "controllerid",
						String.valueOf(channelGroupDefs.get(i)
								.getControllerId()));
				
				// virtualaddr is written whenever getAddr is non-null, including an empty string.
				if(channelGroupDefs.get(i).getAddr()!=null)
				{
					serializer.attribute(null, "virtualaddr",channelGroupDefs.get(i).getAddr());
				}
				
				List<ChannelDef> channels = channelGroupDefs.get(i)
						.getChannels();
				// A null member list leaves out ChannelList entirely, while an empty list writes
				// an empty ChannelList.
				if (channels != null) {
					serializer.startTag(null, "ChannelList");
					for (int j = 0; j < channels.size(); j++) {
						serializer.startTag(null, "Channel");
						serializer.attribute(null, "refid", channels.get(j)
								.getId());
						if(!StringTool.getIsNull(channels.get(j).Passage))
						{
							serializer.attribute(null, "subchan", channels.get(j)
									.Passage);
						}
						serializer.endTag(null, "Channel");
					}
					serializer.endTag(null, "ChannelList");
				}
				serializer.endTag(null, "ChannelGroupDef");
			}
			serializer.endTag(null, "ChannelGroupDefList");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写防区信息
	 */
	public void writeBlockingMatchs(XmlSerializer serializer,
			List<Blocking> blockingMatchs) {
		// Writes BlockingList. Each Blocking's channels are listed first, then its sensors are
		// split into two groups. Common sensors go to SensorList with only a refid. The rest go to
		// ControllingSensors with their Eventlogic, Param, State and delay elements. Any exception
		// is caught and printed.
		try {

			//防区
			List<BlockingSensorItem> sensems = null;
			List<BlockingChannelItem> channels = null;
			List<BlockingSensorItem> comsen = null;
			List<BlockingSensorItem> contors = null;
			serializer.startTag(null, "BlockingList");
			for (int i = 0; i < blockingMatchs.size(); i++) {
				serializer.startTag(null, "Blocking");
				// ids are renumbered from the list position rather than taken from the Blocking,
				// so the third entry gets id "3" whatever it stored.
				serializer.attribute(null, "id", ""
						+ (i + 1));
				// A null name or description becomes "", so both attributes are always present.
				if (blockingMatchs.get(i).getName() == null)
					serializer.attribute(null, "name", "");
				else
					serializer.attribute(null, "name", blockingMatchs.get(i)
							.getName());
				if (blockingMatchs.get(i).getDescription() == null)
					serializer.attribute(null, "description", "");
				else
					serializer.attribute(null, "description",
							blockingMatchs.get(i).getDescription());
				//写防区的通道
				channels = blockingMatchs.get(i).getBlockingMatchChannelItems();
				if (channels != null) {
					serializer.startTag(null, "ChannelList");
					for (int j = 0; j < channels.size(); j++) {
						serializer.startTag(null, "Channel");
						serializer.attribute(null, "refid", channels.get(j)
								.getChannelId());

						serializer.endTag(null, "Channel");

					}
					serializer.endTag(null, "ChannelList");
				}
				//写传感器
				sensems = blockingMatchs.get(i).getBlockingMatchSensorItems();
				
				// Fresh lists for each Blocking keep the sensors of one blocking out of the next.
				// SensorList and ControllingSensors are written even when they are empty.
				comsen = new ArrayList<BlockingSensorItem>();
				
				contors = new ArrayList<BlockingSensorItem>();
				
				if (sensems != null) {
					
					for (int l = 0; l < sensems.size(); l++) {
						
						// isCommonSensor decides the split; within each group, order follows the
						// original list.
						if (sensems.get(l).isCommonSensor()) {
							comsen.add((BlockingSensorItem)sensems.get(l));
						} else {
							contors.add((BlockingSensorItem)sensems.get(l));
						}
						
					}
					
					
				}
				
				//写公共传感器
				serializer.startTag(null, "SensorList");
				for (int m = 0; m < comsen.size(); m++) {
					serializer.startTag(null, "Sensor");
					serializer.attribute(null, "refid", comsen.get(m).getSensorId());

					serializer.endTag(null, "Sensor");
					
				} 
				
				serializer.endTag(null, "SensorList");
				//写联动传感器
				serializer.startTag(null, "ControllingSensors");
			
				for (int m = 0; m < contors.size(); m++) {
					serializer.startTag(null, "Sensor");
					serializer.attribute(null, "refid", contors.get(m).getSensorId());
					List<EventLogic> eventlogics = contors.get(m).getEventlogics();
					if (eventlogics != null) {
						for (int n = 0; n < eventlogics.size(); n++) {
							serializer.startTag(null, "Eventlogic");
							// 写触发值
							serializer.attribute(null, "value", eventlogics
									.get(n).getValue());

							List<BlockingParameter> paras = eventlogics
									.get(n).getBlockingParameter();
							if (paras != null) {
								for (int p = 0; p < paras.size(); p++) {
									serializer.startTag(null, "Param");
									serializer.attribute(null, "value1", paras
											.get(p).getParamId());
									
									//写入状态
									serializer.startTag(null, "State");
									
									// Each Param gets exactly one State, carrying getStates as
									// value and getStates2 as value2.
									serializer.attribute(null, "value",
											paras.get(p).getStates());
									
									serializer.attribute(null, "value2",
											paras.get(p).getStates2());
									
									serializer.endTag(null, "State");
									
									
									//写延时参数
									if (paras.get(p).getDelay() != null) {
										// Unlike scenes and areas, a delay of "0" is still written
										// here; only null skips it.
										serializer.startTag(null, "delay");
										serializer.attribute(null, "value", paras
												.get(p).getDelay());
										serializer.endTag(null, "delay");
									}
									serializer.endTag(null, "Param");
								}
							}
							serializer.endTag(null, "Eventlogic");
						}
					}
					
					serializer.endTag(null, "Sensor");
					
				}
				serializer.endTag(null, "ControllingSensors");
				serializer.endTag(null, "Blocking");
			}
			serializer.endTag(null, "BlockingList");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 写联动信息
	 */
	public void writeControlMatchs(XmlSerializer serializer,
			List<ControlMatch> controlMatchs) {
		// Writes ControlMatchList. Each match lists its channel items, then its sensors under
		// ControllingSensors. Runs of consecutive grouped sensors are wrapped in one SensorGroup
		// element that ends with a State and possibly a Delay.
		try {
			serializer.startTag(null, "ControlMatchList");
			for (int i = 0; i < controlMatchs.size(); i++) {
				serializer.startTag(null, "ControlMatch");
				serializer.attribute(null, "id", controlMatchs.get(i).getId());
				serializer.attribute(null, "name", controlMatchs.get(i)
						.getName());
				if (controlMatchs.get(i).getDescription() != null
						&& controlMatchs.get(i).getDescription().length() > 0)
					serializer.attribute(null, "description", controlMatchs
							.get(i).getDescription());
				else
					serializer.attribute(null, "description", "");
				// 写type
				serializer.attribute(null, "type", controlMatchs.get(i)
						.getType());
				// 写通道集合
				List<ChannelDefItem> channels = controlMatchs.get(i)
						.getChannelDefItems();
				if (channels != null) {
					serializer.startTag(null, "ChannelList");
					for (int j = 0; j < channels.size(); j++) {
						// Logs each item's channel id and channel type before it is written.
						DebugLog.E_Z(((ChannelDefItem) controlMatchs.get(i)
								.getChannelDefItems().get(j)).getChannelId()+"==========" + ((ChannelDefItem) controlMatchs
										.get(i).getChannelDefItems().get(j))
										.getChannelType());
						// Channel type 1 writes a ChannelGroup reference, type 2 a CtArea
						// reference, and any other value a Channel with an optional subchan.
						if (((ChannelDefItem) controlMatchs.get(i).getChannelDefItems().get(j))
								.getChannelType() == 1) {
							serializer.startTag(null, "ChannelGroup");
							serializer.attribute(null, "refid", channels.get(j)
									.getChannelId());
							serializer.endTag(null, "ChannelGroup");
						} else if(((ChannelDefItem) controlMatchs.get(i).getChannelDefItems().get(j))
								.getChannelType() == 2) {
							serializer.startTag(null, "CtArea");
							serializer.attribute(null, "refid",channels.get(j)
									.getChannelId());
							serializer.endTag(null, "CtArea");
						}else{
							serializer.startTag(null, "Channel");
							// 写refid
							serializer.attribute(null, "refid", channels.get(j)
									.getChannelId());
							if(channels.get(j).subchan!=null){
								serializer.attribute(null, "subchan",channels.get(j).subchan);
							}

							serializer.endTag(null, "Channel");
						}
					}
					serializer.endTag(null, "ChannelList");
				}
				serializer.startTag(null, "ControllingSensors");
				List<Sensor> sensors = controlMatchs.get(i).getSensors();
				
				if (sensors != null) {
					for (int m = 0; m < sensors.size(); m++) {
						//Sensor group Start
						if(sensors.get(m).getSensorGroup()){
							//区分出条件组 首条
							if(m==0||!sensors.get(m-1).getSensorGroup()){
								
						    	// A SensorGroup opens at the first grouped sensor of a run. For
						    	// example, sensors flagged [group, group, plain, group] give
						    	// SensorGroup(s0, s1), then plain s2, then SensorGroup(s3).
						    	serializer.startTag(null, "SensorGroup");
							}
							serializer.startTag(null, "Sensor");
							serializer.attribute(null, "refid", sensors.get(m)
									.getSensorId());
							if(sensors.get(m).getEventLogics()!=null)
							{
								for (int l = 0; l < sensors.get(m).getEventLogics().size(); l++) {
									//这里必须有一个触发值
									serializer.startTag(null, "Eventlogic");
									serializer.attribute(null, "value", ((EventLogic) sensors.get(m).getEventLogics().get(l)).getValue());
									List<Parameter> params = ((EventLogic) sensors.get(m).getEventLogics().get(l)).getParameters();
									// Grouped sensors write only value1..valueN in each Param,
									// with no State or delay inside the Param.
									for (int k = 0; k < params.size(); k++) {
										serializer.startTag(null, "Param");
										List<String> pars = params.get(k).getParam();
										// Values are numbered from 1 by position; for example,
										// ["3","01"] gives value1="3" value2="01".
										for (int j = 0; j < pars.size(); j++) {
											// 区域等
											serializer
													.attribute(null, "value" + (j + 1), pars
															.get(j));
										}
										serializer.endTag(null, "Param");
									}
									serializer.endTag(null, "Eventlogic");
								}
							}
								
								serializer.endTag(null, "Sensor");
								//添加group末端
								if(m+1<sensors.size()){
									
									// When the next sensor is not grouped, the run ends here. The
									// closing State takes the trigger value of this sensor's first
									// Eventlogic, so that sensor needs at least one Eventlogic.
									if(!sensors.get(m+1).getSensorGroup()){
										
										serializer.startTag(null, "State");
										serializer.attribute(null, "value", ((EventLogic) sensors.get(m).getEventLogics().get(0)).getValue());
										serializer.endTag(null, "State");
									
										serializer.endTag(null, "SensorGroup");
										
									}
									
								}else{
									
									
									// When the run reaches the end of the list, the closing State
									// instead takes the first state of the first Parameter of the
									// first Eventlogic, so its value differs from the mid-list
									// case. That nested data must exist.
									serializer.startTag(null, "State");
								
									serializer.attribute(null, "value", (String) ((Parameter) ((EventLogic) sensors.get(m).getEventLogics().get(0)).getParameters().get(0)).getState().get(0));
									serializer.endTag(null, "State");
									// The optional Delay, capitalised unlike the delay elements
									// elsewhere, is written only for a non-empty delay other than
									// "0", and only when the run ends the list.
									if(((Parameter) ((EventLogic) sensors.get(m).getEventLogics().get(0)).getParameters().get(0)).getDelay()!=null&&((Parameter) ((EventLogic) sensors.get(m).getEventLogics().get(0)).getParameters().get(0)).getDelay().length()>0&&!"0".equals(((Parameter) ((EventLogic) sensors.get(m).getEventLogics().get(0)).getParameters().get(0)).getDelay())){
										
										serializer.startTag(null, "Delay");
										serializer.attribute(null, "value", ((Parameter) ((EventLogic) sensors.get(m).getEventLogics().get(0)).getParameters().get(0)).getDelay());
										
										serializer.endTag(null, "Delay");
										
									}
								
									serializer.endTag(null, "SensorGroup");
									
								}
								
							}else{
								
								// Ungrouped sensors write full Param elements: numbered values,
								// one State per state entry, and a delay element.
								serializer.startTag(null, "Sensor");
								serializer.attribute(null, "refid", sensors.get(m)
										.getSensorId());
								if(sensors.get(m).getEventLogics()!=null)
								{
									for (int l = 0; l < sensors.get(m).getEventLogics().size(); l++) {
										
										//这里必须有一个触发值
										serializer.startTag(null, "Eventlogic");
										serializer.attribute(null, "value", ((EventLogic) sensors.get(m).getEventLogics().get(l)).getValue());
										List<Parameter> params = ((EventLogic) sensors.get(m).getEventLogics().get(l)).getParameters();
										for (int k = 0; k < params.size(); k++) {
											serializer.startTag(null, "Param");
											List<String> pars = params.get(k).getParam();
											for (int j = 0; j < pars.size(); j++) {
												// 区域等
												serializer
														.attribute(null, "value" + (j + 1), pars
																.get(j));
											}
											List<String> states = params.get(k).getState();
											List<String> states2 = params.get(k).getStates2();
											if(states!=null)
											{
												
												for (int j = 0; j < states.size(); j++) {
													serializer.startTag(null, "State");
												
													serializer.attribute(null, "value", states.get(j));
												
													
													
													// value2 is read at the same index as value, so a
													// non-null states2 list must be at least as long as
													// states. A null, "" or "null" entry leaves value2
													// out.
													if(states2!=null&&states2.get(j)!=null&&!"null".equals(states2.get(j))&&!"".equals(states2.get(j)))
													{
														serializer.attribute(null, "value2", states2.get(j));
													}
													
													serializer.endTag(null, "State");
													
												}
												
											}
											
											// delay is written only for trigger value "01" and a
											// delay other than null or "0"; getValue must be
											// non-null here.
											if(((EventLogic) sensors.get(m).getEventLogics().get(l)).getValue().equals("01")&& params.get(k).getDelay()!=null && !params.get(k).getDelay().equals("0")) {
			                                	serializer.startTag(null, "delay");
			                                	serializer.attribute(null,"value" , params.get(k).getDelay());
			                                	serializer.endTag(null, "delay");
			                                }
											serializer.endTag(null, "Param");
										}
										serializer.endTag(null, "Eventlogic");
									}
								}
									
									serializer.endTag(null, "Sensor");
									
								}
							
						} 
					//Sensor group End
				}
				
				serializer.endTag(null, "ControllingSensors");
				serializer.endTag(null, "ControlMatch");
			}
			serializer.endTag(null, "ControlMatchList");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写情景信息
	 */
	public void writeScenes(XmlSerializer serializer, List<Scene> sceneAtlas) {
		// Writes SceneList. Each scene lists its channel items with state and optional delay, then
		// its sensors with Eventlogic, numbered Param values and an optional delay.
		try {
			serializer.startTag(null, "SceneList");
			for (int i = 0; i < sceneAtlas.size(); i++) {
				serializer.startTag(null, "Scene");
				serializer.attribute(null, "id", sceneAtlas.get(i).getId());
				serializer.attribute(null, "name", sceneAtlas.get(i).getName());
				
				String virtualaddr = sceneAtlas.get(i).getAddr();
				// virtualaddr is omitted for a null or empty address.
				if (virtualaddr != null  && !"".equals(virtualaddr)) {
					serializer.attribute(null, "virtualaddr", virtualaddr);
				}
				
				if (sceneAtlas.get(i).getDescription() != null
						&& sceneAtlas.get(i).getDescription().length() > 0)
					serializer.attribute(null, "description", sceneAtlas.get(i)
							.getDescription());
				else
					serializer.attribute(null, "description", "");
				// publicId carries the public data value itself, unlike the fixed publicFlag on
				// sensors.
				if (!StringTool.getIsNull(sceneAtlas.get(i).getPublicData())) {
					serializer.attribute(null, "publicId",
							sceneAtlas.get(i).getPublicData());
				}
				// 写有效情况
				serializer.attribute(null, "enabled", sceneAtlas.get(i)
						.getEnabled());
				// 写通道集合
				List<ChannelDefItem> channels = sceneAtlas.get(i)
						.getChannels();
				if (channels!=null) {

					serializer.startTag(null, "ChannelList");
					
					for (int j = 0; j < channels.size(); j++) {
						
						// Errors while writing a plain channel are printed, and the loop goes on
						// to the group and CtArea checks for the same item.
						try {
							if (channels.get(j).getChannelType() == 0) {
								serializer.startTag(null, "Channel");
								// 写refid
								serializer.attribute(null, "refid", channels
										.get(j).getChannelId());
								serializer.attribute(null, "state", channels
										.get(j).getState());
								if(!StringTool.getIsNull(channels
										.get(j).subchan))
								{
									serializer.attribute(null, "subchan", channels
											.get(j).subchan);
									
								}
								// delay is omitted when null, blank after trimming, or exactly
								// "0". For example, " " and "0" are skipped, while "5" writes
								// delay="5".
								if (channels.get(j).getDelay() != null
										&& channels.get(j).getDelay().trim()
												.length() > 0&&!"0".equals(channels.get(j).getDelay()))
									serializer.attribute(null, "delay",
											channels.get(j).getDelay());
								serializer.endTag(null, "Channel");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					
					if (channels.get(j).getChannelType() == 1) {
						serializer.startTag(null, "ChannelGroup");
						serializer.attribute(null, "refid", channels.get(j)
								.getChannelId());
						serializer.attribute(null, "state", channels.get(j)
								.getState());
						if (channels.get(j).getDelay() != null
								&& channels.get(j).getDelay().trim().length() > 0&&!"0".equals(channels.get(j).getDelay()))
							serializer.attribute(null, "delay", channels
									.get(j).getDelay());
						serializer.endTag(null, "ChannelGroup");
					}
					
					if( channels.get(j).getChannelType() == 2){
					
						serializer.startTag(null, "CtArea");
						
						// The CtArea refid is the absolute value of the id parsed as an int; for
						// example, "-3" becomes "3". The id must parse as an integer, since
						// NumberFormatException is not among the exceptions caught here.
						serializer.attribute(null, "refid", Math.abs(Integer.parseInt(channels.get(j).getChannelId()))+"");
						
						serializer.attribute(null, "state", channels.get(j)
								.getState());
						
						if (channels.get(j).getDelay() != null
								&& channels.get(j).getDelay().trim().length() > 0&&!"0".equals(channels.get(j).getDelay()))
							serializer.attribute(null, "delay", channels.get(j).getDelay());
						
						serializer.endTag(null, "CtArea");
					}
				 }
				// ChannelList appears only when the channel list is non-null, whereas
				// ControllingSensors below is always written.
				serializer.endTag(null, "ChannelList");
				}
				serializer.startTag(null, "ControllingSensors");
				List<Sensor> sensors = sceneAtlas.get(i).getSensors();
				if (sensors != null) {
					for (int l = 0; l < sensors.size(); l++) {
						serializer.startTag(null, "Sensor");
						serializer.attribute(null, "refid", sensors.get(l)
								.getSensorId());
						List<EventLogic> eventLogics = sensors.get(l)
								.getEventLogics();
						// Each sensor's event logic list, each parameter list and each value list
						// are iterated without null checks.
						for (int k = 0; k < eventLogics.size(); k++) {
							serializer.startTag(null, "Eventlogic");
							// Eventlogic is written without a value attribute when the value is
							// null.
							if (eventLogics.get(k).getValue() != null) {
								serializer.attribute(null, "value",
										eventLogics.get(k).getValue());
							}
							List<Parameter> params = eventLogics.get(k)
									.getParameters();
							for (int m = 0; m < params.size(); m++) {
								serializer.startTag(null, "Param");
								List<String> pars = params.get(m).getParam();
								for (int j = 0; j < pars.size(); j++) {
									// 区域等
									serializer.attribute(null, "value" + (j + 1),
											pars.get(j));
								}
							
								// Here delay depends only on being non-null and not "0", not on
								// the trigger value. Any exception inside this block is silently
								// ignored.
								try {
								    //写入通道延时
								    if (params.get(m).getDelay() != null && !params.get(m).getDelay().equals("0")) {
								       	serializer.startTag(null, "delay");
								       	serializer.attribute(null,"value" , params.get(m).getDelay());
								       	serializer.endTag(null, "delay");
									}
								} catch (Exception e) {}
								
								serializer.endTag(null, "Param");
							}

							serializer.endTag(null, "Eventlogic");
						}
						serializer.endTag(null, "Sensor");
					}

				}

				serializer.endTag(null, "ControllingSensors");
				serializer.endTag(null, "Scene");
			}
			serializer.endTag(null, "SceneList");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写区域信息
	 */
	public void writeAreas(XmlSerializer serializer, List<Area> areas) {

		// Writes AreaList in two passes. First it copies each Area and merges sensors that share
		// an id; then it serializes the copies. Merged sensors become one Sensor with a single
		// Eventlogic whose parameters are all the parameters of every entry with that id, in list
		// order.
		try {
			
			//经过处理后的区域集合
			List<Area> changeareas= new ArrayList<Area>();
			
			Area iarea=null;
			Sensor area_sen=null;
			List<Sensor> base_sensor=null;
			List<EventLogic> base_event=null;
			List<Parameter> area_para=null;
			
			
			for (int i = 0; i < areas.size(); i++) {
				
				iarea=new Area();
				
				iarea.setId(areas.get(i).getId());
				
				iarea.setName(areas.get(i).getName());
				
				iarea.setDescription(areas.get(i).getDescription());
				
				iarea.setDisplay(areas.get(i).getDisplay());
				
				iarea.setChannels(areas.get(i).getChannels());
				
				iarea.setAddr(areas.get(i).getAddr());
				
				//去重后的传感器集合
				List<Sensor> area_sensors=new ArrayList<Sensor>();
				
				//原有传感器的集合
				base_sensor=areas.get(i).getSensors();
				
				//获得传感器信息（根据传感器临时存储的集合），进行相同的传感器id过滤，相同的话不再添加
				for(int j=0;j<base_sensor.size();j++){
					
				   // A fresh Sensor is made for each entry, but it is kept only when its id has
				   // not been seen before in this area.
				   area_sen=new Sensor();
				   boolean flag = false;
				   
				   for(int k=0;k<area_sensors.size();k++){
					   
					   // Linear search over the sensors already kept. Ids are compared with
					   // equals, so getSensorId must be non-null.
					   if(base_sensor.get(j).getSensorId().equals(area_sensors.get(k).getSensorId())){
						
						   flag = true;
					   }
					   
				   }
				   
				   if(!flag){
					  
					   area_sen.setSensorId(base_sensor.get(j).getSensorId());
					   
					   area_sen.setSensorGroup(base_sensor.get(j).getSensorGroup());
					   
					   area_sen.setTriggerSensors(base_sensor.get(j).getTriggerSensors());
					   
					   List<EventLogic> temp=new ArrayList<EventLogic>();
					   
					   EventLogic area_event_ = new EventLogic();
					  
					   area_para=new ArrayList<Parameter>();
					   
					   //根据传感器id和值，动态的添加到传感器集合里面
					   
					   for(int m=0;m<base_sensor.size();m++){
						   
						   // Example: entries [S1 value "00" params p1, S2, S1 value "01" params
						   // p2] become S1 with value "01" and params [p1, p2], followed by S2;
						   // the first occurrence fixes the position.
						   if(base_sensor.get(j).getSensorId().equals(base_sensor.get(m).getSensorId())){
							   
							   base_event=base_sensor.get(m).getEventLogics();
							   
							   for(int n=0;n<base_event.size();n++){
								   
									   // The value is overwritten for each Eventlogic seen, so the
									   // merged trigger value is the last one in list order.
									   area_event_.setValue(base_event.get(n).getValue());
									   
									   List<Parameter> base_para=base_event.get(n).getParameters();
									   
									   for(int k=0;k<base_para.size();k++){
										   
										   area_para.add(base_para.get(k));
										   
									   }
							    
							   }
							   
						   }
						   
					   }
					   
					   area_event_.setParameters(area_para);
					   
					   temp.add(area_event_);
					   
					   area_sen.setEventLogics(temp);
					   
						//添加传感器id及值
						
					   area_sensors.add(area_sen);
				   }
				   
				}
				
				// The copy keeps the original channel list object; only the sensor list is
				// rebuilt.
				iarea.setSensors(area_sensors);
				
				changeareas.add(iarea);
								
			}
			
			serializer.startTag(null, "AreaList");
			
			for (int i = 0; i < changeareas.size(); i++) {
				serializer.startTag(null, "Area");
				// 写id
				serializer.attribute(null, "id", changeareas.get(i).getId());
				// 写name
				
				serializer.attribute(null, "name", changeareas.get(i).getName());
				DebugLog.E_Z(changeareas.get(i).getName()+"-areas.get(index).getName()--11--");
				
				String virtualaddr = changeareas.get(i).getAddr();
				if (virtualaddr != null  && !"".equals(virtualaddr)) {
					serializer.attribute(null, "virtualaddr", virtualaddr);
				}
				
				// 写描述
				if (changeareas.get(i).getDescription() != null
						&& changeareas.get(i).getDescription().length() > 0)
					serializer.attribute(null, "description", changeareas.get(i)
							.getDescription());
				else
					serializer.attribute(null, "description", "");
				// 写 是否显示
				serializer.attribute(null, "display", changeareas.get(i)
						.getDisplay());
				//写区域的中通道
				serializer.startTag(null, "ChannelList");
				
				//区域所有通道
				List<ChannelDefItem> items = changeareas.get(i)
				.getChannels();
				DebugLog.E_Z(changeareas.get(i).getName()+"-areas.get(index).getName()----"+items.size());
				// Plain channels and CtArea references are written first in input order, then
				// groups in a second pass. For example, items [group g1, channel c1, ctarea a1]
				// come out as Channel c1, CtArea a1, ChannelGroup g1.
				for (int j = 0; j < items.size(); j++) {
					
					DebugLog.E_Z(items.get(j).getChannelType()+"==channels.get(i)="+items.get(j).getChannelId());
					// 单通道
					if (items.get(j).getChannelType() == 0) {
						serializer.startTag(null, "Channel");
						// 写refid
						serializer.attribute(null, "refid", items.get(j).getChannelId());
						if(!StringTool.getIsNull(items.get(j).subchan))
						{
							serializer.attribute(null, "subchan", items.get(j).subchan);
							
						}
						serializer.endTag(null, "Channel");
					}
					if(items.get(j).getChannelType() == 2){
						
						serializer.startTag(null, "CtArea");
						
						serializer.attribute(null, "refid", items.get(j).getChannelId());
						
						serializer.endTag(null, "CtArea");
						
					}
				}
				
				//写组
				for(int j=0;j<items.size();j++){
					
					if (items.get(j).getChannelType() == 1) {
						serializer.startTag(null, "ChannelGroup");
						serializer.attribute(null, "refid", items.get(j).getChannelId());
						serializer.endTag(null, "ChannelGroup");
					}
					
				}
				
				
				serializer.endTag(null, "ChannelList");
				//写控制器信息
				serializer.startTag(null, "ControllingSensors");
				
				List<Sensor> sensors = changeareas.get(i).getSensors();
				
				if (sensors != null) {
					
					for (int j = 0; j < sensors.size(); j++) {
						
						serializer.startTag(null, "Sensor");
						serializer.attribute(null, "refid", sensors.get(j)
								.getSensorId());
						List<EventLogic> eventlogics = sensors.get(j)
								.getEventLogics();
						for (int k = 0; k < eventlogics.size(); k++) {
							serializer.startTag(null, "Eventlogic");
							// 写触发值
							serializer.attribute(null, "value", eventlogics
									.get(k).getValue());

							List<Parameter> paras = eventlogics
									.get(k).getParameters();
							for (int m = 0; m < paras.size(); m++) {
								serializer.startTag(null, "Param");
								//写参数
								List<String> pars = paras.get(m).getParam();
								for (int l = 0; l < pars.size(); l++) {
									// 区域等
									serializer.attribute(null,
											"value" + (l + 1), pars.get(l));
								}
								//写入状态
								List<String> state = paras.get(m)
										.getState();
								// The state list is iterated without a null check.
								for (int l = 0; l < state.size(); l++) {
									serializer.startTag(null, "State");
									// 写状态
									serializer.attribute(null, "value", state
											.get(l));
									serializer.endTag(null, "State");
								}

								//门磁/关锁 延时单位秒
								if (eventlogics.get(k).getValue().equals(
										"01") && paras.get(m).getDelay() != null && !paras.get(m).getDelay().equals("0")) {
									// An area's delay is written only for trigger "01" and a delay
									// other than null and "0".
									serializer.startTag(null, "delay");
									serializer.attribute(null, "value", paras
											.get(m).getDelay());
									serializer.endTag(null, "delay");
								}
								serializer.endTag(null, "Param");
							}
							serializer.endTag(null, "Eventlogic");
						}
						
						serializer.endTag(null, "Sensor");
					}
				}
				serializer.endTag(null, "ControllingSensors");
				serializer.endTag(null, "Area");
			}
			serializer.endTag(null, "AreaList");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写区域信息
	 */
	public void writeCTAreas(XmlSerializer serializer, List<Area> areas) {

		// Writes CtAreaDefList from the CtArea list. The copy keeps id, name, description,
		// display, initialct and channels, but no sensors or address.
		try {

			// 经过处理后的区域集合
			List<Area> changeareas = new ArrayList<Area>();

			for (int i = 0; i < areas.size(); i++) {

				Area iarea = new Area();

				iarea.setId(areas.get(i).getId());

				iarea.setName(areas.get(i).getName());

				iarea.setDescription(areas.get(i).getDescription());

				iarea.setDisplay(areas.get(i).getDisplay());

				iarea.setInitialct(areas.get(i).getInitialct());

				iarea.setChannels(areas.get(i).getChannels());

				changeareas.add(iarea);

			}

			serializer.startTag(null, "CtAreaDefList");

			for (int i = 0; i < changeareas.size(); i++) {
				serializer.startTag(null, "CtAreaDef");
				// 写id
				serializer.attribute(null, "id", changeareas.get(i).getId());
				// 写name

				serializer.attribute(null, "name", changeareas.get(i).getName());
				
				// 写描述
				if (changeareas.get(i).getDescription() != null
						&& changeareas.get(i).getDescription().length() > 0)
					serializer.attribute(null, "description", changeareas.get(i)
							.getDescription());
				else
					serializer.attribute(null, "description", "");
				
				// initialct is written as given, with no fallback for null.
				serializer.attribute(null, "initialct", changeareas.get(i)
						.getInitialct());
				
				// 写 是否显示
				serializer.attribute(null, "display", changeareas.get(i)
						.getDisplay());
				
				
				
				// 写区域的中通道
				serializer.startTag(null, "ChannelList");

				// 区域所有通道
				List<ChannelDefItem> items = changeareas.get(i).getChannels();

				// Channels are written first, then groups in a second pass, matching the ordering
				// in writeAreas; type 2 items are not written here.
				for (int j = 0; j < items.size(); j++) {

					// 单通道
					if (items.get(j).getChannelType() == 0) {
						serializer.startTag(null, "Channel");
						// 写refid
						serializer.attribute(null, "refid", items.get(j)
								.getChannelId());

						serializer.endTag(null, "Channel");
					}
				}

				// 写组
				for (int j = 0; j < items.size(); j++) {

					if (items.get(j).getChannelType() == 1) {
						serializer.startTag(null, "ChannelGroup");
						serializer.attribute(null, "refid", items.get(j)
								.getChannelId());
						serializer.endTag(null, "ChannelGroup");
					}

				}

				serializer.endTag(null, "ChannelList");

				serializer.endTag(null, "CtAreaDef");
			}
			serializer.endTag(null, "CtAreaDefList");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写短信内容
	 */
	public void writeSmsContent(XmlSerializer serializer,
			List<SmsContentDef> smsDef) {
		// Writes SmsContentDefList; String.valueOf renders a null content as "null".
		try {
			serializer.startTag(null, "SmsContentDefList");
			for(int i=0;i<smsDef.size();i++){
				serializer.startTag(null, "SmsContentDef");
				SmsContentDef sms=smsDef.get(i);	
					serializer.attribute(null, "id", String.valueOf(sms.getId()));
					serializer.attribute(null, "content", String.valueOf(sms.getContent()));
				serializer.endTag(null, "SmsContentDef");
			}
			serializer.endTag(null, "SmsContentDefList");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写发送手机号
	 */
	public void writeSmsReceiver(XmlSerializer serializer,
			List<SmsReceiverDef> smsReceiverDef) {
		// Writes SmsReceiverDefList with each receiver's id and the number returned by getNmuber.
		try {
			serializer.startTag(null, "SmsReceiverDefList");
			for(int i=0;i<smsReceiverDef.size();i++){
				serializer.startTag(null, "SmsReceiverDef");
				SmsReceiverDef sms=smsReceiverDef.get(i);						
					serializer.attribute(null, "id", String.valueOf(sms.getId()));
					serializer.attribute(null, "number", sms.getNmuber());
				serializer.endTag(null, "SmsReceiverDef");
			}
			serializer.endTag(null, "SmsReceiverDefList");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写短信信息
	 */
	public void writeSms(XmlSerializer serializer,
			List<SmsDef> smsDef) {
		// Writes SmsDefList. Each SmsDef has a content reference, its receiver references and a
		// TriggerCondition listing sensors, then channels, each with one Param per value. The
		// receiver, sensor and channel lists must be non-null, because size is called on them.
		try {
			serializer.startTag(null, "SmsDefList");
			for(int i=0;i<smsDef.size();i++){
				SmsDef smSDef=smsDef.get(i);				
				serializer.startTag(null, "SmsDef");
				//写Id
				serializer.attribute(null, "id", String.valueOf(smSDef.getId()));
				//写Name
				serializer.attribute(null, "name", smSDef.getName());
				//写Description
				serializer.attribute(null, "description", smSDef.getDescription());
				//写短信内容
				serializer.startTag(null, "SmsContent");
				serializer.attribute(null, "refid",String.valueOf(smSDef.getSmscontent()));
				serializer.endTag(null, "SmsContent");
				//写手机号
				serializer.startTag(null, "SmsReceiverList");
				if(smSDef.getSmsReceiverList().size()>0){
					for(int j=0;j<smSDef.getSmsReceiverList().size();j++){
						serializer.startTag(null, "SmsReceiver");
						serializer.attribute(null, "refid",String.valueOf(smSDef.getSmsReceiverList().get(j)));
						serializer.endTag(null,"SmsReceiver");
					}
				}
				serializer.endTag(null, "SmsReceiverList");
				
				serializer.startTag(null, "TriggerCondition");
				// Sensors are written before channels whatever order the items were added in; when
				// both lists are empty, TriggerCondition stays empty.
				if(smSDef.getSmsChannelItems().size()>0||smSDef.getSmsSensorItems().size()>0){
					SmsSensorItem smsensor;
					for(int k=0;k<smSDef.getSmsSensorItems().size();k++){
						smsensor=(SmsSensorItem) smSDef.getSmsSensorItems().get(k);
						
						serializer.startTag(null, "Sensor");
						//写传感器id
						serializer.attribute(null, "refid", String.valueOf(smsensor.getSensorId()));
						
						for(int j=0;j<smsensor.getParams().size();j++){
							serializer.startTag(null, "Param");
							// Params are cast to String, so a non-string entry throws
							// ClassCastException.
							serializer.attribute(null, "value1",(String)smsensor.getParams().get(j));
							serializer.endTag(null, "Param");
						}
						
						serializer.endTag(null, "Sensor");
					}
					SmsChannelItem smschannel;
					for(int l=0;l<smSDef.getSmsChannelItems().size();l++){
						
						smschannel=(SmsChannelItem) smSDef.getSmsChannelItems().get(l);
						
					   serializer.startTag(null, "Channel");
					   //写通道id
					   serializer.attribute(null, "refid", String.valueOf(smschannel.getChannelId()));
					   
					   for(int j=0;j<smschannel.getParams().size();j++){
						    serializer.startTag(null, "Param");
						    serializer.attribute(null, "value1", (String)smschannel.getParams().get(j));
						    serializer.endTag(null, "Param");
					   }
					   
					   serializer.endTag(null, "Channel");
						
					}
					
				}
				serializer.endTag(null, "TriggerCondition");
				serializer.endTag(null, "SmsDef");	
			}
			serializer.endTag(null, "SmsDefList");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 写模板列表
	 */
	public void writeChannelTemplates(XmlSerializer serializer,
			List<ChannelTemplates> channelTemplate) {
		// Writes ChannelTemplateList. Each template becomes a ChannelTemplate keyed by channelid,
		// holding its appliances with type, position and name. Any exception is caught and
		// printed.
		try {
			serializer.startTag(null, "ChannelTemplateList");
			int m=0;
			for (int i = 0; i < channelTemplate.size(); i++) {
				serializer.startTag(null, "ChannelTemplate");
				serializer.attribute(null, "channelid", channelTemplate.get(i)
						.getId());
				for (int j = 0; j < channelTemplate.get(i).getAppliance()
						.size(); j++) {
					serializer.startTag(null, "Appliance");
					m++;
					// Appliance ids come from a counter shared across templates and never reset;
					// for example, templates with 2 and 1 appliances get ids 1, 2 and 3.
					serializer.attribute(null, "id",String.valueOf(m));
					serializer.attribute(null, "type", String.valueOf(((Equipment) channelTemplate
							.get(i).getAppliance().get(j)).getEquipmentType()));
					serializer.attribute(null, "position", String.valueOf(((Equipment) channelTemplate
							.get(i).getAppliance().get(j)).getPosition()));
					serializer.attribute(null, "name", ((Equipment) channelTemplate.get(i)
							.getAppliance().get(j)).getName());
					// description is always written empty.
					serializer.attribute(null, "description", "");
					serializer.endTag(null, "Appliance");
				}
				serializer.endTag(null, "ChannelTemplate");
			}
			serializer.endTag(null, "ChannelTemplateList");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	//联动信息
	public void writeConModel(XmlSerializer serializer,List<ConModelEntity> list){
		// Writes ControlModelList. Each ControlMode has a Param element whose attributes depend on
		// the model type, followed by ParamList and ParamZiList, and for type 8 also equipment,
		// sensor and condition lists. An empty list element is written for null or empty input.
		try{
			
			serializer.startTag(null, "ControlModelList");
			
			if(list!=null&&list.size()>0){
				
				for(int j=0;j<list.size();j++){

					serializer.startTag(null, "ControlMode");
					int modelType = list.get(j).getModelType();
					serializer.attribute(null, "type", "" + modelType);
					serializer.attribute(null, "modelId", "" + list.get(j).getControlmodelid());

					serializer.startTag(null, "Param");
					boolean open = true;
					
					// open is "false" only for types 6 and 7 with spare3 equal to "1". For
					// example, type 6 with "1" gives open="false", while type 2 with "1" stays
					// open="true" and writes ReadDelay="1".
					if((modelType==6||modelType==7))
					{
						if("1".equalsIgnoreCase(list.get(j).getSpare3()))
						{
							open=false;
						}
					}
					serializer.attribute(null, "open", open?"true":"false");
					
					if (!StringTool.getIsNull(list.get(j).getSpare2())) {
						serializer.attribute(null, "name", "" + list.get(j).getSpare2());
					}

					if (!StringTool.getIsNull(list.get(j).getGateway())) {
						serializer.attribute(null, "gateway", "" + list
								.get(j).getGateway());
					}

					// sceneaddr is left out when empty or equal to the literal "null" in any
					// letter case.
					if (!StringTool.getIsNull(list.get(j).getSceneaddr())
							&& !"null".equalsIgnoreCase(list.get(j).getSceneaddr())) {
						serializer.attribute(null, "sceneaddr", ""
								+ list.get(j).getSceneaddr());
					}

					// time is written only when non-zero.
					if (list.get(j).getTime() != 0) {
						serializer.attribute(null, "time", "" + list.get(j)
								.getTime());
					}

					if (!StringTool.getIsNull(list.get(j).getWindow())) {
						serializer.attribute(null, "window", "" + list
								.get(j).getWindow());
					}

					// windowType is written for type 4 even when the field is null, as the text
					// "null".
					if (modelType == 4) {
						DebugLog.E_Z("===temps.get(index).windowtype"
								+ list.get(j).windowtype);
						serializer.attribute(null, "windowType", "" + list
								.get(j).windowtype);
					}

					// spare3 is written as ReadDelay for types 2 and 8 and as Spare for every
					// other type. AddParam is written only for types 8, 4 and 10.
					if (modelType == 2 ||modelType == 8) {
						if (!StringTool.getIsNull(list.get(j).getSpare3())) {
							serializer.attribute(null, "ReadDelay", ""
									+ list.get(j).getSpare3());
						}
						if (modelType==8&&!StringTool.getIsNull(list.get(j).getAddParam())) {
							serializer.attribute(null, "AddParam", ""
									+ list.get(j).getAddParam());
						}
					} 
					else if(modelType == 4 || modelType == 10){
						if (!StringTool.getIsNull(list.get(j).getAddParam())) {
							serializer.attribute(null, "AddParam", ""
									+ list.get(j).getAddParam());
						}
						
						if (!StringTool.getIsNull(list.get(j).getSpare3())) {
							serializer.attribute(null, "Spare", ""
									+ list.get(j).getSpare3());
						}
					}
					else
					{

						if (!StringTool.getIsNull(list.get(j).getSpare3())) {
							serializer.attribute(null, "Spare", ""
									+ list.get(j).getSpare3());
						}
					}

					serializer.endTag(null, "Param");

					serializer.startTag(null, "ParamList");
                    // A null item still produces an empty ParamItem, so item positions are kept.
                    if(list.get(j).getList()!=null){
						
						for(int k=0;k<list.get(j).getList().size();k++){
							
							serializer.startTag(null, "ParamItem");
							
							ConModelItemEntity item=(ConModelItemEntity) list.get(j).getList().get(k);
							
							if(item!=null){
								
								if (!StringTool.getIsNull(item.getAddress()))
									serializer.attribute(null, "address", ""
											+ item.getAddress());

								if (!StringTool.getIsNull(item.getParam()))
									serializer.attribute(null, "param", ""
											+ item.getParam());
								
							}
							
							serializer.endTag(null, "ParamItem");
							
						}
						
					}
					
					serializer.endTag(null, "ParamList");

					serializer.startTag(null, "ParamZiList");

					if (list.get(j).getZilist() != null) {
						for (int f = 0; f < list.get(j).getZilist().size(); f++) {

							serializer.startTag(null, "ParamZiItem");
							

							ConModelItemEntity item = (ConModelItemEntity) list.get(j).getZilist()
									.get(f);

							if (item != null) {

								if (!StringTool.getIsNull(item.getAddress()))
									serializer.attribute(null, "address",
											"" + item.getAddress());
									
								if (!StringTool.getIsNull(item.getParam()))
									serializer.attribute(null, "param",
											"" + item.getParam());

							}

							serializer.endTag(null, "ParamZiItem");

						}
					}

					serializer.endTag(null, "ParamZiList");

					// Only type 8 writes these three extra lists; equipment and sensor items carry
					// only an address.
					if (modelType == 8) {
						serializer.startTag(null, "ParamEquipmentList");
						if(list.get(j).getChannellist()!=null){
							for (int k = 0; k < list.get(j).getChannellist()
									.size(); k++) {

								serializer.startTag(null, "EquipmentItem");

								ConModelItemEntity item = (ConModelItemEntity) list.get(j)
										.getChannellist().get(k);

								if (item != null) {

									if (!StringTool.getIsNull(item.getAddress()))
										serializer.attribute(null, "address",
												"" + item.getAddress());

								}

								serializer.endTag(null, "EquipmentItem");

							}
						}

						

						serializer.endTag(null, "ParamEquipmentList");
						
						serializer.startTag(null, "ParamSensorList");

						if (list.get(j).getSensorlist() != null) {
							for (int k = 0; k < list.get(j).getSensorlist()
									.size(); k++) {

								serializer.startTag(null, "ParamSensorItem");

								ConModelItemEntity item = (ConModelItemEntity) list.get(j)
										.getSensorlist().get(k);

								if (item != null) {

									if (!StringTool.getIsNull(item.getAddress()))
										serializer.attribute(null, "address",
												"" + item.getAddress());

								}

								serializer.endTag(null, "ParamSensorItem");

							}
						}

						serializer.endTag(null, "ParamSensorList");

						serializer.startTag(null, "ParamConditionsList");

						if (list.get(j).getTiaojianlist() != null) {
							for (int k = 0; k < list.get(j).getTiaojianlist()
									.size(); k++) {

								serializer.startTag(null, "ConditionsItem");

								ConModelTiaojianEntity item = (ConModelTiaojianEntity) list.get(j)
										.getTiaojianlist().get(k);

								if (item != null) {
									if (!StringTool.getIsNull(item.getType()))
										serializer.attribute(null, "type", ""
												+ item.getType());
									if (!StringTool.getIsNull(item.getParam()))
										serializer.attribute(null, "param", ""
												+ item.getParam());

								}

								serializer.endTag(null, "ConditionsItem");

							}
						}

						serializer.endTag(null, "ParamConditionsList");

					}

					serializer.endTag(null, "ControlMode");

				}
				
			}
			
			serializer.endTag(null, "ControlModelList");
			
		}catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}catch (IllegalStateException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}

	
	//网关信息
	
	public void writeSubCof(XmlSerializer serializer,List<ControllerDef> list_){
		// Writes a SubCof element for the first controller only. It does so only when that
		// controller's address is exactly 8 characters and at least one of the stored WIFI and
		// server strings is non-empty; otherwise nothing is written.
		try{
			
			ControllerDef temp=null;
			
			if(list_!=null&&list_.size()>0){
				
				temp=list_.get(0);
			}
			
			if(temp!=null&&!commonTool.getIsNull(temp.getAddress())&&temp.getAddress().length()==8){
				
				String wifi_= ConfigManager.GetWIFIdata();
				
				String server_= ConfigManager.GetServerdata();
				
				if(!commonTool.getIsNull(wifi_)||!commonTool.getIsNull(server_)){
					
					// The server string is parsed even when only the WIFI string is set. If
					// parsing returns null, SubCof carries just addr and WifiInfo.
					YunbaIo temp_=new GatewayServerUtil().analyticalConfiguration(server_);
					
					if(temp_!=null){
						
						// The parsed subscribe topic is replaced. Server mode 1 uses the
						// lowercased address, so "AB12CD34" gives "ab12cd34"; any other mode puts
						// the fixed topic string shown in front of the lowercased address.
						if(temp_.getSrv_mode()==1){
							
							temp_.setSubscribe_topic(temp.getAddress().toLowerCase());
							
						}else{
							
							temp_.setSubscribe_topic("$baidu/iot/general/ed_"+temp.getAddress().toLowerCase());
							
						}
						
					}
					
					serializer.startTag(null, "SubCof");

					// addr keeps the address's original case, while the subscribe topic uses
					// lowercase.
					serializer.attribute(null, "addr", temp.getAddress());
					
					if (!commonTool.getIsNull(wifi_))
					
						serializer.attribute(null, "WifiInfo", "" + wifi_);
					
					if(temp_!=null)
					
					{
						
						serializer.attribute(null, "Srv_type", ""+ temp_.getSrv_mode());
						
						serializer.attribute(null, "auto_reg", ""+ temp_.getAuto_reg());
						
						if (!commonTool.getIsNull(temp_.getServeralias()))
							
							serializer.attribute(null, "serveralias", "" + temp_.getServeralias().trim());
						
						if (!commonTool.getIsNull(temp_.getReg_addr()))
							
							serializer.attribute(null, "reg_addr", "" + temp_.getReg_addr().trim());
						
						// reg_key and user_key are trimmed and passed through
						// JiamiUtil.encryptPassword. user_key is omitted if that call returns
						// null; reg_key has no such check.
						if (!commonTool.getIsNull(temp_.getReg_key()))
							
							serializer.attribute(null, "reg_key", JiamiUtil.encryptPassword(temp_.getReg_key().trim()));
						
						if (!commonTool.getIsNull(temp_.getUser_name()))
							
							serializer.attribute(null, "user_name", "" + temp_.getUser_name().trim());
						
						if (!commonTool.getIsNull(temp_.getUser_key()))
						{
							String user_key_=JiamiUtil.encryptPassword(temp_.getUser_key().trim());
							
							if (user_key_ != null)
								
								serializer.attribute(null, "user_key", user_key_);
						}
						
						if (!commonTool.getIsNull(temp_.getPublish_topic()))

							serializer.attribute(null, "publish_topic", ""+ temp_.getPublish_topic().trim());
								
						if (!commonTool.getIsNull(temp_.getSubscribe_topic())) 
							
							serializer.attribute(null, "subscribe_topic", ""+ temp_.getSubscribe_topic().trim());
								
						if (!commonTool.getIsNull(temp_.getAddr())) 
							
							serializer.attribute(null, "Srv_addr", ""+ temp_.getAddr().trim());
					}
					
								serializer.endTag(null, "SubCof");
					
				}
				
			}
			
		}catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}catch (IllegalStateException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
		
	}
	
	
	
	//写背光指令
	
	public void writeBeiguangZhuangtai(XmlSerializer serializer,List<ChannelDef> chanlist){
		// Writes BacklightDef only if at least one channel has one of the ten type codes that
		// writeChannelDefs maps to BacklightMode. The element's attributes come from
		// ConfigManager, not from the channels.
		try{
			if(chanlist!=null&&chanlist.size()>0)
			{
				
				boolean backlight=false;
				
				for(int i=0;i<chanlist.size();i++)
				{
					String type_= chanlist.get(i).getType();
					
					if("131".equalsIgnoreCase(type_)||"132".equalsIgnoreCase(type_)||"133".equalsIgnoreCase(type_)||"134".equalsIgnoreCase(type_)
							||"144".equalsIgnoreCase(type_)||"150".equalsIgnoreCase(type_)||"151".equalsIgnoreCase(type_)
							||"152".equalsIgnoreCase(type_)||"153".equalsIgnoreCase(type_)||"154".equalsIgnoreCase(type_))
					{
						backlight=true;
						// The first match is enough, so the scan stops there.
						break;
					}
				}
				
				if(backlight)
				{
					
					
					serializer.startTag(null, "BacklightDef");
					
					String beiguangzhuangtai_= ConfigManager.GetBeiguangState();
					
					int isflag=0;
					
					isflag=ConfigManager.GetBeiguangGaojiFlag();
					
					int isziflag=0;
					
					isziflag= ConfigManager.GetBeiguangZiQidongFlag();
					
					int sleepid=0;
					
					sleepid=ConfigManager.GetBeiguangShuiMianID();
					
					// model falls back to "F" when the stored state is empty.
					serializer.attribute(null, "model",StringTool.getIsNull(beiguangzhuangtai_)?"F":beiguangzhuangtai_);
					// SeniorFlag, StartFlag and SleepID are written only when their stored values
					// are non-zero; for example, a sleep id of 0 leaves SleepID out.
					if(isflag!=0)
					{
						serializer.attribute(null, "SeniorFlag",String.valueOf(isflag));
					}
					
					if(isziflag!=0)
					{
						serializer.attribute(null, "StartFlag",String.valueOf(isziflag));
					}
					
					if(sleepid!=0)
					{
						serializer.attribute(null, "SleepID",String.valueOf(sleepid));
					}
					
					serializer.endTag(null, "BacklightDef");
					
				}
				
				
			}
			
		}catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}catch (IllegalStateException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
		
	}
	
	//写背光指令
	
	private void writeBeiguangZhuangtai2(XmlSerializer serializer,List<BeiguangZhuangtaiEntity> list)
	{
		// Writes BacklightStatusList only for a non-empty list, unlike the infrared writers, which
		// always write their list element. Null entries are skipped.
		try {
			
			if(list!=null&&list.size()>0)
			{
				serializer.startTag(null, "BacklightStatusList");

				for (int i = 0; i < list.size(); i++) {

					BeiguangZhuangtaiEntity e = list.get(i);
					
					if(e!=null)
					{
						serializer.startTag(null, "StatusDef");

						// Pattern_mode_num goes through ""+, while both state values are passed as
						// stored.
						serializer.attribute(null, "Pattern_mode_num",
								"" + e.getPattern_mode_num());
						serializer.attribute(null, "Pattern_mode_state1",
								e.getPattern_mode_state1());
						serializer.attribute(null, "Pattern_mode_state2",
								e.getPattern_mode_state2());

						serializer.endTag(null, "StatusDef");
					}
					
				}

				serializer.endTag(null, "BacklightStatusList");
				
			}
			

		} catch (IllegalArgumentException e) {
			e.printStackTrace();

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
