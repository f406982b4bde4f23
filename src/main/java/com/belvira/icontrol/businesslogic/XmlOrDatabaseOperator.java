/*
 * Moves the controller configuration between an XML document and the app's database tables, in
 * both directions. Imports parse every XML section through a dedicated XML service, usually wipe
 * the tables with ClearAllDataFromDataBase, and then hand the parsed objects to converters. In
 * every import, sensors are written before channels, and channels before channel groups, which are
 * built from the group items the channel converter returns. Exports read each table back through
 * the managers into a Configuration in GetConfiguration and let ConfigurationXml write it. The
 * scene display flags that ClearAllDataFromDataBase records in map are what SceneConverter
 * receives later, so the clear has to run before the scene step on the same instance.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.converter.AreaConverter;
import com.belvira.icontrol.converter.BlockingConverter;
import com.belvira.icontrol.converter.ChannelConverter;
import com.belvira.icontrol.converter.ChannelGroupConverter;
import com.belvira.icontrol.converter.ChannelTemplateConverter;
import com.belvira.icontrol.converter.ConfigConverter;
import com.belvira.icontrol.converter.ControlMatchConverter;
import com.belvira.icontrol.converter.ControllerConverter;
import com.belvira.icontrol.converter.DoorSensorConverter;
import com.belvira.icontrol.converter.SceneConverter;
import com.belvira.icontrol.converter.SensorConverter;
import com.belvira.icontrol.dataaccess.ConModelXmlService;
import com.belvira.icontrol.dataaccess.DoorItemService;
import com.belvira.icontrol.dataaccess.HongwaiXmlService;
import com.belvira.icontrol.entities.AreaChannelItem;
import com.belvira.icontrol.entities.AreaSensorItem;
import com.belvira.icontrol.entities.Blocking;
import com.belvira.icontrol.entities.CanshuEntity;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.ChannelGroupItem;
import com.belvira.icontrol.entities.ControlMatchChannelItem;
import com.belvira.icontrol.entities.ControlMatchSensorItem;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.entities.ControllerGroup;
import com.belvira.icontrol.entities.DoorChannelItem;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.SceneChannelItem;
import com.belvira.icontrol.entities.SceneSensorItem;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.xmlentities.Area;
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
import com.belvira.icontrol.xmlentities.SensorDef;
import com.belvira.icontrol.xmlentities.SmsContentDef;
import com.belvira.icontrol.xmlentities.SmsDef;
import com.belvira.icontrol.xmlentities.SmsReceiverDef;
import com.belvira.icontrol.xmlservice.AreaXmlService;
import com.belvira.icontrol.xmlservice.BlockingXmlService;
import com.belvira.icontrol.xmlservice.ChannelGroupXmlService;
import com.belvira.icontrol.xmlservice.ChannelTemplateXmlService;
import com.belvira.icontrol.xmlservice.ChannelXmlService;
import com.belvira.icontrol.xmlservice.ConfigXmlService;
import com.belvira.icontrol.xmlservice.ConfigurationXml;
import com.belvira.icontrol.xmlservice.ControlMatchXmlService;
import com.belvira.icontrol.xmlservice.ControllerXmlService;
import com.belvira.icontrol.xmlservice.DoorSenserXmlService;
import com.belvira.icontrol.xmlservice.SceneXmlService;
import com.belvira.icontrol.xmlservice.SensorXmlService;
import com.belvira.icontrol.xmlservice.SmsContentXmlService;
import com.belvira.icontrol.xmlservice.SmsReceiverXmlService;
import com.belvira.icontrol.xmlservice.SmsXmlService;
import com.belvira.state.Appstore;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tools.commonTool;
import com.belvira.tuisong.entity.BeiguangZhuangtaiEntity;
import com.belvira.tuisong.entity.ConModelEntity;
import com.belvira.tuisong.entity.ConModelItemEntity;
import com.belvira.tuisong.entity.Edzk_xml_entity;
import com.belvira.tuisong.entity.HongwaiMakuSQLEntity;
import com.belvira.tuisong.entity.HongwaiYingsheSQLEntity;
import com.belvira.tuisong.entity.hongwai;
import com.belvira.tuisong.sql.BeiguangZhuangtaiManager;
import com.belvira.tuisong.sql.ControlModelChanneManager;
import com.belvira.tuisong.sql.ControlModelItemManager;
import com.belvira.tuisong.sql.ControlModelManager;
import com.belvira.tuisong.sql.ControlModelTiaojianManager;
import com.belvira.tuisong.sql.ControlModelZiItemManager;
import com.belvira.tuisong.sql.HongwaiMakuManager;
import com.belvira.tuisong.sql.HongwaiManager;
import com.belvira.tuisong.sql.HongwaiYingsheManager;
import com.belvira.tuisong.tools.BeiguangTypeUtil;
import com.belvira.tuisong.tools.XuniKaiguanTools;
import com.belvira.tuisong.uiduotongdao.DuoTongdaoUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * XML和数据库的各种转换
 */
public class XmlOrDatabaseOperator {
	/**
	 * Database managers built in the constructor from its Context; the clear, import and export
	 * methods all work through these shared instances.
	 */
	private SensorManager sensorManager = null;
	private ChannelManager channelManager = null;
	private ChannelGroupManager channelGroupManager = null;
	private ChannelGroupItemManager channelGroupItemManager = null;
	private ControlMatchManager controlMatchManager = null;
	private ControlMatchChannelItemManager controlMatchChannelItemManager = null;
	private ControlMatchSensorItemManager controlMatchSensorItemManager = null;
	private SceneManager sceneManager = null;
	private SceneChannelItemManager sceneChannelItemManager = null;
	private SceneSensorItemManager sceneSensorItemManager = null;
	private AreaManager areaManager = null;
	private CTAreaManager ctareaManager = null;
	private CTAreaChannelItemManager ctareaChannelItemManager = null;
	private AreaChannelItemManager areaChannelItemManager = null;
	private AreaSensorItemManager areaSensorItemManager = null;
	private ConfigManager configManager = null;
	/**
	 * Kept for GetBeiguangZhuangtais, which has no Context parameter; the other methods use the
	 * Context passed to them.
	 */
	private Context context;
	private ControllerManager controllerManager;
	/**
	 * Scenes read by ClearAllDataFromDataBase just before the wipe; they are only used to fill
	 * map.
	 */
	private List<Scene> list;
	/**
	 * Scene id to display flag, rebuilt by each ClearAllDataFromDataBase call before the scene
	 * table is deleted, and handed to SceneConverter by every import; null until the first clear
	 * on this instance.
	 */
	private HashMap<Integer, Boolean> map;
	private HongwaiYingsheManager hongwaiYingsheManager;
	private HongwaiMakuManager hongwaiMakuManager;
	/**
	 * Service
	 */
	private AreaXmlService areaXmlService;
	/**
	 * Section parsers built once in the constructor; the byte-array and InputStream helper pairs
	 * below feed them.
	 */
	private ChannelGroupXmlService channelGroupXmlService;
	private DoorSenserXmlService doorSensorXmlService;
	private ChannelXmlService channelXmlService;
	private ConfigXmlService configXmlService;
	private ControlMatchXmlService controlMatchXmlService;
	private BlockingXmlService blockingXmlService;
	private SceneXmlService sceneXmlService;
	private SensorXmlService sensorXmlService;

	private ControllerXmlService controllerXmlService;
	private SmsContentXmlService smsContentXmlService;
	private SmsReceiverXmlService smsReceiverXmlService;
	private SmsXmlService smsXmlService;

	/**
	 * Appliance records; getChannelTemplates turns them into one template per channel id for
	 * export.
	 */
	private ApplianceManager equipmentManager;
	private ChannelTemplateXmlService channelTemplatesService;

	private BlockingManager blockingManager;
	private BlockingChannelItemManager blockingMatchChannelItemManager;
	private BlockingSensorItemManager blockingMatchSensorItemManager;

	/**
	 * Refreshed with UpdateShortCut1 at the end of the byte-array and file imports, after the
	 * other tables have been rewritten; both DeleteController methods clear it.
	 */
	private ShortCutManager shortCutManager;
	private DoorItemService doorItemSerice;
	/**
	 * hongwai records; GetHongwai reads them for export, while hongwaiXmlService writes the
	 * imported ones.
	 */
	private HongwaiManager hongwaiMananger;
	private HongwaiXmlService hongwaiXmlService;
	/**
	 * Mode tables: the mode rows plus their item, sub-item, channel and condition rows, all
	 * cleared together by both ClearAllDataFromDataBase variants and rebuilt by conModelXmlService
	 * on the file import.
	 */
	private ControlModelManager controlModelManager;
	private ControlModelItemManager controlModelItemManager;
	private ConModelXmlService conModelXmlService;
	private ControlModelZiItemManager controlModelZiItemManager;
	private ControlModelChanneManager controlModelChanneManager;
	private ControlModelTiaojianManager controlModelTiaojianManager;
	/**
	 * Beiguang state rows, replaced by updateBeiguangZhuangtai during XmlToDatabaseReset and left
	 * alone by both clear methods.
	 */
	private BeiguangZhuangtaiManager beiguangZhuangtaiManager;

	/**
	 * Creates every manager and service eagerly with the same Context, so later methods can call
	 * them without null checks; the instance holds no other state until a clear fills list and
	 * map.
	 */
	public XmlOrDatabaseOperator(Context context) {
		this.context = context;
		sensorManager = new SensorManager(context);
		channelManager = new ChannelManager(context);
		channelGroupManager = new ChannelGroupManager(context);
		channelGroupItemManager = new ChannelGroupItemManager(context);
		controlMatchManager = new ControlMatchManager(context);
		controlMatchChannelItemManager = new ControlMatchChannelItemManager(
				context);
		controlMatchSensorItemManager = new ControlMatchSensorItemManager(
				context);
		sceneManager = new SceneManager(context);
		sceneChannelItemManager = new SceneChannelItemManager(context);
		sceneSensorItemManager = new SceneSensorItemManager(context);
		areaManager = new AreaManager(context);
		areaChannelItemManager = new AreaChannelItemManager(context);
		areaSensorItemManager = new AreaSensorItemManager(context);
		controllerManager = new ControllerManager(context);
		hongwaiYingsheManager = new HongwaiYingsheManager(context);
		hongwaiMakuManager = new HongwaiMakuManager(context);

		areaXmlService = new AreaXmlService();
		channelGroupXmlService = new ChannelGroupXmlService();
		doorSensorXmlService = new DoorSenserXmlService();
		channelXmlService = new ChannelXmlService();
		configXmlService = new ConfigXmlService();
		controlMatchXmlService = new ControlMatchXmlService();
		blockingXmlService = new BlockingXmlService();
		sceneXmlService = new SceneXmlService();
		sensorXmlService = new SensorXmlService();
		controllerXmlService = new ControllerXmlService();
		smsContentXmlService = new SmsContentXmlService();
		smsReceiverXmlService = new SmsReceiverXmlService();
		smsXmlService = new SmsXmlService();

		equipmentManager = new ApplianceManager(context);
		channelTemplatesService = new ChannelTemplateXmlService();
		blockingManager = new BlockingManager(context);
		blockingMatchChannelItemManager = new BlockingChannelItemManager(
				context);
		blockingMatchSensorItemManager = new BlockingSensorItemManager(context);
		shortCutManager = new ShortCutManager(context);
		doorItemSerice = new DoorItemService(context);
		ctareaManager = new CTAreaManager(context);
		ctareaChannelItemManager = new CTAreaChannelItemManager(context);
		hongwaiMananger = new HongwaiManager(context);
		hongwaiXmlService = new HongwaiXmlService(context);
		controlModelManager = new ControlModelManager(context);
		controlModelItemManager = new ControlModelItemManager(context);
		conModelXmlService = new ConModelXmlService(context);
		controlModelZiItemManager = new ControlModelZiItemManager(context);
		controlModelChanneManager = new ControlModelChanneManager(context);
		controlModelTiaojianManager = new ControlModelTiaojianManager(context);
		beiguangZhuangtaiManager = new BeiguangZhuangtaiManager(context);
	}

