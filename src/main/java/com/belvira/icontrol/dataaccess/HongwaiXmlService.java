/*
 * Turns infrared configuration XML into entity lists and stores those lists in the local database,
 * in three pairs of methods: infrared names, button mappings and the code library. Each Get method
 * pulls through one stream with XmlPullParser and collects one entity per item element, but only
 * while the matching list element is open. The matching XmlToDatabase method then clears its table
 * and inserts the parsed entities. Every method catches its own exceptions and logs them, so
 * callers never see a parse or database failure.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.HongwaiMakuSQLEntity;
import com.belvira.tuisong.entity.HongwaiYingsheSQLEntity;
import com.belvira.tuisong.entity.hongwai;
import com.belvira.tuisong.sql.HongwaiMakuManager;
import com.belvira.tuisong.sql.HongwaiManager;
import com.belvira.tuisong.sql.HongwaiYingsheManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 红外配置的XML导入接口
 * 
 */
public class HongwaiXmlService {
	/**
	 * Owns the button-mapping table, which XmlToDatabaseByHongwaiYingshe clears and refills.
	 */
	private HongwaiYingsheManager hongwaiYingsheManager;
	/**
	 * Owns the code-library table, which XmlToDatabaseByHongwaiMaku clears and refills.
	 */
	private HongwaiMakuManager hongwaiMakuManager;
	/**
	 * Kept so that XmlToDatabase can build a ChannelManager on each call.
	 */
	private Context context;
	/**
	 * Owns the infrared-name table, which XmlToDatabase clears, numbers and refills.
	 */
	private HongwaiManager	mananger;

	/**
	 * All three managers are built once here from the same context and reused by every write
	 * method.
	 */
	public HongwaiXmlService(Context context) {
		this.context = context;
		mananger = new HongwaiManager(context);
		hongwaiYingsheManager = new HongwaiYingsheManager(context);
		hongwaiMakuManager = new HongwaiMakuManager(context);
	}