	/**
	 * 记下情景的显示状态，然后清空数据库中的数据
	 */
	public void ClearAllDataFromDataBase() {
		// A new map each time, so display flags from an earlier clear never carry over.
		map = new HashMap<Integer, Boolean>();
		// The same GetAllScenes(1) query that GetScenes uses for export, so the flags recorded
		// here cover the scenes that export would see.
		list = sceneManager.GetAllScenes(1);
		for (int i = 0; i < list.size(); i++) {
			map.put(list.get(i).getId(), list.get(i).getDisplay());
		}
		// Wipes sensors, channels, groups, door items, control matches, scenes, both area kinds,
		// blockings, every mode table and the hongwaiMaku and hongwaiYingshe tables. Controllers,
		// shortcuts, the records in hongwaiMananger and the Beiguang state rows stay in place.
		sensorManager.DeleteSensor();
		channelManager.DeleteChannel();
		channelGroupManager.DeleteChannelGroup();
		channelGroupItemManager.DeleteChannelGroupItem();
		doorItemSerice.DeleteDoorChannelItem();
		controlMatchManager.DeleteControlMatch();
		controlMatchChannelItemManager.DeleteControlMatchChannel();
		controlMatchSensorItemManager.DeleteControlMatchSensorItem();
		sceneManager.DeleteScene();
		sceneChannelItemManager.DeleteSceneChannelItem();
		sceneSensorItemManager.DeleteSceneSensorItem();
		areaManager.DeleteArea();
		ctareaManager.DeleteArea();
		ctareaChannelItemManager.DeleteAreaChannelItem();
		areaChannelItemManager.DeleteAreaChannelItem();
		areaSensorItemManager.DeleteAreaSensorItem();
		blockingManager.deleteBlockingMatch();
		blockingMatchChannelItemManager.deleteBlockingMatchChannelItem();
		blockingMatchSensorItemManager.deleteBlockingMatchSensorItem();
		controlModelManager.DeleteConModelEntitys();
		controlModelItemManager.DeleteConModelItemEntitys();
		controlModelZiItemManager.DeleteConModelItemEntitys();
		controlModelChanneManager.DeleteConModelItemEntitys();
		controlModelTiaojianManager.DeleteConModelTiaojianEntitys();
		hongwaiMakuManager.delete_all();
		hongwaiYingsheManager.delete_all();
	}

	/**
	 * 清空数据库中的数据，情景全部删除
	 */
	public void ClearAllDataFromDataBase_scene() {
		// Same wipe as ClearAllDataFromDataBase, except that no display flags are recorded, scenes
		// go through DeleteScene_ALL instead of DeleteScene, and the hongwaiMaku and
		// hongwaiYingshe tables are kept.
		sensorManager.DeleteSensor();
		channelManager.DeleteChannel();
		channelGroupManager.DeleteChannelGroup();
		channelGroupItemManager.DeleteChannelGroupItem();
		doorItemSerice.DeleteDoorChannelItem();
		controlMatchManager.DeleteControlMatch();
		controlMatchChannelItemManager.DeleteControlMatchChannel();
		controlMatchSensorItemManager.DeleteControlMatchSensorItem();
		sceneManager.DeleteScene_ALL();
		sceneChannelItemManager.DeleteSceneChannelItem();
		sceneSensorItemManager.DeleteSceneSensorItem();
		areaManager.DeleteArea();
		ctareaManager.DeleteArea();
		ctareaChannelItemManager.DeleteAreaChannelItem();
		areaChannelItemManager.DeleteAreaChannelItem();
		areaSensorItemManager.DeleteAreaSensorItem();
		blockingManager.deleteBlockingMatch();
		blockingMatchChannelItemManager.deleteBlockingMatchChannelItem();
		blockingMatchSensorItemManager.deleteBlockingMatchSensorItem();
		controlModelManager.DeleteConModelEntitys();
		controlModelItemManager.DeleteConModelItemEntitys();
		controlModelZiItemManager.DeleteConModelItemEntitys();
		controlModelChanneManager.DeleteConModelItemEntitys();
		controlModelTiaojianManager.DeleteConModelTiaojianEntitys();
	}

	/**
	 * 只删除快捷方式，保留控制器
	 */
	public void DeleteController() {
		shortCutManager.detele();
	}

	/**
	 * Unlike DeleteController, also deletes every controller row before clearing the shortcuts.
	 */
	public void DeleteController_YD() {
		controllerManager.DeleteController();
		shortCutManager.detele();
	}

	/**
	 * 解析XML中的ControllerDef
	 */
	private List<ControllerDef> GetXmlControllerDefs(byte[] xmlbyte,
			Context context) {
		// A fresh ByteArrayInputStream per call lets the same array be parsed again from its first
		// byte for every section; the other byte-array helpers below follow the same pattern.
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return controllerXmlService.GetControllers(is, context);
	}

	/**
	 * The InputStream overloads pass the stream on as given, so callers open a new one per
	 * section, as the file-based imports do with getStream.
	 */
	private List<ControllerDef> GetXmlControllerDefs(InputStream xmlbyte,
			Context context) {
		return controllerXmlService.GetControllers(xmlbyte, context);
	}

	/**
	 * Public parse of the EDZK block; an Edzk_xml_entity is what the saveToXml and DatabaseToXml
	 * overloads accept.
	 */
	public Edzk_xml_entity GetEDZK(InputStream inputStream) {
		return controllerXmlService.GetEDZK(inputStream);
	}

	/**
	 * Reads the URL carried by the XML; the imports store it with ConfigManager.updateURL, and the
	 * exports read it back through ConfigManager.getURL.
	 */
	private String getXMLUrl(byte[] xmlbyte) {
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return controllerXmlService.getUrl(is);
	}

	private String getXMLUrl(InputStream xmlbyte) {
		return controllerXmlService.getUrl(xmlbyte);
	}

	/**
	 * 解析xml中的Sensor
	 */
	private List<SensorDef> GetXmlSensorDefs(byte[] xmlbyte) {
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return sensorXmlService.GetAllSensors(is);
	}

	private List<SensorDef> GetXmlSensorDefs(InputStream xmlbyte) {
		return sensorXmlService.GetAllSensors(xmlbyte);
	}

	/**
	 * 获取XML的Channel对象
	 */
	private List<ChannelDef> GetXmlChannelDefs(byte[] xmlbyte) {
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return channelXmlService.GetAllChannels(is);
	}

	private List<ChannelDef> GetXmlChannelDefs(InputStream xmlbyte) {
		return channelXmlService.GetAllChannels(xmlbyte);
	}

	/**
	 * 获取ChannelGroup对象
	 */
	private List<ChannelGroupDef> GetXmlChannelGroupDefs(byte[] xmlbyte) {
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return channelGroupXmlService.GetAllChannelGroups(is);
	}

	private List<DoorSenserDef> GetXmlDoorSenserDefs(byte[] xmlbyte) {
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return doorSensorXmlService.GetAllDoorSensors(is);
	}

	private List<DoorSenserDef> GetXmlDoorSenserDefs(InputStream xmlbyte) {
		return doorSensorXmlService.GetAllDoorSensors(xmlbyte);
	}

	private List<ChannelGroupDef> GetXmlChannelGroupDefs(InputStream xmlbyte) {
		return channelGroupXmlService.GetAllChannelGroups(xmlbyte);
	}

	private List<ChannelTemplates> GetXmlChannelTemplates(InputStream xmlbyte) {
		return channelTemplatesService.getAllChannelTemplates(xmlbyte);
	}

	private List<SmsContentDef> getXmlSmsContentDefs(byte[] xmlbyte) {
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return smsContentXmlService.getAllSmsContentDefs(is);
	}

	private List<SmsContentDef> getXmlSmsContentDefs(InputStream xmlbyte) {
		return smsContentXmlService.getAllSmsContentDefs(xmlbyte);
	}

	private List<SmsReceiverDef> getXmlSmsReceiverDefs(byte[] xmlbyte) {
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return smsReceiverXmlService.getAllSmsReceiverDefs(is);
	}

	private List<SmsReceiverDef> getXmlSmsReceiverDefs(InputStream xmlbyte) {
		return smsReceiverXmlService.getAllSmsReceiverDefs(xmlbyte);
	}

	private List<SmsDef> getXmlSmsDefs(byte[] xmlbyte) {
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return smsXmlService.getSmsDefs(is);
	}

	private List<SmsDef> getXmlSmsDefs(InputStream xmlbyte) {
		return smsXmlService.getSmsDefs(xmlbyte);
	}

	private List<ControlMatch> GetXmlControlMatch(byte[] xmlbyte) {
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return controlMatchXmlService.GetAllControlMatchs(is);
	}

	private List<ControlMatch> GetXmlControlMatch(InputStream xmlbyte) {
		return controlMatchXmlService.GetAllControlMatchs(xmlbyte);
	}

	private List<Blocking> GetXmlBlocking(byte[] xmlbyte) {
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return blockingXmlService.GetAllBlockings(is);
	}

	private List<Blocking> GetXmlBlocking(InputStream xmlbyte) {
		return blockingXmlService.GetAllBlockings(xmlbyte);
	}

	private List<com.belvira.icontrol.xmlentities.Scene> GetXmlScenes(
			byte[] xmlbyte) {
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return sceneXmlService.GetAllScenes(is);
	}

	private List<com.belvira.icontrol.xmlentities.Scene> GetXmlScenes(
			InputStream xmlbyte) {
		return sceneXmlService.GetAllScenes(xmlbyte);
	}

	private List<Area> GetXmlAreas(byte[] xmlbyte) {
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return areaXmlService.GetAllAreas(is);
	}

	/**
	 * CT areas come from the same document as plain areas, but through GetAllCTAreas.
	 */
	private List<Area> GetAllCTAreas(byte[] xmlbyte) {
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return areaXmlService.GetAllCTAreas(is);
	}

	private List<Area> GetXmlAreas(InputStream xmlbyte) {
		return areaXmlService.GetAllAreas(xmlbyte);
	}

	private List<Area> GetXmlCTAreas(InputStream xmlbyte) {
		return areaXmlService.GetAllCTAreas(xmlbyte);
	}

	/**
	 * Version string; XmlToDatabase saves it through ConfigConverter, while the file imports use
	 * ConfigManager.UpdateVersion.
	 */
	private String GetXmlVersion(byte[] xmlbyte) {
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return configXmlService.GetVersion(is);
	}

	private String GetXmlVersion(InputStream xmlbyte) {
		return configXmlService.GetVersion(xmlbyte);
	}

	/**
	 * Single Beiguang state value, which XmlToDatabaseReset stores with
	 * ConfigManager.SetBeiguangState.
	 */
	private String GetBeiguangState(InputStream xmlbyte) {
		return configXmlService.GetBeiguangState(xmlbyte);
	}

	/**
	 * Beiguang state rows, which updateBeiguangZhuangtai writes to their own table.
	 */
	private List<BeiguangZhuangtaiEntity> GetBeiguangStates(InputStream xmlbyte) {
		return configXmlService.GetBeiguangStates(xmlbyte);
	}

	private List<ChannelTemplates> GetXmlChannelTemplates(byte[] xmlbyte) {
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return channelTemplatesService.getAllChannelTemplates(is);
	}

	/**
	 * 软件自带的功能 读取xml文件，然后将数据填充的数据库中
	 * 
	 * @param context
	 * @param xml
	 * @param controller
	 */
	public void XmlToDatabase(Context context, byte[] xml, Controller controller) {
		// 清空所有数据信息
		ClearAllDataFromDataBase();
		// 解析XML转换为对象 Controller,Sensor,Channle,ChannelGroup
		List<ControllerDef> controllerDefs = GetXmlControllerDefs(xml, context);
		// Every section is parsed from the same byte array after the wipe, each helper wrapping it
		// in a new stream.
		List<SensorDef> sensorDefs = GetXmlSensorDefs(xml);
		List<ChannelDef> channelDefs = GetXmlChannelDefs(xml);
		List<ChannelGroupDef> channelGroupDefs = GetXmlChannelGroupDefs(xml);
		List<DoorSenserDef> doorSenserDefs = GetXmlDoorSenserDefs(xml);
		List<ChannelTemplates> channelTemplatesDefs = GetXmlChannelTemplates(xml);
		List<ControlMatch> controlMatchs = GetXmlControlMatch(xml);
		List<Blocking> blockingDefss = GetXmlBlocking(xml);
		List<com.belvira.icontrol.xmlentities.Scene> scenes = GetXmlScenes(xml);
		List<Area> areaDefs = GetXmlAreas(xml);
		List<Area> areaDefs_ct = GetAllCTAreas(xml);
		// Only the hongwai and hongwaiYingshe sections are parsed here; this path imports neither
		// hongwaiMaku nor the mode section.
		List<com.belvira.tuisong.entity.hongwai> hongwai_entities = GetAllHongwai(xml);
		List<HongwaiYingsheSQLEntity> hongwaiYingsheSQLEntities = GetAllHongwaiYingshe(xml);
		String version = GetXmlVersion(xml);

		ControllerConverter controllerConverter = new ControllerConverter(
				context);
		ConfigManager.updateURL(getXMLUrl(xml));
		// Read before the controller rows are deleted, so the old default can be passed back into
		// the converter.
		Controller defaultController = controllerManager.GetDefaultController();
		controllerManager.DeleteController();
		// With no controller given, the old default goes back in. With one, the old default is
		// kept when both addresses match, and otherwise the given controller takes its place; for
		// example, old address A with given address A keeps the stored record, while given address
		// B replaces it.
		if (controller == null)
		controllerConverter.XmlToDatabase(controllerDefs, defaultController);
		else {
			if (defaultController != null && defaultController.getAddress() != null
					&& defaultController.getAddress().equals(controller.getAddress())) {
				// 地址相同时沿用原来的默认控制器
			}
			else{
				defaultController = controller;
			}
			controllerConverter.XmlToDatabase(controllerDefs, defaultController);			
		}
		// Read again after the converter has rewritten the controller rows, so the ids passed to
		// the sensor and channel converters match the stored rows.
		List<Controller> controllerDtos = controllerManager
				.GetAllControllers();
		int controllerId = controllerManager.GetDefaultController()
				.getControllerId();

		// xml转化为数据库中
		new SensorConverter(context).XmlToDatabase(sensorDefs, controllerDtos,
				controllerId, 0);
		// ChannelConverter returns the channel group items collected while writing channels, and
		// ChannelGroupConverter needs them, so channels must be converted before groups.
		List<ChannelGroupItem> channelGroupItems = new ChannelConverter(context)
				.XmlToDatabase(channelDefs, controllerDtos, controllerId);
		new ChannelGroupConverter(context).XmlToDatabase(channelGroupDefs,
				channelGroupItems, controllerDtos, controllerId);

		new DoorSensorConverter(context).XmlToDatabase(doorSenserDefs);

		new ChannelTemplateConverter(context)
				.XmlToDatabase(channelTemplatesDefs);
		new ControlMatchConverter(context).XmlToDatabase(controlMatchs);
		AreaConverter areaConverter = new AreaConverter(context);
		areaConverter.XmlToDatabase(areaDefs);
		// CT areas are resolved against the parsed channel definitions rather than the stored
		// channels.
		areaConverter.XmlToDatabaseByCT(areaDefs_ct, channelDefs);
		// map holds the display flags that ClearAllDataFromDataBase recorded at the start of this
		// method.
		new SceneConverter(context).XmlToDatabase(scenes, map);
		new ConfigConverter(context).XmlToDatabase(version);
		new BlockingConverter(context).XmlToDatabase(blockingDefss);
		hongwaiXmlService.XmlToDatabase(hongwai_entities);
		hongwaiXmlService.XmlToDatabaseByHongwaiYingshe(hongwaiYingsheSQLEntities);
		// Shortcuts are refreshed last, once every other table has been rewritten.
		shortCutManager.UpdateShortCut1();
	}