	/**
	 * 取得所有红外数据
	 * 
	 * @return 解析出的红外列表
	 */
	public List<hongwai> GetAllHongwai(InputStream xml) {
		// Starts empty, so a stream with no InfraredNameList element, or one that fails before it,
		// yields an empty list rather than null.
		List<hongwai> list = new ArrayList<hongwai>();
		try {

			XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
																// （拉数据器）

			pullParser.setInput(new InputStreamReader(xml));
			int event = pullParser.getEventType(); // 开始事件
			hongwai curriculum = null;

			// True only between the start and end tags of InfraredNameList, so InfraredName
			// elements outside it are ignored.
			boolean b = false;
			while (event != XmlPullParser.END_DOCUMENT) {
				// Events such as text and start of document have no name, so the null check lets
				// only tag events reach the switch.
				String elename = pullParser.getName();
				if (elename != null) {
					switch (event) {
					case XmlPullParser.START_TAG:
						if ("InfraredNameList".equalsIgnoreCase(elename)) {
							// The list is replaced at each InfraredNameList start tag, so items
							// from an earlier list are dropped; the last list in the stream wins.
							list = new ArrayList<hongwai>();
							b = true;
						}
						if (b && "InfraredName".equalsIgnoreCase(elename)) {
							curriculum = new hongwai();
							if (pullParser.getAttributeValue(null, "channelID") != null) {
								String id_temp = pullParser.getAttributeValue(null, "channelID");
								// A blank channelID leaves the default id in place, and that id is
								// only used later for the channel lookup.
								if (StringTool.getIsNull(id_temp) == false) {
									curriculum.setId(Integer.parseInt(id_temp));
								}
							}
							// Unlike the type and ConfigData attributes, these three are set
							// straight away, so a missing attribute stores null.
							curriculum.setPositionID(pullParser.getAttributeValue(null, "positionID"));
							
							curriculum.setAddress(pullParser.getAttributeValue(null, "address"));
							curriculum.setPositionName(pullParser.getAttributeValue(null, "name"));
							if (pullParser.getAttributeValue(null, "type") != null) {
								String dev_Type = pullParser.getAttributeValue(null, "type");
								curriculum.setSpare1(dev_Type);
							}
							if (pullParser.getAttributeValue(null, "typeNumber") != null) {
								String TypeNumber = pullParser.getAttributeValue(null, "typeNumber");
								curriculum.setSpare2(TypeNumber);
							}
							
							if (pullParser.getAttributeValue(null, "ConfigData") != null) {
								String Config = pullParser.getAttributeValue(null, "ConfigData");
								curriculum.setConfigData(Config);
							}
							
						}
						break;
					case XmlPullParser.END_TAG:
						if (b) {
							if ("InfraredNameList".equalsIgnoreCase(elename)) {
								b = false;
							} else if ("InfraredName".equalsIgnoreCase(elename)) {
								// An item is added only when its end tag arrives, so an
								// InfraredName cut off by a parse error is never returned.
								if (curriculum != null) {
									list.add(curriculum);
								}

							}
						}
						break;
					}
				}

				event = pullParser.next(); // 下一个事件触发
			}
		} catch (XmlPullParserException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return list;
	}

	/**
	 * 将上料的文件注册到数据库
	 * 
	 * @param mHongwaiList 要写入的红外列表
	 */
	public void XmlToDatabase(List<hongwai> mHongwaiList) {

		try {

			// The old rows are deleted before anything is inserted, so an exception partway
			// through leaves the table holding only the entities written before it.
			mananger.DeleteHongWais();
			ChannelManager channelManager = new ChannelManager(context);
			// Read after the delete, so numbering continues from whatever maximum the manager
			// still reports.
			int max = mananger.GetMaxId();
			for (int i = 0; i < mHongwaiList.size(); i++) {
				hongwai ChannelDt = mHongwaiList.get(i);
				// The address is tried first; a missing channel or one with id 0 falls back to the
				// channelID parsed from the XML, and a match there overwrites the entity's address
				// with the channel's.
				Channel ch = channelManager.GetChannel(ChannelDt.getAddress());
				if (ch == null || ch.getChannelId() == 0) {// 如果addr没有，按channelid为准
					ch = channelManager.GetChannel(ChannelDt.getId());
					if (ch != null && ch.getChannelId() != 0) {
						ChannelDt.setAddress(ch.getAddress());
					}
				}
				// Each entity gets a fresh id; for example, if GetMaxId returns 5 and there are
				// three entities, they are stored as 6, 7 and 8, replacing the parsed channelID.
				max++;
				ChannelDt.setId(max);
				mananger.add_entity(ChannelDt);
			}
			// Logs the row count read back after all inserts.
			DebugLog.E_DPID("@hongwai@@@@@@@@@@" + mananger.GetAllHONGwais().size());
		} catch (Exception e) {
			Log.v("DB", "写入hongwai出错 > " + e.getMessage());
        }

		
	}
	
	/**
	 * 取得所有hongwai映射数据
	 * 
	 * @return 解析出的红外映射列表
	 */
	public List<HongwaiYingsheSQLEntity> GetAllHongwaiYingshe(InputStream xml) {
		// Follows the same parse pattern as GetAllHongwai, using InfraredMappingList and
		// InfraredMapping elements.
		List<HongwaiYingsheSQLEntity> list = new ArrayList<HongwaiYingsheSQLEntity>();
		try {

			XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
																// （拉数据器）

			pullParser.setInput(new InputStreamReader(xml));
			int event = pullParser.getEventType(); // 开始事件
			HongwaiYingsheSQLEntity curriculum = null;

			boolean b = false;
			while (event != XmlPullParser.END_DOCUMENT) {
				String elename = pullParser.getName();
				if (elename != null) {
					switch (event) {
					case XmlPullParser.START_TAG:
						if ("InfraredMappingList".equalsIgnoreCase(elename)) {
							list = new ArrayList<HongwaiYingsheSQLEntity>();
							b = true;
						}
						if (b && "InfraredMapping".equalsIgnoreCase(elename)) {
							curriculum = new HongwaiYingsheSQLEntity();
							if (pullParser.getAttributeValue(null, "channelID") != null) {
								String id_temp = pullParser.getAttributeValue(null, "channelID");
								if (StringTool.getIsNull(id_temp) == false) {
									curriculum.setChannelid(Integer.parseInt(id_temp));
								}
							}
							
							// EncodingType is parsed only when it is present and not blank;
							// otherwise the entity keeps its default.
							if (pullParser.getAttributeValue(null, "EncodingType") != null) {
								String id_temp = pullParser.getAttributeValue(null, "EncodingType");
								if (StringTool.getIsNull(id_temp) == false) {
									curriculum.setEncodingType(Integer.parseInt(id_temp));
								}
							}
							curriculum.setButtonCode(pullParser.getAttributeValue(null, "ButtonCode"));
							curriculum.setMappingButtonCode(pullParser.getAttributeValue(null, "MappingButtonCode"));
							
							
						}
						break;
					case XmlPullParser.END_TAG:
						if (b) {
							if ("InfraredMappingList".equalsIgnoreCase(elename)) {
								b = false;
							} else if ("InfraredMapping".equalsIgnoreCase(elename)) {
								if (curriculum != null) {
									list.add(curriculum);
								}

							}
						}
						break;
					}
				}

				event = pullParser.next(); // 下一个事件触发
			}
		} catch (XmlPullParserException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return list;
	}
	
	

	/**
	 *  将上料的文件注册到数据库
	 * 
	 * @param mHongwaiYingsheList 要写入的红外映射列表
	 */
	public void XmlToDatabaseByHongwaiYingshe(List<HongwaiYingsheSQLEntity> mHongwaiYingsheList) {

		try {

			// Every mapping row is removed first, so the table ends up with only this import's
			// entries.
			hongwaiYingsheManager.delete_all();	
			for (int i = 0; i < mHongwaiYingsheList.size(); i++) {
				HongwaiYingsheSQLEntity ChannelDt = mHongwaiYingsheList.get(i);
				// Entries whose channel id equals -1 are skipped; all others are inserted in list
				// order.
				if (ChannelDt.getChannelid() != -1)
					hongwaiYingsheManager.add_entity(ChannelDt);
			}
		
		} catch (Exception e) {
			Log.v("DB", "写入hongwai出错 > " + e.getMessage());
        }

		
	}
	
	/**
	 * 取得所有hongwai码库数据
	 * 
	 * @return 解析出的红外码库列表
	 */
	public List<HongwaiMakuSQLEntity> GetAllHongwaiMaku(InputStream xml) {
		// Same parse pattern again, with InfraredCodeList and InfraredCode as the list and item
		// elements.
		List<HongwaiMakuSQLEntity> list = new ArrayList<HongwaiMakuSQLEntity>();
		try {

			XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
																// （拉数据器）

			pullParser.setInput(new InputStreamReader(xml));
			int event = pullParser.getEventType(); // 开始事件
			HongwaiMakuSQLEntity curriculum = null;

			boolean b = false;
			while (event != XmlPullParser.END_DOCUMENT) {
				String elename = pullParser.getName();
				if (elename != null) {
					switch (event) {
					case XmlPullParser.START_TAG:
						if ("InfraredCodeList".equalsIgnoreCase(elename)) {
							list = new ArrayList<HongwaiMakuSQLEntity>();
							b = true;
						}
						if (b && "InfraredCode".equalsIgnoreCase(elename)) {
							curriculum = new HongwaiMakuSQLEntity();
							if (pullParser.getAttributeValue(null, "channelID") != null) {
								String id_temp = pullParser.getAttributeValue(null, "channelID");
								if (StringTool.getIsNull(id_temp) == false) {
									curriculum.setChannelid(Integer.parseInt(id_temp));
								}
							}
							
							// Here the integer attribute is named type, yet it is stored through
							// setEncodingType.
							if (pullParser.getAttributeValue(null, "type") != null) {
								String id_temp = pullParser.getAttributeValue(null, "type");
								if (StringTool.getIsNull(id_temp) == false) {
									curriculum.setEncodingType(Integer.parseInt(id_temp));
								}
							}
							
							// The Code attribute fills the button code, and it is null when the
							// attribute is absent.
							curriculum.setButtonCode(pullParser.getAttributeValue(null, "Code"));
							
							
						}
						break;
					case XmlPullParser.END_TAG:
						if (b) {
							if ("InfraredCodeList".equalsIgnoreCase(elename)) {
								b = false;
							} else if ("InfraredCode".equalsIgnoreCase(elename)) {
								if (curriculum != null) {
									list.add(curriculum);
								}

							}
						}
						break;
					}
				}

				event = pullParser.next(); // 下一个事件触发
			}
		} catch (XmlPullParserException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return list;
	}
	
	

	/**
	 * 将上料的文件注册到数据库
	 * 
	 * @param mHongwaiMakuList 要写入的红外码库列表
	 */
	public void XmlToDatabaseByHongwaiMaku(List<HongwaiMakuSQLEntity> mHongwaiMakuList) {

		try {

			// Clears the whole code library before inserting.
			hongwaiMakuManager.delete_all();	
			for (int i = 0; i < mHongwaiMakuList.size(); i++) {
				HongwaiMakuSQLEntity ChannelDt = mHongwaiMakuList.get(i);
				// Unlike the mapping import, no entry is filtered out here.
				hongwaiMakuManager.add_entity(ChannelDt);
			}
		
		} catch (Exception e) {
			Log.v("DB", "写入hongwai出错 > " + e.getMessage());
        }

		
	}
	
	
}