	/**
	 * Opens a new FileInputStream on the path at each call; if opening fails, the exception is
	 * printed and null is returned. XmlToDatabaseResetfor is the only caller here that checks for
	 * null.
	 */
	public InputStream getStream(String xml) {
		File file = new File(xml);
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * 读取xml文件得到配置
	 * 
	 * @param context
	 * @param xml
	 *            文件路径
	 * @return Configuration
	 */
	public Configuration getXmltoConfiguration(Context context, String xml) {
		// Builds a Configuration from the file without touching the database; door sensors and
		// Beiguang states are not filled in.
		Configuration configuration = new Configuration();
		// Every section below is parsed from its own freshly opened stream, because each XML
		// service consumes the stream it is given.
		configuration.setNamespace("http://www.vendor.example");
		InputStream inputStream = getStream(xml);
		// The version parse uses the first stream; the controller parse gets a fresh one.
		configuration.setVersion(GetXmlVersion(inputStream));
		configuration.setControllerDefs(GetXmlControllerDefs(getStream(xml),
				context));
		configuration.setScenes(GetXmlScenes(getStream(xml)));
		configuration.setSensorDefs(GetXmlSensorDefs(getStream(xml)));
		configuration.setChannelDefs(GetXmlChannelDefs(getStream(xml)));
		configuration
				.setChannelGroupDefs(GetXmlChannelGroupDefs(getStream(xml)));
		configuration
				.setChannelTemplates(GetXmlChannelTemplates(getStream(xml)));
		configuration.setControlMatchs(GetXmlControlMatch(getStream(xml)));
		configuration.setBlockingMatchs(GetXmlBlocking(getStream(xml)));
		configuration.setAreas(GetXmlAreas(getStream(xml)));
		configuration.setCtareas(GetXmlCTAreas(getStream(xml)));
		configuration.setSmsContentDefs(getXmlSmsContentDefs(getStream(xml)));
		configuration
				.setSmsReceiverDefs(getXmlSmsReceiverDefs(getStream(xml)));
		configuration.setSmsDefs(getXmlSmsDefs(getStream(xml)));
		// The hongwai, mode, hongwaiYingshe and hongwaiMaku sections are parsed into locals first
		// and then set, each from its own stream.
		List<hongwai> hongwaiList = GetAllHongwai(getStream(xml));
		ArrayList<ConModelEntity> conModelEntitys = GetAllConModel(getStream(xml));
		List<HongwaiYingsheSQLEntity> hongwayingshe = GetAllHongwaiYingshe(getStream(xml));
		List<HongwaiMakuSQLEntity> Hongwai_Maku = GetAllHongwaiMaku(getStream(xml));
		configuration.setHongwai_entities(hongwaiList);
		configuration.setConModelEntities(conModelEntitys);
		configuration.setHongwaiYingsheSQLEntities(hongwayingshe);
		configuration.setHongwaiMakuSQLEntities(Hongwai_Maku);
		return configuration;
	}
	
	/**
	 * 读取xml文件，然后填充到数据库中.
	 * 
	 * @param context
	 * @param xml
	 *            文件路径
	 * @return 是否成功或失败
	 */
	public boolean XmlToDatabaseReset(Context context, String xml) {
		// Defaults: isxinjian false, no virtual address replacement, no CanshuEntity.
		return XmlToDatabaseReset(context, xml, false, false, null);
	}

	public boolean XmlToDatabaseReset(Context context, String xml, boolean isxinjian) {
		return XmlToDatabaseReset(context, xml, isxinjian, false, null);
	}

	public boolean XmlToDatabaseReset(Context context, String xml, boolean isxinjian, boolean xunigenghuan) {
		return XmlToDatabaseReset(context, xml, isxinjian, xunigenghuan, null);
	}

	/**
	 * Full import from a file path. Every section is parsed first, mode references are resolved to
	 * addresses, the tables are wiped, and the default controller is updated in place rather than
	 * recreated; then the converters write the data. When canshuEntity.isIsxinjian() is true, the
	 * controller address comes from preferences, and xunigenghuan gives areas, scenes and groups
	 * fresh virtual addresses. The method returns true once it reaches the end.
	 */
	public boolean XmlToDatabaseReset(Context context, String xml, boolean isxinjian, boolean xunigenghuan, CanshuEntity canshuEntity) {
		// The three Beiguang settings are reset to 0 before anything is parsed.
		ConfigManager.SetBeiguangShuiMianID(0);
		ConfigManager.updateBeiguangGaojiFlag(0);
		ConfigManager.updateBeiguangZiQidongFlag(0);
		List<ControllerDef> controllerDefs = GetXmlControllerDefs(getStream(xml), context);
		ConfigManager.UpdateVersion(GetXmlVersion(getStream(xml)));
		// Stored straight away; the wipe below does not touch ConfigManager values, so it
		// survives.
		ConfigManager.SetBeiguangState(GetBeiguangState(getStream(xml)));
		// Replaces the Beiguang state table immediately; ClearAllDataFromDataBase leaves that
		// table alone, so the new rows survive the wipe.
		updateBeiguangZhuangtai(GetBeiguangStates(getStream(xml)));
		List<com.belvira.icontrol.xmlentities.Scene> scenes = GetXmlScenes(getStream(xml));
		List<SensorDef> sensorDefs = GetXmlSensorDefs(getStream(xml));
		List<ChannelDef> channelDefs = GetXmlChannelDefs(getStream(xml));
		List<ChannelGroupDef> channelGroupDefs = GetXmlChannelGroupDefs(getStream(xml));
		List<ChannelTemplates> channelTemplatesDefs = GetXmlChannelTemplates(getStream(xml));
		List<ControlMatch> controlMatchs = GetXmlControlMatch(getStream(xml));
		List<Blocking> blockingDefss = GetXmlBlocking(getStream(xml));
		List<Area> areaDefs = GetXmlAreas(getStream(xml));
		InputStream inputStream = getStream(xml);
		// This stream is used only by the CT area parse.
		List<Area> ctareaDefs = GetXmlCTAreas(inputStream);
		List<SmsContentDef> smsContentDefss;
		// SMS content is read from a fresh stream in both cases.
		if (isxinjian) {
			smsContentDefss = getXmlSmsContentDefs(getStream(xml));
		} else {
			smsContentDefss = getXmlSmsContentDefs(getStream(xml));
		}
		List<SmsReceiverDef> smsReceiverDefss = getXmlSmsReceiverDefs(getStream(xml));
		List<SmsDef> smsDefss = getXmlSmsDefs(getStream(xml));
		List<hongwai> hongwaiList = GetAllHongwai(getStream(xml));
		List<HongwaiYingsheSQLEntity> hongwaiYingsheSQLEntities = GetAllHongwaiYingshe(getStream(xml));
		List<HongwaiMakuSQLEntity> hongwaiMakuSQLEntities = GetAllHongwaiMaku(getStream(xml));

		// Parsed before the wipe because setConModelEntities resolves its references against the
		// parsed sensor and channel definitions, not against the tables.
		ArrayList<ConModelEntity> conModels = GetAllConModel(getStream(xml));
		// 把模式中引用的id换成对应的地址
		setConModelEntities(conModels, sensorDefs, channelDefs);
		// 首先清空所有数据信息
		ClearAllDataFromDataBase();
		ControllerConverter controllerConverter = new ControllerConverter(
				context);
		ConfigManager.updateURL(getXMLUrl(getStream(xml)));
		// 将默认控制器更新
		String EDZKmac = controllerConverter.GetGateway(controllerDefs);
		// The default controller row is kept and updated in place, since ClearAllDataFromDataBase
		// does not delete controllers; its status is reset to "0".
		Controller defautlController = controllerManager.GetDefaultController();
		defautlController.setStatus("0");
		// When canshuEntity.isIsxinjian() is true, the address comes from the PEIZHI_Address
		// preference, with a fixed fallback when unset, and the setting password and description
		// are cleared.
		if (canshuEntity != null && canshuEntity.isIsxinjian()) {
			defautlController.setAddress(SharedPreferencesTool.getString(context,
					"PEIZHI_Address", "10:CE:A9:F7:24:4C"));
			defautlController.setSettingPassword("");
			defautlController.setDescription("");
		} else {
			// Otherwise an 8-character gateway from the XML, such as "0A1B2C3D", becomes the
			// default controller's address. An empty or differently sized value keeps the stored
			// address and clears the password and description instead.
			if (!commonTool.getIsNull(EDZKmac) && EDZKmac.length() == 8) {
				defautlController.setAddress(EDZKmac);
			} else {
				defautlController.setSettingPassword("");
				defautlController.setDescription("");
			}
		}
		controllerManager.UpdateController(defautlController);

		// Controllers are read after the update, so the converters see the new address.
		List<Controller> controllerDtos = controllerManager.GetAllControllers();
		int controllerId = controllerManager.GetDefaultController()
				.getControllerId();
		// xml转化为数据库中
		new SensorConverter(context).XmlToDatabase(sensorDefs, controllerDtos,
				controllerId, 1);
		new ChannelTemplateConverter(context)
				.XmlToDatabase(channelTemplatesDefs);
		new ControlMatchConverter(context).XmlToDatabase(controlMatchs);
		// Server and WiFi data are blanked and XinzengHuiluFlag is set to "T" for the imported
		// configuration.
		ConfigManager.UpdateServerdata("");
		ConfigManager.UpdateWIFIdata("");
		ConfigManager.UpdateXinzengHuiluFlag("T");
		// 主动检测通信开始
		ConfigManager.SetJianceTongWang(true);
		// The Dingshiqi text is read from its own stream now but stored only at the
		// UpdateDingshiqi call below, after the virtual address branch has had a chance to blank
		// it.
		InputStream tempInputStream = getStream(xml);
		String TuisongXMl = controllerXmlService.getDingshiqi(tempInputStream);
		// 区域、情景和组的地址换成新的虚拟地址，模式里的引用一并替换
		if (xunigenghuan) {
			// Every parsed area gets its own new address from XuniKaiguanTools.getVirtualAddr.
			if (areaDefs != null) {
				for (int i = 0; i < areaDefs.size(); i++) {
					areaDefs.get(i).setAddr("" + XuniKaiguanTools.getVirtualAddr());
				}
			}
			if (scenes != null) {
				for (int i = 0; i < scenes.size(); i++) {
					// Only scenes with an empty public data field are re-addressed; the others
					// keep their address and description.
					if (StringTool.getIsNull(scenes.get(i).getPublicData())) {
						// temp1 replaces the scene address. temp2 is drawn only when the
						// description is exactly 8 characters, and otherwise stays empty.
						String temp1 = XuniKaiguanTools.getVirtualAddr();
						String description = scenes.get(i).getDescription();
						String temp2 = "";
						if (!StringTool.getIsNull(description) && description.length() == 8) {
							temp2 = XuniKaiguanTools.getVirtualAddr();
						}
						// Every mode's sceneaddr and window are rewritten for this scene before
						// the scene's own address changes, because the matching compares against
						// the old address.
						if (conModels != null) {
							for (int k = 0; k < conModels.size(); k++) {
								String sceneaddr = conModels.get(k).getSceneaddr();
								if (!StringTool.getIsNull(sceneaddr)) {
									// sceneaddr holds dash-separated addresses: a token equal to
									// the old scene address, ignoring case, becomes temp1, and
									// otherwise a token equal to the description becomes temp2.
									// For example, "AABBCCDD-11223344" with old address "aabbccdd"
									// and temp1 "X1" becomes "X1-11223344".
									String[] split = sceneaddr.split("-");
									for (int j = 0; j < split.length; j++) {
										if (split[j] != null && split[j].equalsIgnoreCase(scenes.get(i).getAddr())) {
											split[j] = temp1;
										} else {
											if (split[j] != null && split[j].equalsIgnoreCase(description)) {
												split[j] = temp2;
											}
										}
									}
									// Tokens are joined back with dashes; String.split drops
									// trailing empty tokens, so a trailing dash is not kept.
									StringBuffer stringBuffer = new StringBuffer();
									for (int j = 0; j < split.length; j++) {
										if (stringBuffer.length() == 0) {
											stringBuffer.append(split[j]);
										} else {
											stringBuffer.append("-" + split[j]);
										}
									}
									sceneaddr = stringBuffer.toString();
									conModels.get(k).setSceneaddr(sceneaddr);
								}
								String window = conModels.get(k).getWindow();
								if (!StringTool.getIsNull(window)) {
									// window is rewritten with the same token rule as sceneaddr.
									String[] split = window.split("-");
									for (int j = 0; j < split.length; j++) {
										if (split[j] != null && split[j].equalsIgnoreCase(scenes.get(i).getAddr())) {
											split[j] = temp1;
										} else {
											if (split[j] != null && split[j].equalsIgnoreCase(description)) {
												split[j] = temp2;
											}
										}
									}
									StringBuffer stringBuffer = new StringBuffer();
									for (int j = 0; j < split.length; j++) {
										if (stringBuffer.length() == 0) {
											stringBuffer.append(split[j]);
										} else {
											stringBuffer.append("-" + split[j]);
										}
									}
									window = stringBuffer.toString();
									conModels.get(k).setWindow(window);
								}
								// For type 10 modes, addParam equal to the old scene address,
								// ignoring case, becomes temp1.
								if (conModels.get(k).getModelType() == 10) {
									String addParam = conModels.get(k).getAddParam();
									if (!StringTool.getIsNull(addParam)) {
										if (addParam.equalsIgnoreCase(scenes.get(i).getAddr())) {
											conModels.get(k).setAddParam(temp1);
										}
									}
								}
							}
						}
						// The scene's own address is changed only after all modes have been
						// scanned against the old one.
						scenes.get(i).setAddr("" + temp1);
						if (!StringTool.getIsNull(temp2)) {
							scenes.get(i).setDescription(temp2);
						}
					}
				}
			}
			if (channelGroupDefs != null) {
				// Each parsed channel group gets its own new virtual address.
				for (int i = 0; i < channelGroupDefs.size(); i++) {
					String energyGroupId = "" + XuniKaiguanTools.getVirtualAddr();
					channelGroupDefs.get(i).setAddr(energyGroupId);
				}
			}
			// With virtual addresses in use, the Dingshiqi text is dropped, so UpdateDingshiqi
			// stores an empty string.
			TuisongXMl = "";
		} else {
			// Without replacement, the stream goes to conModelXmlService.GetAllSubCof; nothing
			// comes back here, so what it parses stays inside that service.
			GetAllSubCof(getStream(xml));
		}
		// Stores an empty string when canshuEntity.isIsxinjian() is true; otherwise it stores the
		// text read above, which the virtual branch may have blanked.
		ConfigManager.UpdateDingshiqi((canshuEntity != null && canshuEntity.isIsxinjian()) ? "" : TuisongXMl);
		// Channels go in before groups because the group converter needs the items returned here.
		List<ChannelGroupItem> channelGroupItems = new ChannelConverter(
				context).XmlToDatabase(channelDefs, controllerDtos,
				controllerId);
		new ChannelGroupConverter(context).XmlToDatabase(channelGroupDefs,
				channelGroupItems, controllerDtos, controllerId);
		AreaConverter areaConverter = new AreaConverter(context);
		// When canshuEntity.isIsxinjian() is true, the AreaConverter overload that takes true is
		// used.
		if (canshuEntity != null && canshuEntity.isIsxinjian()) {
			areaConverter.XmlToDatabase(areaDefs, true);
		} else {
			areaConverter.XmlToDatabase(areaDefs);
		}
		areaConverter.XmlToDatabaseByCT(ctareaDefs, channelDefs);
		// map is the snapshot taken by the wipe earlier in this method.
		new SceneConverter(context).XmlToDatabase(scenes, map);
		new BlockingConverter(context).XmlToDatabase(blockingDefss);
		hongwaiXmlService.XmlToDatabase(hongwaiList);
		hongwaiXmlService.XmlToDatabaseByHongwaiYingshe(hongwaiYingsheSQLEntities);
		hongwaiXmlService.XmlToDatabaseByHongwaiMaku(hongwaiMakuSQLEntities);
		shortCutManager.UpdateShortCut1();
		// Modes are written last, with references already resolved to addresses and, when
		// xunigenghuan is set, moved to the new virtual ones.
		conModelXmlService.XmlToDatabase(conModels, xunigenghuan);
		if (xunigenghuan) {
			// After virtual replacement, the first sensor of type 290 is deleted with its links
			// when its address equals the default controller's address, ignoring case; later
			// sensors of that type are not checked.
			List<Sensor> sensoes = sensorManager.GetAllSensorsByType(290);
			if (sensoes.size() > 0) {
				Sensor sensor = sensoes.get(0);
				if (defautlController.getAddress().equalsIgnoreCase(sensor.getAddress())) {
					DelSensor(sensor);
				}
			}
		}
		// Logs the stored area count before returning.
		DebugLog.E_Z("areaManager.GetAllAreas();==" + areaManager.GetAllAreas().size());
		return true;
	}

	/**
	 * Empties the table first, so a null list leaves it empty and any list replaces all earlier
	 * rows in list order.
	 */
	private void updateBeiguangZhuangtai(List<BeiguangZhuangtaiEntity> beiguangZhuangtaiEntities) {
		beiguangZhuangtaiManager.delete_all();
		if (beiguangZhuangtaiEntities != null) {
			for (int i = 0; i < beiguangZhuangtaiEntities.size(); i++) {
				BeiguangZhuangtaiEntity beiguang = beiguangZhuangtaiEntities.get(i);
				beiguangZhuangtaiManager.add_entity(beiguang);
			}
		}
	}

	/**
	 * Deletes one sensor and the rows that point at it: control match sensor items, area and scene
	 * sensor items, and door channel items.
	 */
	private void DelSensor(Sensor xunixuni) {
		int temp = xunixuni.getSensorId();
		sensorManager.DeleteSensor(temp);
		// Only the control match of this sensor's first item is considered. The value
		// getControlMatchId returns for that match id is compared with how many items this sensor
		// has, and when they are equal, that control match and its channel items are deleted too.
		List<ControlMatchSensorItem> controlMatchSensorItems_vir = controlMatchSensorItemManager.GetControlMatchSensorItem(temp);
		if (controlMatchSensorItems_vir.size() > 0) {
			int matchCount = controlMatchSensorItemManager.getControlMatchId(String.valueOf(controlMatchSensorItems_vir.get(0).getControlMatchId()));
			if (controlMatchSensorItems_vir.size() == matchCount) {
				controlMatchManager.DeleteControlMatch(controlMatchSensorItems_vir.get(0).getControlMatchId());
				controlMatchChannelItemManager.DeleteControlMatchChannelItem(controlMatchSensorItems_vir.get(0).getControlMatchId());
			}
		}
		controlMatchSensorItemManager.DeleteControlMatchSensorItemBySensor(temp);
		areaSensorItemManager.DeleteAreaSensorItemBySensor(temp);
		sceneSensorItemManager.DeleteSceneSensorItemBySensor(temp);
		controlMatchSensorItemManager.DeleteControlMatchSensorItemBySensor(temp);
		doorItemSerice.DeleteDoorChannelItem(temp);
	}

	/**
	 * 给bean中的window和地址赋值
	 * 
	 * @param conModels
	 * @param sensorDefs
	 * @param channelDefs
	 */
	private void setConModelEntities(ArrayList<ConModelEntity> conModels,
			List<SensorDef> sensorDefs, List<ChannelDef> channelDefs) {
		// Turns id references from the XML into the sensor or channel addresses that the mode
		// tables store; an id with no matching definition keeps its original text.
		for (int i = 0; i < conModels.size(); i++) {
			ConModelEntity conModelEntity = conModels.get(i);
			// window是id而不是地址时，换成对应的地址
			if (!StringTool.getIsNull(conModelEntity.getWindow())
					&& conModelEntity.getWindow().length() != 8
					&& !conModelEntity.getWindow().contains("-")) {
				try {
					// Types 2 and 4 look in the sensor definitions and types 6 and 7 in the
					// channel definitions; any other type keeps its window.
					switch (conModelEntity.getModelType()) {
					case 2:
						for (int j = 0; j < sensorDefs.size(); j++) {
							if (conModelEntity.getWindow()
									.equalsIgnoreCase(sensorDefs.get(j).getId())) {
								conModelEntity.setWindow(sensorDefs.get(j)
										.getAddress());
								break;
							}
						}
						break;

					case 4:
						// windowtype 1 means the window is a sensor id.
						if (conModelEntity.windowtype == 1) {
							for (int j = 0; j < sensorDefs.size(); j++) {
								if (conModelEntity.getWindow()
										.equalsIgnoreCase(sensorDefs.get(j)
												.getId())) {
									conModelEntity.setWindow(sensorDefs.get(j)
											.getAddress());
									break;
								}
							}
						} else if (conModelEntity.windowtype == 0) {
							// windowtype 0 first checks whether the window is another mode's
							// controlmodelid. If the first mode with that id has type 2 or 8, the
							// window stays a mode reference; otherwise it is looked up as a sensor
							// id.
							boolean isok = false;
							for (int j = 0; j < conModels.size(); j++) {
								if (conModelEntity
										.getWindow()
										.equalsIgnoreCase(
												String.valueOf(conModels.get(j)
														.getControlmodelid()))) {
									if (conModels.get(j).getModelType() == 2
											|| conModels.get(j).getModelType() == 8) {
										isok = true;
									}
									break;
								}
							}
							if (!isok) {
								for (int j = 0; j < sensorDefs.size(); j++) {
									if (conModelEntity.getWindow()
											.equalsIgnoreCase(sensorDefs.get(j)
													.getId())) {
										conModelEntity.setWindow(sensorDefs
												.get(j).getAddress());
										break;
									}
								}
							}
						}
						break;
					case 6:
						for (int j = 0; j < channelDefs.size(); j++) {
							if (conModelEntity.getWindow()
									.equalsIgnoreCase(channelDefs.get(j).getId())) {
								conModelEntity.setWindow(channelDefs.get(j)
										.getAddress());
								break;
							}
						}
						break;
					case 7:
						for (int j = 0; j < channelDefs.size(); j++) {
							if (conModelEntity.getWindow()
									.equalsIgnoreCase(channelDefs.get(j).getId())) {
								conModelEntity.setWindow(channelDefs.get(j)
										.getAddress());
								break;
							}
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					// A failure leaves this mode's window as it was, and its item lists below are
					// still processed.
					e.printStackTrace();
				}
			}
			// The item, sub-item and sensor lists hold sensor ids and are matched against the
			// sensor definitions, ignoring case; each match is replaced by that definition's
			// address, and a value with no match is left unchanged.
			if (conModelEntity.getList() != null) {
				for (int j = 0; j < conModelEntity.getList().size(); j++) {
					ConModelItemEntity entity = (ConModelItemEntity) conModelEntity.getList()
							.get(j);
					if (!StringTool.getIsNull(entity.getAddress())) {
						for (int k = 0; k < sensorDefs.size(); k++) {
							if (entity.getAddress().equalsIgnoreCase(
									sensorDefs.get(k).getId())) {
								entity.setAddress(sensorDefs.get(k)
										.getAddress());
								break;
							}
						}
					}
				}
			}
			if (conModelEntity.getZilist() != null) {
				for (int j = 0; j < conModelEntity.getZilist().size(); j++) {
					ConModelItemEntity entity = (ConModelItemEntity) conModelEntity.getZilist()
							.get(j);
					if (!StringTool.getIsNull(entity.getAddress())) {
						for (int k = 0; k < sensorDefs.size(); k++) {
							if (entity.getAddress().equalsIgnoreCase(
									sensorDefs.get(k).getId())) {
								entity.setAddress(sensorDefs.get(k)
										.getAddress());
								break;
							}
						}
					}
				}
			}
			// Channel list entries are matched against the channel definitions instead.
			if (conModelEntity.getChannellist() != null) {
				for (int j = 0; j < conModelEntity.getChannellist().size(); j++) {
					ConModelItemEntity entity = (ConModelItemEntity) conModelEntity
							.getChannellist().get(j);
					if (!StringTool.getIsNull(entity.getAddress())) {
						for (int k = 0; k < channelDefs.size(); k++) {
							if (entity.getAddress().equalsIgnoreCase(
									channelDefs.get(k).getId())) {
								entity.setAddress(channelDefs.get(k)
										.getAddress());
								break;
							}
						}
					}
				}
			}
			if (conModelEntity.getSensorlist() != null) {
				for (int j = 0; j < conModelEntity.getSensorlist().size(); j++) {
					ConModelItemEntity entity = (ConModelItemEntity) conModelEntity
							.getSensorlist().get(j);
					if (!StringTool.getIsNull(entity.getAddress())) {
						for (int k = 0; k < sensorDefs.size(); k++) {
							if (entity.getAddress().equalsIgnoreCase(
									sensorDefs.get(k).getId())) {
								entity.setAddress(sensorDefs.get(k)
										.getAddress());
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 红外
	 */
	private List<hongwai> GetAllHongwai(byte[] xmlbyte) {
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return hongwaiXmlService.GetAllHongwai(is);
	}

	private List<hongwai> GetAllHongwai(InputStream xmlbyte) {
		return hongwaiXmlService.GetAllHongwai(xmlbyte);
	}

	/**
	 * hongwaiYingshe and hongwaiMaku parse helpers; hongwaiMaku is read only by
	 * getXmltoConfiguration and XmlToDatabaseReset.
	 */
	private List<HongwaiYingsheSQLEntity> GetAllHongwaiYingshe(
			InputStream xmlbyte) {
		return hongwaiXmlService.GetAllHongwaiYingshe(xmlbyte);
	}

	private List<HongwaiYingsheSQLEntity> GetAllHongwaiYingshe(byte[] xmlbyte) {
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return hongwaiXmlService.GetAllHongwaiYingshe(is);
	}

	private List<HongwaiMakuSQLEntity> GetAllHongwaiMaku(InputStream xmlbyte) {
		return hongwaiXmlService.GetAllHongwaiMaku(xmlbyte);
	}

	private List<HongwaiMakuSQLEntity> GetAllHongwaiMaku(byte[] xmlbyte) {
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return hongwaiXmlService.GetAllHongwaiMaku(is);
	}

	/**
	 * 从数据库读取数据并写成XML
	 * 
	 * @param context
	 * @return 总是null
	 */
	public byte[] saveToXml(Context context, OutputStream fos) {
		return saveToXml(context, fos, null);
	}

	/**
	 * 导出xml
	 * 
	 * @param context
	 * @param fos
	 * @param edzk_xml_entity
	 * @return 有edzk_xml_entity时返回写出的xml
	 */
	public byte[] saveToXml(Context context, OutputStream fos,
			Edzk_xml_entity edzk_xml_entity) {
		// The URL stored by the last import is passed to ConfigurationXml for the written
		// document.
		String url = ConfigManager.getURL();
		ConfigurationXml configurationXml = new ConfigurationXml(url);
		byte[] szResponse = null;
		// The written XML is also returned only when an EDZK entity is given, encoded by
		// getBytes() with the platform default charset. Without one, the data goes only to fos and
		// null is returned.
		if (edzk_xml_entity != null) {
			String xml = configurationXml.writeXml(
					GetConfiguration(context, 1), fos, edzk_xml_entity);
			if (xml != null) {
				szResponse = xml.getBytes();
			}
		} else {
			configurationXml.writeXml(GetConfiguration(context, 1), fos);
		}
		return szResponse;
	}

	/**
	 * 把给定的配置导出为xml
	 * 
	 * @param context
	 * @param fos
	 * @param edzk_xml_entity
	 * @param configuration
	 * @return 总是null
	 */
	public byte[] saveToXml(Context context, OutputStream fos,
			Edzk_xml_entity edzk_xml_entity, Configuration configuration) {
		// Writes the caller's configuration as it is, without reading the database, to fos.
		String url = ConfigManager.getURL();
		ConfigurationXml configurationXml = new ConfigurationXml(url);
		if (edzk_xml_entity != null) {
			configurationXml.writeXml(configuration, fos, edzk_xml_entity);
		} else {
			configurationXml.writeXml(configuration, fos);
		}
		return null;
	}

	/**
	 * 从数据库获取读取数据并且需要XML返回
	 */
	public byte[] DatabaseToXml(Context context, Edzk_xml_entity edzk_xml_entity) {
		// Builds the configuration from the tables with state 0 and returns the XML encoded with
		// Appstore.encodingstr, or null when that encoding is unsupported; edzk_xml_entity may be
		// null, as the one-argument overload passes.
		String url = ConfigManager.getURL();
		ConfigurationXml configurationXml = new ConfigurationXml(url);
		String xml = configurationXml.writeXml(
				GetConfiguration(context, 0), edzk_xml_entity);
		try {
			return xml.getBytes(Appstore.encodingstr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public byte[] DatabaseToXml(Context context) {
		return DatabaseToXml(context, null);
	}

	/**
	 * 下面这一些列的操作，都是从数据库中读取数据，然后填充到配置中
	 */
	private Configuration GetConfiguration(Context context, int state) {
		// Each section is read from its tables and mapped into the XML entity types, with numeric
		// types written as hex strings.
		Configuration configuration = new Configuration();
		configuration.setNamespace("http://www.vendor.example");
		// Both branches end in ConfigManager.GetVersion: state 0 goes through GetVersion, and
		// state 1 calls it directly.
		if (state == 0) {
			String version = GetVersion();
			configuration.setVersion(version);
		} else {
			configuration.setVersion(ConfigManager.GetVersion());
		}
		configuration.setControllerDefs(getControllerDefs(context));
		configuration.setSensorDefs(getSensorDefs(context));
		configuration.setChannelDefs(GetChannelDefs(context));
		configuration.setChannelGroupDefs(GetChannelGroupDefs(context));
		configuration.setDoorDefs(GetDoorSenserDefs(context));
		configuration.setChannelTemplates(getChannelTemplates(context));
		configuration.setControlMatchs(GetControlMatchs(context));
		configuration.setBlockingMatchs(GetBlockingMatchs(context));
		configuration.setScenes(GetScenes(context));
		configuration.setAreas(GetAreas(context));
		configuration.setCtareas(GetCTAreas(context));
		// The hongwai, mode, hongwaiYingshe, hongwaiMaku and Beiguang lists come from their own
		// managers, and the Beiguang list may be null.
		List<com.belvira.tuisong.entity.hongwai> hongwai_entities = GetHongwai(context);
		configuration.setHongwai_entities(hongwai_entities);
		ArrayList<ConModelEntity> conModelEntitys = GetConModel();
		List<HongwaiYingsheSQLEntity> hongwai_yingshe = GetHongwaiYingShe();
		List<HongwaiMakuSQLEntity> Hongwai_Maku = GetHongwaiMaku();
		List<BeiguangZhuangtaiEntity> BeiguangZhuangtaiEntities = GetBeiguangZhuangtais();
		configuration.setConModelEntities(conModelEntitys);
		configuration.setHongwaiYingsheSQLEntities(hongwai_yingshe);
		configuration.setHongwaiMakuSQLEntities(Hongwai_Maku);
		configuration.setBeiguangZhuangtaiEntities(BeiguangZhuangtaiEntities);
		return configuration;
	}

	private List<com.belvira.tuisong.entity.hongwai> GetHongwai(Context context) {
		// Rebuilds either manager if it is null, then keeps only records with a position name,
		// each given the id of the channel stored at its address.
		if (hongwaiMananger == null) {
			hongwaiMananger = new HongwaiManager(context);
		}
		if (channelManager == null) {
			channelManager = new ChannelManager(context);
		}
		List<hongwai> temp = new ArrayList<com.belvira.tuisong.entity.hongwai>();
		List<hongwai> list = hongwaiMananger.GetAllHONGwais();
		for (int i = 0; i < list.size(); i++) {
			if (!StringTool.getIsNull(list.get(i).getPositionName())) {
				boolean isok = true;
				Channel channel = channelManager.GetChannel(list.get(i)
						.getAddress());
				list.get(i).setId(channel.getChannelId());
				// 双模通道的判断
				if (7169 == channel.getChannelType()) {
					int xulieFlag = DuoTongdaoUtil.getXulieFlag(
							context,
							channel,
							StringTool.getIsNull(list.get(i).getPositionID()) ? 0
									: Integer.parseInt(list.get(i)
											.getPositionID()));
					if (1 == xulieFlag) {
						isok = false;
					}
				}
				if (isok) {
					temp.add(list.get(i));
				}

			}
		}
		return temp;
	}

	/**
	 * 获取当前设置版本号
	 */
	private String GetVersion() {
		return ConfigManager.GetVersion();
	}

	/**
	 * 获取所有Sensor
	 */
	private List<SensorDef> getSensorDefs(Context context) {
		// One SensorDef per stored sensor, with the sensor id as a decimal string and the type as
		// hex; for example, type 26 is written as "1a".
		List<SensorDef> sensorDefes = new ArrayList<SensorDef>();
		List<Sensor> sensorDtos = sensorManager.GetAllSensors();
		for (int i = 0; i < sensorDtos.size(); i++) {
			SensorDef sensorDef = new SensorDef();
			sensorDef.setId(String.valueOf(sensorDtos.get(i).getSensorId()));
			sensorDef.setControllerId(sensorDtos.get(i).getControllerId());
			sensorDef.setName(sensorDtos.get(i).getName());
			sensorDef.setDescription(sensorDtos.get(i).getDescription());
			sensorDef.setType(Integer.toHexString(sensorDtos.get(i).getType()));
			sensorDef.setAddress(sensorDtos.get(i).getAddress());
			sensorDef.setModle(sensorDtos.get(i).getModle());
			sensorDef.setModle1(sensorDtos.get(i).getModle1());
			sensorDef.setParamOne(sensorDtos.get(i).getParam1());
			sensorDef.setParamTwo(sensorDtos.get(i).getParam2());
			sensorDef.setPublicData(sensorDtos.get(i).getPublicData());
			sensorDefes.add(sensorDef);
		}
		return sensorDefes;
	}

	/**
	 * 获取所有Controller
	 */
	private List<ControllerDef> getControllerDefs(Context context) {
		// The connect password is exported as the controller's password; the setting password is
		// not written.
		List<ControllerDef> controllerDefes = new ArrayList<ControllerDef>();
		List<Controller> controllers = controllerManager.GetAllControllers();
		for (Controller controller : controllers) {
			ControllerDef controllerDef = new ControllerDef();
			controllerDef.setControllerId(controller.getControllerId());
			controllerDef.setName(controller.getName());
			controllerDef.setDescription(controller.getDescription());
			controllerDef.setDefault(controller.getDefault());
			controllerDef.setIpAddress(controller.getIpAddress());
			controllerDef.setPassword(controller.getConnectPassword());
			controllerDef.setPort(controller.getPort());
			controllerDef.setAddress(controller.getAddress());
			controllerDefes.add(controllerDef);

		}
		return controllerDefes;
	}

	/**
	 * 获取Channel数据对象
	 */
	private List<ChannelDef> GetChannelDefs(Context context) {
		// Channels outside any group come first, then grouped channels, each carrying its group
		// id; a missing initial state is exported as "FF".
		List<ChannelDef> channelDefs = new ArrayList<ChannelDef>();
		List<Channel> channels = channelManager.GetAllChannelNotContainChannelGroup();
		List<Channel> xiangbingbuchannels = channelManager.GetAllChannelContainChannelGroup();
		for (int i = 0; i < channels.size(); i++) {
			ChannelDef channelDef = new ChannelDef();
			channelDef.setId(String.valueOf(channels.get(i).getChannelId()));
			channelDef.setControllerId(channels.get(i).getControllerId());
			channelDef.setName(channels.get(i).getName());
			channelDef.setDescription(channels.get(i).getDescription());
			channelDef.setType(Integer.toHexString(channels.get(i).getChannelType()));
			channelDef.setNetId(channels.get(i).getNetid());
			channelDef.setAddress(channels.get(i).getAddress());
			if (commonTool.getIsNull(channels.get(i).getInitialstate())) {
				channelDef.setInitialstate("FF");
			} else {
				channelDef.setInitialstate(channels.get(i).getInitialstate());
			}
			if (!commonTool.getIsNull(channels.get(i).getCompensation())) {
				channelDef.setCompensation(channels.get(i).getCompensation());
			}
			// For types 4105 and 4112, a non-empty description is exported as the max position and
			// the description is left blank; this happens only in the first pass.
			if (!commonTool.getIsNull(channels.get(i).getDescription())) {
				if (channels.get(i).getChannelType() == 4105 || channels.get(i).getChannelType() == 4112) {
					channelDef.setMaxPosition(channels.get(i).getDescription());
					channelDef.setDescription("");
				}
			}
			channelDef.Version = channels.get(i).getVersion();
			channelDef.Param = channels.get(i).getParam();
			channelDef.Passage = channels.get(i).getPassage();
			channelDef.Spare = channels.get(i).getSpare();
			channelDefs.add(channelDef);
		}
		// With no grouped channels, the first list is the whole result.
		if (xiangbingbuchannels == null || xiangbingbuchannels.size() <= 0) {
			return channelDefs;
		}
		for (int i = 0; i < xiangbingbuchannels.size(); i++) {
			ChannelDef channelDef = new ChannelDef();
			channelDef.setId(String.valueOf(xiangbingbuchannels.get(i).getChannelId()));
			channelDef.setControllerId(xiangbingbuchannels.get(i).getControllerId());
			channelDef.setName(xiangbingbuchannels.get(i).getName());
			channelDef.setDescription(xiangbingbuchannels.get(i).getDescription());
			channelDef.setType(Integer.toHexString(xiangbingbuchannels.get(i).getChannelType()));
			channelDef.setNetId(xiangbingbuchannels.get(i).getNetid());
			channelDef.setAddress(xiangbingbuchannels.get(i).getAddress());
			channelDef.setGroupId(String.valueOf(xiangbingbuchannels.get(i).getGroupId()));
			if (commonTool.getIsNull(xiangbingbuchannels.get(i).getInitialstate())) {
				channelDef.setInitialstate("FF");
			} else {
				channelDef.setInitialstate(xiangbingbuchannels.get(i).getInitialstate());
			}
			if (!commonTool.getIsNull(xiangbingbuchannels.get(i).getCompensation())) {
				channelDef.setCompensation(xiangbingbuchannels.get(i).getCompensation());
			}
			channelDef.Version = xiangbingbuchannels.get(i).getVersion();
			channelDef.Param = xiangbingbuchannels.get(i).getParam();
			channelDef.Passage = xiangbingbuchannels.get(i).getPassage();
			channelDef.Spare = xiangbingbuchannels.get(i).getSpare();
			boolean isok = true;
			// A grouped channel whose type is Beiguang or 7169 is skipped when a channel with the
			// same address, ignoring case, is already in the list, so such an address is exported
			// once.
			if (SensorType.isBeiguang(xiangbingbuchannels.get(i).getChannelType()) || 7169 == xiangbingbuchannels.get(i).getChannelType()) {
				for (int j = 0; j < channelDefs.size(); j++) {
					if (channelDef.getAddress() != null) {
						if (channelDef.getAddress().equalsIgnoreCase(channelDefs.get(j).getAddress())) {
							isok = false;
							break;
						}
					}
				}
			}
			if (isok) {
				channelDefs.add(channelDef);
			}
		}
		return channelDefs;
	}

	/**
	 * 获取ChannelGroup数据
	 */
	private List<ChannelGroupDef> GetChannelGroupDefs(Context context) {
		// Each group carries its member channels as ChannelDefs, with Passage taken from the group
		// item rather than from the channel.
		List<ChannelGroupDef> channelGroupDefs = new ArrayList<ChannelGroupDef>();
		List<ChannelGroup> channelGroups = channelGroupManager.GetAllChannelGroups();
		for (int i = 0; i < channelGroups.size(); i++) {
			ChannelGroupDef channelGroupDef = new ChannelGroupDef();
			channelGroupDef.setId(String.valueOf(channelGroups.get(i).getChannelGroupId()));
			channelGroupDef.setName(channelGroups.get(i).getName());
			channelGroupDef.setDescription(channelGroups.get(i).getDescription());
			channelGroupDef.setType(Integer.toHexString(channelGroups.get(i).getChannelType()));
			channelGroupDef.setControllerId(channelGroups.get(i).getControllerId());
			channelGroupDef.setAddr(channelGroups.get(i).getAddress());
			List<ChannelGroupItem> channelGroupItems = channelGroupItemManager.GetAllChannelGroupItems(channelGroups.get(i).getChannelGroupId());
			List<ChannelDef> channels = new ArrayList<ChannelDef>();
			for (int j = 0; j < channelGroupItems.size(); j++) {
				Channel channel = channelManager.GetChannel(channelGroupItems.get(j).getChannelId());
				ChannelDef channelDef = new ChannelDef();
				channelDef.setId(String.valueOf(channel.getChannelId()));
				channelDef.setName(channel.getName());
				channelDef.setDescription(channel.getDescription());
				channelDef.setType(Integer.toHexString(channel.getChannelType()));
				channelDef.Passage = channelGroupItems.get(j).getPassage();
				channelDef.setNetId(channel.getNetid());
				channelDef.setAddress(channel.getAddress());
				channelDef.setControllerId(channel.getControllerId());
				channels.add(channelDef);
			}
			channelGroupDef.setChannels(channels);
			channelGroupDefs.add(channelGroupDef);
		}
		return channelGroupDefs;
	}

	/**
	 * 门磁传感器
	 */
	private List<DoorSenserDef> GetDoorSenserDefs(Context context) {
		// Door sensors are exported with a fixed param "10" and optState true. Items with flag 1
		// go into channels and items with flag 0 into pull channels, and stored states are read as
		// hex, so "1F" is written as 31.
		List<DoorSenserDef> doorSenserDefs = new ArrayList<DoorSenserDef>();
		List<Sensor> sensors = sensorManager.GetAllDoorSensor();
		if (sensors != null && sensors.size() > 0) {
			for (int i = 0; i < sensors.size(); i++) {
				DoorSenserDef doorSenserDef = new DoorSenserDef();
				doorSenserDef.setId(String.valueOf(sensors.get(i).getSensorId()));
				doorSenserDef.setName(sensors.get(i).getName());
				doorSenserDef.setDescription(sensors.get(i).getDescription());
				doorSenserDef.setType(Integer.toHexString(sensors.get(i).getType()));
				doorSenserDef.setControllerId(sensors.get(i).getControllerId());
				doorSenserDef.setParam("10"); // param = 10
				doorSenserDef.setOptState(true);
				doorSenserDef.setAddress(sensors.get(i).getAddress());
				List<DoorChannelItem> doorChannelItems = doorItemSerice.GetAllDoorChannelItems(sensors.get(i).getSensorId(), 1);
				if (doorChannelItems != null && doorChannelItems.size() > 0) {
					List<ControllerGroup> channels = new ArrayList<ControllerGroup>();
					for (int j = 0; j < doorChannelItems.size(); j++) {
						ControllerGroup channelDef = new ControllerGroup();
						channelDef.setChannelId(doorChannelItems.get(j).getChannelId());
						channelDef.setChannelDefType(doorChannelItems.get(j).getChannelDefType());
						channelDef.setState(Integer.parseInt(doorChannelItems.get(j).getState(), 16));
						channels.add(channelDef);
					}
					doorSenserDef.setChannels(channels);
				}
				// 门磁传感器拉状态的
				List<DoorChannelItem> doorChannelPullItems = doorItemSerice.GetAllDoorChannelItems(sensors.get(i).getSensorId(), 0);
				if (doorChannelPullItems != null && doorChannelPullItems.size() > 0) {
					List<ControllerGroup> channels = new ArrayList<ControllerGroup>();
					for (int j = 0; j < doorChannelPullItems.size(); j++) {
						ControllerGroup channelGroup = new ControllerGroup();
						channelGroup.setChannelId(doorChannelPullItems.get(j).getChannelId());
						channelGroup.setChannelDefType(doorChannelPullItems.get(j).getChannelDefType());
						channelGroup.setState(Integer.parseInt(doorChannelPullItems.get(j).getState(), 16));
						channels.add(channelGroup);
					}
					doorSenserDef.setPullChannels(channels);
				}
				doorSenserDefs.add(doorSenserDef);
			}
		}
		return doorSenserDefs;
	}

	/**
	 * 获取ChannelTempLates情景模板
	 */
	private List<ChannelTemplates> getChannelTemplates(Context context) {
		// One template per channel id that has appliances, carrying that channel's appliance list.
		List<ChannelTemplates> channelTemplateses = new ArrayList<ChannelTemplates>();
		List<Integer> channelIds = equipmentManager.getEquipmentsforChannelList();
		for (int i = 0; i < channelIds.size(); i++) {
			ChannelTemplates channelTemplates = new ChannelTemplates();
			channelTemplates.setId(String.valueOf(channelIds.get(i)));
			channelTemplates.setAppliance(equipmentManager.GetEquipmentsforChannelId(String.valueOf(channelIds.get(i))));
			channelTemplateses.add(channelTemplates);
		}
		return channelTemplateses;
	}

	/**
	 * 获取BlockingMatchs 屏蔽
	 */
	private List<Blocking> GetBlockingMatchs(Context context) {
		List<Blocking> blockingDefs = new ArrayList<Blocking>();
		blockingDefs = blockingManager.getAllBlockingMatchs();
		return blockingDefs;
	}

	/**
	 * 获取ControlMatchs 联动 控制配对
	 */
	private List<ControlMatch> GetControlMatchs(Context context) {
		List<ControlMatch> controlMatchs = new ArrayList<ControlMatch>();
		// The whole loop sits inside one try, so an exception ends the control match export and
		// returns the matches already built.
		try {
			List<com.belvira.icontrol.entities.ControlMatch> controlMatchDtos = controlMatchManager.GetAllControlMatchs();
			for (int i = 0; i < controlMatchDtos.size(); i++) {
				ControlMatch controlMatch = new ControlMatch();
				controlMatch.setId(String.valueOf(controlMatchDtos.get(i).getControlMatchId()));
				controlMatch.setName(controlMatchDtos.get(i).getName());
				controlMatch.setDescription(controlMatchDtos.get(i).getDescription());
				controlMatch.setType(Integer.toHexString(controlMatchDtos.get(i).getControlMatchType()));

				List<ChannelDefItem> channelDefItems = new ArrayList<ChannelDefItem>();

				List<ControlMatchChannelItem> channelItems = controlMatchChannelItemManager.GetControlMatchChannelItemsByMatchId(controlMatchDtos.get(i).getControlMatchId());
				for (int j = 0; j < channelItems.size(); j++) {
					ChannelDefItem itemDef = new ChannelDefItem();
					itemDef.setChannelId(String.valueOf(channelItems.get(j).getChannelId()));
					itemDef.setChannelType(channelItems.get(j).getChannelType());
					itemDef.subchan = channelItems.get(j).getPassage();
					channelDefItems.add(itemDef);
				}
				controlMatch.setChannelDefItems(channelDefItems);

				List<com.belvira.icontrol.xmlentities.Sensor> sensors = new ArrayList<com.belvira.icontrol.xmlentities.Sensor>();
				List<ControlMatchSensorItem> sensorItems = controlMatchSensorItemManager.GetAllControlMatchSensorsByMatchId(controlMatchDtos.get(i).getControlMatchId());
				for (int j = 0; j < sensorItems.size(); j++) {
					ControlMatchSensorItem sensor_count11 = sensorItems.get(j);

					com.belvira.icontrol.xmlentities.Sensor sensor = new com.belvira.icontrol.xmlentities.Sensor();
					sensor.setSensorId(String.valueOf(sensorItems.get(j).getSensorId()));

					// groupId为1时是传感器组
					if (sensorItems.get(j).getGroupId() == 1) {
						sensor.setSensorGroup(true);
					} else {
						sensor.setSensorGroup(false);
					}

					List<EventLogic> eventLogics = new ArrayList<EventLogic>();
					EventLogic eventLogic = new EventLogic();
					eventLogic.setValue(sensorItems.get(j).getEventLogic());
					// Stored params are pipe-separated; for example, "01|02" gives two params.
					String[] as = sensorItems.get(j).getParam().split("\\|");
					List<Parameter> parameters = new ArrayList<Parameter>();
					Parameter parameter = new Parameter();

					List<String> paramsss = new ArrayList<String>();
					for (int k = 0; k < as.length; k++) {
						paramsss.add(as[k]);
					}
					// The delay is stored in decimal and exported as hex, so "20" becomes "14"; no
					// delay gives "0".
					if (sensorItems.get(j).getDelay() != null) {
						parameter.setDelay(Integer.toHexString(Integer.parseInt(sensorItems.get(j).getDelay())));
					} else
						parameter.setDelay("0");
					parameter.setParam(paramsss);

					// States are written only when non-empty, and state2 is then split on pipes
					// into states2.
					if (sensorItems.get(j).getState() != null && sensorItems.get(j).getState().length() > 0) {
						String[] stateS = sensorItems.get(j).getState().split("\\|");
						List<String> sss = new ArrayList<String>();
						for (int k = 0; k < stateS.length; k++) {
							sss.add(stateS[k]);
						}
						parameter.setState(sss);

						if (sensorItems.get(j).getState2() != null) {
							String[] stateS2 = sensorItems.get(j).getState2().split("\\|");
							List<String> sss2 = new ArrayList<String>();
							for (int k = 0; k < stateS.length; k++) {
								sss2.add(stateS2[k]);
							}
							parameter.setStates2(sss2);
						}
					}

					parameters.add(parameter);
					eventLogic.setParameters(parameters);
					eventLogics.add(eventLogic);
					sensor.setEventLogics(eventLogics);
					sensors.add(sensor);
				}
				controlMatch.setSensors(sensors);
				controlMatchs.add(controlMatch);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Prints the number of exported control matches to standard output.
		System.out.println("^^^^controlMatchs size is " + controlMatchs.size());
		return controlMatchs;
	}

	/**
	 * 获取Scene模式
	 */
	private List<com.belvira.icontrol.xmlentities.Scene> GetScenes(Context context) {
		// Scenes from GetAllScenes(1), each with enabled set to "yes" or "no" from its display
		// flag, plus its channel items and sensor items.
		List<com.belvira.icontrol.xmlentities.Scene> scenes = new ArrayList<com.belvira.icontrol.xmlentities.Scene>();
		List<Scene> sceneDtos = sceneManager.GetAllScenes(1);
		for (int i = 0; i < sceneDtos.size(); i++) {
			com.belvira.icontrol.xmlentities.Scene scene = new com.belvira.icontrol.xmlentities.Scene();
			scene.setId(String.valueOf(sceneDtos.get(i).getId()));
			scene.setName(sceneDtos.get(i).getName());
			scene.setDescription(sceneDtos.get(i).getDescription());
			scene.setAddr(sceneDtos.get(i).getAddr());
			scene.setPublicData(sceneDtos.get(i).getPublicData());
			if (sceneDtos.get(i).getDisplay()) {
				scene.setEnabled("yes");
			} else {
				scene.setEnabled("no");
			}
			// 获取模式包含的Channel
			List<SceneChannelItem> sceneChannelItems = sceneChannelItemManager.GetAllSceneChannelItems(sceneDtos.get(i).getId());
			List<ChannelDefItem> channelDefItems = new ArrayList<ChannelDefItem>();
			for (int j = 0; j < sceneChannelItems.size(); j++) {
				ChannelDefItem itemDef = new ChannelDefItem();
				itemDef.setChannelId(String.valueOf(sceneChannelItems.get(j).getChannelId()));
				itemDef.setChannelType(sceneChannelItems.get(j).getChannelType());
				itemDef.setState(sceneChannelItems.get(j).getState());
				// Positive delays are written as hex, so 30 becomes "1e"; zero or negative gives
				// "0".
				if (sceneChannelItems.get(j).getDelay() > 0) {
					itemDef.setDelay(Integer.toHexString(Integer.parseInt(String.valueOf(sceneChannelItems.get(j).getDelay()))));
				} else {
					itemDef.setDelay("0");
				}
				itemDef.subchan = sceneChannelItems.get(j).getPassage();
				channelDefItems.add(itemDef);
			}
			scene.setChannels(channelDefItems);
			// 获取模式包含的传感器
			List<SceneSensorItem> sceneSensorItems = sceneSensorItemManager.GetAllSceneSensors(sceneDtos.get(i).getId());
			List<com.belvira.icontrol.xmlentities.Sensor> sensors = new ArrayList<com.belvira.icontrol.xmlentities.Sensor>();
			for (int j = 0; j < sceneSensorItems.size(); j++) {
				com.belvira.icontrol.xmlentities.Sensor sensor = new com.belvira.icontrol.xmlentities.Sensor();
				sensor.setSensorId(String.valueOf(sceneSensorItems.get(j).getSensorId()));

				List<EventLogic> eventLogics = new ArrayList<EventLogic>();
				EventLogic eventLogic = new EventLogic();

				eventLogic.setValue(sceneSensorItems.get(j).getEventLogic());

				// A null param gives an empty param list instead of failing.
				String[] as = null;
				if (sceneSensorItems.get(j).getParam() != null) {
					as = sceneSensorItems.get(j).getParam().split("\\|");
				}

				List<Parameter> parameters = new ArrayList<Parameter>();
				Parameter parameter = new Parameter();

				List<String> paramsss = new ArrayList<String>();
				if (as != null) {
					for (int k = 0; k < as.length; k++) {
						paramsss.add(as[k]);
					}
				}

				parameter.setParam(paramsss);

				parameters.add(parameter);
				eventLogic.setParameters(parameters);

				eventLogics.add(eventLogic);
				sensor.setEventLogics(eventLogics);

				// The delay is set after the parameter is already in the list; it is the same
				// object, so the value still reaches the export. A delay that is not a number
				// leaves the parameter's delay unset.
				try {
					if (sceneSensorItems.get(j).getDelay() != null) {
						parameter.setDelay(Integer
								.toHexString(Integer.parseInt(sceneSensorItems
										.get(j).getDelay())));
					} else
						parameter.setDelay("0");
				} catch (Exception e) {
				}

				sensors.add(sensor);
			}
			scene.setSensors(sensors);
			scenes.add(scene);
		}
		return scenes;
	}

	/**
	 * 区域
	 */
	private List<Area> GetAreas(Context context) {
		// Areas with their address, display flag as "yes" or "no", channel items and sensor items.
		List<Area> areas = new ArrayList<Area>();
		List<com.belvira.icontrol.entities.Area> areaDtos = areaManager.GetAllAreas();
		for (int i = 0; i < areaDtos.size() - 1; i++) {
			Area area = new Area();
			area.setId(String.valueOf(areaDtos.get(i).getAreaId()));
			area.setName(areaDtos.get(i).getName());
			area.setDescription(areaDtos.get(i).getDescription());
			area.setAddr(areaDtos.get(i).getAddr());
			if (areaDtos.get(i).getDisplay()) {
				area.setDisplay("yes");
			} else {
				area.setDisplay("no");
			}
			List<ChannelDefItem> channelDefItems = new ArrayList<ChannelDefItem>();
			List<AreaChannelItem> areaChannelItems = areaChannelItemManager.GetAllAreaChannelItemByArea(areaDtos.get(i).getAreaId());
			for (int j = 0; j < areaChannelItems.size(); j++) {
				ChannelDefItem itemDef = new ChannelDefItem();
				// Channel ids are exported as absolute values, so a stored -5 is written as "5".
				itemDef.setChannelId(String.valueOf(Math.abs(areaChannelItems.get(j).getChannelId())));
				itemDef.setChannelType(areaChannelItems.get(j).getChannelType());
				itemDef.subchan = areaChannelItems.get(j).getPassage();
				channelDefItems.add(itemDef);
			}
			area.setChannels(channelDefItems);

			List<com.belvira.icontrol.xmlentities.Sensor> sensors = new ArrayList<com.belvira.icontrol.xmlentities.Sensor>();
			List<AreaSensorItem> areaSensorItems = areaSensorItemManager.GetAllAreaSensorsByArea(areaDtos.get(i).getAreaId());
			for (int j = 0; j < areaSensorItems.size(); j++) {
				com.belvira.icontrol.xmlentities.Sensor sensor = new com.belvira.icontrol.xmlentities.Sensor();
				sensor.setSensorId(String.valueOf(areaSensorItems.get(j).getSensorId()));

				List<EventLogic> eventLogics = new ArrayList<EventLogic>();
				EventLogic eventLogic = new EventLogic();
				boolean bl = false;
				// "G1"按"01"导出，参数和状态都写"00"，延时取状态值
				if ("G1".equals(areaSensorItems.get(j).getEventLogic())) {
					eventLogic.setValue("01");
					bl = true;
				} else {
					eventLogic.setValue(areaSensorItems.get(j).getEventLogic());
				}

				List<Parameter> parameters = new ArrayList<Parameter>();
				Parameter parameter = new Parameter();

				List<String> paramsss = new ArrayList<String>();
				if (bl) {
					paramsss.add("00");
					parameter.setDelay(areaSensorItems.get(j).getState());
				} else {
					// Sensors other than G1 split their stored param and state on pipes, as
					// control matches do.
					String as[] = areaSensorItems.get(j).getParam().split("\\|");
					for (int k = 0; k < as.length; k++) {
						paramsss.add(as[k]);
					}
				}
				parameter.setParam(paramsss);
				// A missing state is set to "00" on the item itself before splitting.
				if (areaSensorItems.get(j).getState() == null) {
					areaSensorItems.get(j).setState("00");
				}
				List<String> stateInt = new ArrayList<String>();
				if (bl == true) {
					stateInt.add("00");
				} else {
					String as[] = areaSensorItems.get(j).getState().split("\\|");
					for (int k = 0; k < as.length; k++) {
						stateInt.add(as[k]);
					}
				}
				parameter.setState(stateInt);

				parameters.add(parameter);
				eventLogic.setParameters(parameters);
				eventLogics.add(eventLogic);
				sensor.setEventLogics(eventLogics);
				sensors.add(sensor);
			}
			area.setSensors(sensors);
			areas.add(area);
		}
		return areas;
	}

	private List<Area> GetCTAreas(Context context) {
		// CT areas carry initialct but no address, sensors or passage.
		List<Area> areas = new ArrayList<Area>();
		List<com.belvira.icontrol.entities.Area> areaDtos = ctareaManager.GetAllAreas();
		for (int i = 0; i < areaDtos.size() - 1; i++) {
			Area area = new Area();
			area.setId(String.valueOf(areaDtos.get(i).getAreaId()));
			area.setName(areaDtos.get(i).getName());
			area.setInitialct(areaDtos.get(i).getInitialct());
			area.setDescription(areaDtos.get(i).getDescription());
			if (areaDtos.get(i).getDisplay()) {
				area.setDisplay("yes");
			} else {
				area.setDisplay("no");
			}
			List<ChannelDefItem> channelDefItems = new ArrayList<ChannelDefItem>();
			List<AreaChannelItem> areaChannelItems = ctareaChannelItemManager.GetAllAreaChannelItemByArea(areaDtos.get(i).getAreaId());
			for (int j = 0; j < areaChannelItems.size(); j++) {
				ChannelDefItem itemDef = new ChannelDefItem();
				itemDef.setChannelId(String.valueOf(areaChannelItems.get(j).getChannelId()));
				itemDef.setChannelType(areaChannelItems.get(j).getChannelType());
				channelDefItems.add(itemDef);
			}
			area.setChannels(channelDefItems);
			areas.add(area);
		}
		return areas;
	}

	/**
	 * 路径转换为byte数组
	 * 
	 * @param context
	 * @param path
	 * @return 文件内容
	 */
	public byte[] PathtoByte(Context context, String path) {
		// 打开一个字节数组输出流
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Reads the file in 1024-byte chunks. When it cannot be opened or read, the error is
		// printed and whatever was read so far is returned, possibly an empty array.
		byte[] buffer = new byte[1024];
		try {
			// 打开一个文件输入流，准备读入文件
			InputStream is = new FileInputStream(path);
			// 循环读入文件数据
			while (true) {
				int len = is.read(buffer);
				if (len == -1)
					break;
				// 将文件数据写到字节数组输出流中
				bos.write(buffer, 0, len);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 获得字节数组输出流中的字节数组并返回
		return bos.toByteArray();
	}

	/**
	 * 读取xml文件，controllerId换成默认控制器后重新生成xml，不写数据库
	 */
	public byte[] XmlToDatabaseResetfor(Context context, String xml) {
		// Returns null only when the file cannot be opened. Otherwise the sections are parsed,
		// moved to the default controller and written back out, and no table is written; the only
		// stored change is the URL kept by ConfigManager.
		InputStream inputStream = getStream(xml);
		if (inputStream == null)
			return null;
		List<com.belvira.icontrol.xmlentities.Scene> scenes = GetXmlScenes(inputStream);
		List<SensorDef> sensorDefs = GetXmlSensorDefs(getStream(xml));
		List<ChannelDef> channelDefs = GetXmlChannelDefs(getStream(xml));
		List<ChannelGroupDef> channelGroupDefs = GetXmlChannelGroupDefs(getStream(xml));
		List<ChannelTemplates> channelTemplates = GetXmlChannelTemplates(getStream(xml));
		List<ControlMatch> controlMatches = GetXmlControlMatch(getStream(xml));
		List<Blocking> blockings = GetXmlBlocking(getStream(xml));
		List<Area> areas = GetXmlAreas(getStream(xml));
		List<DoorSenserDef> doorSenserDefs = GetXmlDoorSenserDefs(getStream(xml));
		// controllerId统一改为默认控制器的
		int controllerId = controllerManager.GetDefaultController().getControllerId();
		for (SensorDef sensorDef : sensorDefs) {
			sensorDef.setControllerId(controllerId);
		}
		for (ChannelDef channeldef : channelDefs) {
			channeldef.setControllerId(controllerId);
		}
		for (ChannelGroupDef channelgroupdef : channelGroupDefs) {
			channelgroupdef.setControllerId(controllerId);
		}
		for (DoorSenserDef doorsenserdef : doorSenserDefs) {
			doorsenserdef.setControllerId(controllerId);
		}

		// The URL from the file is both stored in ConfigManager and used to write the new XML.
		String url = getXMLUrl(getStream(xml));

		String version = GetXmlVersion(getStream(xml));
		ConfigManager.updateURL(url);
		Configuration configuration = new Configuration();
		configuration.setNamespace("http://www.vendor.example");
		configuration.setVersion(version);
		// Controllers come from the database, not from the file, so they match the controllerId
		// set above.
		configuration.setControllerDefs(getControllerDefs(context));
		configuration.setSensorDefs(sensorDefs);
		configuration.setChannelDefs(channelDefs);
		configuration.setChannelGroupDefs(channelGroupDefs);
		configuration.setDoorDefs(doorSenserDefs);
		configuration.setChannelTemplates(channelTemplates);
		configuration.setControlMatchs(controlMatches);
		configuration.setBlockingMatchs(blockings);
		configuration.setScenes(scenes);
		configuration.setAreas(areas);
		String xml2 = new ConfigurationXml(url).writeXml(configuration);
		byte[] szResponse = null;
		try {
			// Encoded with Appstore.encodingstr; an unsupported encoding yields null.
			szResponse = xml2.getBytes(Appstore.encodingstr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return szResponse;
	}

	/**
	 * 以下方法只是将数据导入到数据库，并不会进行导出操作
	 * 
	 * @param context
	 * @param xml
	 * @return 总是false
	 */
	public boolean XmlToDatabaseResets(Context context, String xml) {
		// 首先清空所有的数据库！
		ClearAllDataFromDataBase();
		// Unlike XmlToDatabaseReset, controllers stay as they are and the sections are written
		// straight after the wipe, with no mode, CT area or virtual address handling.
		List<com.belvira.icontrol.xmlentities.Scene> scenes = GetXmlScenes(getStream(xml));
		List<SensorDef> sensorDefs = GetXmlSensorDefs(getStream(xml));
		List<ChannelDef> channelDefs = GetXmlChannelDefs(getStream(xml));
		List<ChannelGroupDef> channelGroupDefs = GetXmlChannelGroupDefs(getStream(xml));
		List<ChannelTemplates> channelTemplates = GetXmlChannelTemplates(getStream(xml));
		List<ControlMatch> controlMatches = GetXmlControlMatch(getStream(xml));
		List<Blocking> blockings = GetXmlBlocking(getStream(xml));
		List<Area> areas = GetXmlAreas(getStream(xml));
		getStream(xml);
		ControllerConverter controllerConverter = new ControllerConverter(
				context);
		List<DoorSenserDef> doorSenserDefs = GetXmlDoorSenserDefs(getStream(xml));
		String url = getXMLUrl(getStream(xml));
		String version = GetXmlVersion(getStream(xml));
		List<hongwai> hongwaiList = GetAllHongwai(getStream(xml));
		List<HongwaiYingsheSQLEntity> hongwaiYingsheSQLEntities = GetAllHongwaiYingshe(getStream(xml));
		// The URL and version are stored before the data, both taken from the same file.
		ConfigManager.updateURL(url);
		ConfigManager.UpdateVersion(version);
		// 重新拿到所有控制器
		List<Controller> controllerDtos = controllerManager.GetAllControllers();
		// Sensors, channels and groups are tied to the stored default controller.
		int controllerId = controllerManager.GetDefaultController()
				.getControllerId();
		new SensorConverter(context).XmlToDatabase(sensorDefs, controllerDtos,
				controllerId, 1);

		List<ChannelGroupItem> channelGroupItems = new ChannelConverter(
				context).XmlToDatabase(channelDefs, controllerDtos,
				controllerId);
		new ChannelGroupConverter(context).XmlToDatabase(channelGroupDefs,
				channelGroupItems, controllerDtos, controllerId);

		new ChannelTemplateConverter(context)
				.XmlToDatabase(channelTemplates);
		new ControlMatchConverter(context).XmlToDatabase(controlMatches);
		new AreaConverter(context).XmlToDatabase(areas);
		// map was refreshed by the wipe at the start.
		new SceneConverter(context).XmlToDatabase(scenes, map);
		new BlockingConverter(context).XmlToDatabase(blockings);
		hongwaiXmlService.XmlToDatabase(hongwaiList);
		hongwaiXmlService
				.XmlToDatabaseByHongwaiYingshe(hongwaiYingsheSQLEntities);
		shortCutManager.UpdateShortCut1();
		return false;
	}

	/**
	 * 将Configuration中的数据写入数据库
	 * 
	 * @param context
	 * @param configuration
	 */
	public void putdata(Context context, Configuration configuration) {
		// Writes a Configuration into the tables without clearing them first, and skips optional
		// sections that are null. Sensors go through XmlToDatabase2, and the scene step receives
		// whatever map the last clear on this instance recorded, or null if none ran.
		List<Controller> controllerDtos = controllerManager.GetAllControllers();
		int controllerId = controllerManager.GetDefaultController().getControllerId();
		new SensorConverter(context).XmlToDatabase2(configuration.getSensorDefs(), controllerDtos, controllerId, 1);
		List<ChannelGroupItem> channelGroupItems = new ChannelConverter(context).XmlToDatabase(configuration.getChannelDefs(), controllerDtos, controllerId);
		if (configuration.getChannelGroupDefs() != null) {
			new ChannelGroupConverter(context).XmlToDatabase(configuration.getChannelGroupDefs(), channelGroupItems, controllerDtos, controllerId);
		}
		if (configuration.getChannelTemplates() != null) {
			new ChannelTemplateConverter(context).XmlToDatabase(configuration.getChannelTemplates());
		}
		if (configuration.getControlMatchs() != null) {
			new ControlMatchConverter(context).XmlToDatabase(configuration.getControlMatchs());
		}
		AreaConverter areaConverter = new AreaConverter(context);
		if (configuration.getAreas() != null) {
			areaConverter.XmlToDatabase(configuration.getAreas());
		}
		if (configuration.getCtareas() != null) {
			areaConverter.XmlToDatabaseByCT(configuration.getCtareas(), configuration.getChannelDefs());
		}
		new SceneConverter(context).XmlToDatabase(configuration.getScenes(), map);
		new BlockingConverter(context).XmlToDatabase(configuration.getBlockingMatchs());
		// 将版本更新一下
		if (configuration.getVersion() != null) {
			ConfigManager.UpdateVersion(configuration.getVersion());
		}

		// 更新conModel的数据库
		if (configuration.getConModelEntities() != null) {
			// Modes are written with false, the flag that XmlToDatabaseReset passes as
			// xunigenghuan.
			conModelXmlService.XmlToDatabase(configuration.getConModelEntities(), false);
		}
	}

	/**
	 * 拿到所有模式
	 */
	private ArrayList<ConModelEntity> GetConModel() {
		// Reverse of setConModelEntities for export: addresses stored in the mode tables are
		// turned back into database ids. A lookup that returns id 0 counts as not found and keeps
		// the address.
		ArrayList<ConModelEntity> models = controlModelManager.GetAllConModelEntitys();
		for (int i = 0; i < models.size(); i++) {
			ConModelEntity conModelEntity = models.get(i);
			String gateway = conModelEntity.getGateway();
			// An empty or literal "null" gateway is exported as "00000000".
			if (StringTool.getIsNull(gateway) || "null".equalsIgnoreCase(gateway)) {
				gateway = "00000000";
			}
			conModelEntity.setGateway(gateway);
			if (!StringTool.getIsNull(conModelEntity.getWindow())) {
				switch (conModelEntity.getModelType()) {
				case 2:
					Sensor sensor = sensorManager.GetSensor(conModelEntity.getWindow());
					if (sensor.getSensorId() != 0) {
						conModelEntity.setWindow("" + sensor.getSensorId());
					}
					break;

				case 4:
					// A window shorter than 8 characters gets windowtype 2 and is kept as it is; a
					// longer one found as a sensor becomes that sensor's id, with windowtype 1.
					if (conModelEntity.getWindow().length() < 8) {
						conModelEntity.windowtype = 2;
					} else {
						Sensor sensorw = sensorManager.GetSensor(conModelEntity.getWindow());
						if (sensorw.getSensorId() != 0) {
							conModelEntity.windowtype = 1;
							conModelEntity.setWindow("" + sensorw.getSensorId());
						}
					}
					break;
				case 6:
					Channel channel = channelManager.GetChannel(conModelEntity.getWindow());
					if (channel.getChannelId() != 0) {
						conModelEntity.setWindow("" + channel.getChannelId());
					}
					break;

				default:
					break;
				}
			}
			ArrayList<ConModelItemEntity> llist = controlModelItemManager.GetAllConModelItemEntitysBycontrolmodelid(conModelEntity.getControlmodelid());
			for (int j = 0; j < llist.size(); j++) {
				// Each item has its own try, so a failing entry is skipped and the rest are still
				// converted.
				try {
					ConModelItemEntity conModelItemEntity = llist.get(j);
					// When the address is empty and spare1 holds an id shorter than 8 characters,
					// that sensor's address is loaded first. Either way, the address then becomes
					// the id of the sensor found for it; for example, spare1 "15" with no address
					// gives sensor 15's address, then "15" if that sensor exists.
					if (conModelItemEntity.getSpare1() != null && StringTool.getIsNull(conModelItemEntity.getAddress()) && conModelItemEntity.getSpare1().length() < 8) {
						int sensorID = Integer.parseInt(conModelItemEntity.getSpare1());
						Sensor sensor = sensorManager.GetSensor(sensorID);
						conModelItemEntity.setAddress(sensor.getAddress());
					}
					Sensor sensor = sensorManager.GetSensor(conModelItemEntity.getAddress());
					conModelItemEntity.setAddress("" + sensor.getSensorId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			conModelEntity.setList(llist);
			List zlist = controlModelZiItemManager.GetAllConModelItemEntitysBycontrolmodelid(conModelEntity.getControlmodelid());
			for (int j = 0; j < zlist.size(); j++) {
				try {
					ConModelItemEntity conModelItemEntity = (ConModelItemEntity) zlist.get(j);
					if (conModelItemEntity.getSpare1() != null && StringTool.getIsNull(conModelItemEntity.getAddress()) && conModelItemEntity.getSpare1().length() < 8) {
						int sensorID = Integer.parseInt(conModelItemEntity.getSpare1());
						Sensor sensor = sensorManager.GetSensor(sensorID);
						conModelItemEntity.setAddress(sensor.getAddress());
					}
					Sensor sensor = sensorManager.GetSensor(conModelItemEntity.getAddress());
					conModelItemEntity.setAddress("" + sensor.getSensorId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			conModelEntity.setZilist(zlist);
			conModelEntity.setChannellist(controlModelChanneManager.GetAllConModelItemEntitysBycontrolmodelid(conModelEntity.getControlmodelid()));
			// Runs between attaching the channel list and the loops that rewrite the channel and
			// sensor list entries.
			conModelEntity.setZengqaingSensors();
			List<ConModelItemEntity> channellist = conModelEntity.getChannellist();
			// Channel list entries are resolved the same way, through channelManager, to channel
			// ids.
			for (int j = 0; j < channellist.size(); j++) {
				try {
					ConModelItemEntity conModelItemEntity = channellist.get(j);
					if (conModelItemEntity.getSpare1() != null && StringTool.getIsNull(conModelItemEntity.getAddress()) && conModelItemEntity.getSpare1().length() < 8) {
						int sensorID = Integer.parseInt(conModelItemEntity.getSpare1());
						Channel channel = channelManager.GetChannel(sensorID);
						conModelItemEntity.setAddress(channel.getAddress());
					}
					Channel channel = channelManager.GetChannel(conModelItemEntity.getAddress());
					conModelItemEntity.setAddress("" + channel.getChannelId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			for (int j = 0; j < conModelEntity.getSensorlist().size(); j++) {
				try {
					ConModelItemEntity conModelItemEntity = (ConModelItemEntity) conModelEntity.getSensorlist().get(j);
					if (conModelItemEntity.getSpare1() != null && StringTool.getIsNull(conModelItemEntity.getAddress()) && conModelItemEntity.getSpare1().length() < 8) {
						int sensorID = Integer.parseInt(conModelItemEntity.getSpare1());
						Sensor sensor = sensorManager.GetSensor(sensorID);
						conModelItemEntity.setAddress(sensor.getAddress());
					}
					Sensor sensor = sensorManager.GetSensor(conModelItemEntity.getAddress());
					conModelItemEntity.setAddress("" + sensor.getSensorId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Condition rows are attached as stored, without conversion.
			conModelEntity.setTiaojianlist(controlModelTiaojianManager.GetAllConModelTiaojianEntitysBycontrolmodelid(conModelEntity.getControlmodelid()));
		}
		return models;
	}

	/**
	 * 拿到所有模式xml
	 */
	private ArrayList<ConModelEntity> GetAllConModel(byte[] xmlbyte) {
		InputStream is = new ByteArrayInputStream(xmlbyte);
		return conModelXmlService.GetAllConModel(is);
	}

	private ArrayList<ConModelEntity> GetAllConModel(InputStream xmlbyte) {
		return conModelXmlService.GetAllConModel(xmlbyte);
	}

	/**
	 * Hands the stream to conModelXmlService, which keeps whatever it parses; XmlToDatabaseReset
	 * calls it only when no virtual replacement is done.
	 */
	private void GetAllSubCof(InputStream xmlbyte) {
		conModelXmlService.GetAllSubCof(xmlbyte);
	}

	/**
	 * 映射
	 */
	private List<HongwaiYingsheSQLEntity> GetHongwaiYingShe() {
		return hongwaiYingsheManager.GetAllData();
	}

	private List<HongwaiMakuSQLEntity> GetHongwaiMaku() {
		List<HongwaiMakuSQLEntity> hongwaiMakuList = hongwaiMakuManager
				.GetAllData();
		// Logs the row count before returning every hongwaiMaku row.
		DebugLog.E_Z("=arrayList==" + hongwaiMakuList.size());
		return hongwaiMakuList;
	}

	private List<BeiguangZhuangtaiEntity> GetBeiguangZhuangtais() {
		// Returns null when BeiguangTypeUtil.IsNewBeiguangExistence reports false, so the exported
		// configuration then has no Beiguang state list.
		if (!BeiguangTypeUtil.IsNewBeiguangExistence(context)) {
			return null;
		}
		List<BeiguangZhuangtaiEntity> beiguangZhuangtaiEntities = beiguangZhuangtaiManager.GetAllList();
		DebugLog.E_Z("=arrayList==" + beiguangZhuangtaiEntities.size());
		return beiguangZhuangtaiEntities;
	}

}
