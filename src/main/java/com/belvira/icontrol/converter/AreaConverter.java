/*
 * Writes parsed area definitions into the database through managers that the constructor builds
 * from one context. XmlToDatabase puts the default area first and gives it ID 1 and order 1. It
 * numbers the other areas, and their channel and sensor rows, from the current maximum IDs, and
 * writes each area row after its items. XmlToDatabaseByCT keeps the area IDs from the input,
 * writes channel rows through the CT managers and derives an area type from the channel
 * definitions. An exception ends the current method and is only logged, so rows already written
 * stay in place.
 */
package com.belvira.icontrol.converter;

import android.content.Context;
import android.util.Log;

import com.belvira.icontrol.businesslogic.AreaChannelItemManager;
import com.belvira.icontrol.businesslogic.AreaManager;
import com.belvira.icontrol.businesslogic.AreaSensorItemManager;
import com.belvira.icontrol.businesslogic.CTAreaChannelItemManager;
import com.belvira.icontrol.businesslogic.CTAreaManager;
import com.belvira.icontrol.entities.AreaChannelItem;
import com.belvira.icontrol.entities.AreaSensorItem;
import com.belvira.icontrol.xmlentities.Area;
import com.belvira.icontrol.xmlentities.ChannelDef;
import com.belvira.icontrol.xmlentities.ChannelDefItem;
import com.belvira.icontrol.xmlentities.EventLogic;
import com.belvira.icontrol.xmlentities.Parameter;
import com.belvira.icontrol.xmlentities.Sensor;
import com.belvira.tools.StringTool;

import java.util.Iterator;
import java.util.List;

public class AreaConverter {
	
	private Context context = null;
	private AreaManager areaManager = null;
	private CTAreaManager ctareaManager = null;
	private CTAreaChannelItemManager ctAreaChannelItemManager = null;
	private AreaChannelItemManager areaChannelItemManager = null;
	private AreaSensorItemManager areaSensorItemManager = null;
	
	public AreaConverter(Context _context){
		context = _context;
		areaManager = new AreaManager(context);
		ctareaManager = new CTAreaManager(context);
		ctAreaChannelItemManager = new CTAreaChannelItemManager(context);
		areaChannelItemManager = new AreaChannelItemManager(context);
		areaSensorItemManager = new AreaSensorItemManager(context);
	}
	
	/**
	 * 将xml实体的区域部分写入Database
	 */
	public void XmlToDatabase(List<Area> m_areas){
		// Same as passing false, and the default area is still added when the list lacks one.
		XmlToDatabase(m_areas, false);
	}
	public void XmlToDatabase(List<Area> m_areas, boolean forceAddDefaultArea){
		try {
			//setp 1. 解析场景数据项，并将简单项装入实体Area
			boolean hasDefaultArea=false;
			// Moves the first area with the default name to index 0, changing the caller's list in
			// place, so that list must be mutable. Example: in [A, B, D] with D at index 2, add
			// gives [D, A, B, D] and remove(3) drops the old copy, leaving [D, A, B].
			for (int i = 0; i < m_areas.size(); i++) {
				if("所有灯".equalsIgnoreCase(m_areas.get(i).getName())){
					m_areas.add(0, m_areas.get(i));
					m_areas.remove(i+1);
					hasDefaultArea=true;
					break;
				}
			}
			
			// A list with no default area always forces one to be created, whatever the caller
			// passed.
			if(hasDefaultArea==false)
				forceAddDefaultArea=true;
			
			if(forceAddDefaultArea){
				areaManager.AddDefaultArea();
			}
			
			for (int i = 0; i < m_areas.size(); i++) {
				com.belvira.icontrol.entities.Area m_area = 
						new com.belvira.icontrol.entities.Area();
				// Relies on AddArea at the end of the previous pass, so each area takes the next
				// free ID; if the maximum is 4, this area gets 5.
				m_area.setAreaId(areaManager.GetMaxId() + 1);
				if("所有灯".equalsIgnoreCase(m_areas.get(i).getName()))
				{
					m_area.setAreaId(1);//默认所有灯保持ID为1
				}
				
				m_area.setName(m_areas.get(i).getName());
				m_area.setDescription(m_areas.get(i).getDescription());
				// A display value other than yes or no leaves the entity's own default, while a
				// null display throws and ends the import.
				if(m_areas.get(i).getDisplay().equals("yes"))
					m_area.setDisplay(true);
				if(m_areas.get(i).getDisplay().equals("no"))
					m_area.setDisplay(false);
				if(!StringTool.getIsNull(m_areas.get(i).getAddr()))
					m_area.setAddr(m_areas.get(i).getAddr());
				
				// Order follows list position after the reordering, so the default area gets order
				// 1.
				m_area.setOrders(i+1);
				//setp 2. 将一对多数据项装入DatabaseAccess
				if(m_areas.get(i).getChannels() != null){
					for (int j = 0; j < m_areas.get(i).getChannels().size(); j++) {
						AreaChannelItem m_areaChannelItem = new AreaChannelItem();
						// Each row is stored before the next maximum is read, so item IDs rise by
						// one per stored row.
						m_areaChannelItem.setItemId(areaChannelItemManager.GetMaxItemId() + 1);
						m_areaChannelItem.setAreaId(m_area.getAreaId());
						m_areaChannelItem.setChannelId(Integer.parseInt(m_areas.get(i).getChannels().get(j).getChannelId()));
						// Channel ID 0 stores no row, and a non-numeric ID throws and stops the
						// import.
						if(m_areaChannelItem.getChannelId() != 0) {
							m_areaChannelItem.setChannelType(m_areas.get(i).getChannels().get(j).getChannelType());
							m_areaChannelItem.setPassage(m_areas.get(i).getChannels().get(j).subchan);
							
							areaChannelItemManager.AddAreaChannelItem(m_areaChannelItem);
						}
					}
				}
				
				
				//setp 3 将场景传感器事件数据项装入Database
				if(m_areas.get(i) != null && m_areas.get(i).getSensors() != null){
					for (int j = 0; j < m_areas.get(i).getSensors().size(); j++) {
						// One sensor row is stored per parameter of each event logic of each
						// sensor, so 2 logics with 3 parameters each give 6 rows.
						for (int k = 0; k < m_areas.get(i).getSensors().get(j).getEventLogics().size(); k++) {
							List<Parameter> tParameters = m_areas.get(i).getSensors().get(j).getEventLogics().get(k).getParameters();
							for (int l = 0; l < tParameters.size(); l++) {
								AreaSensorItem m_areaSensorItem = new AreaSensorItem();
								m_areaSensorItem.setItemId(areaSensorItemManager.GetMaxItemId() + 1);
								m_areaSensorItem.setAreaId(m_area.getAreaId());
								m_areaSensorItem.setSensorId(Integer.parseInt(m_areas.get(i).getSensors().get(j).getSensorId()));
								m_areaSensorItem.setEventLogic(m_areas.get(i).getSensors().get(j).getEventLogics().get(k).getValue());
								
								
								List<String> tParams = tParameters.get(l).getParam();
								String params = "";
								// Joins the values with a trailing separator that is trimmed
								// below, so [a, b] builds a|b| and is stored as a|b.
								for (int m = 0; m < tParams.size(); m++) {
									params += tParams.get(m) + "|";
								}
								List<String> tStates = tParameters.get(l).getState();
								String states = "";
								for (int m = 0; m < tStates.size(); m++) {
									states += tStates.get(m) + "|";
								}
								
								// An empty param or state list leaves an empty string, which
								// is stored as it is.
								m_areaSensorItem.setParam(params.isEmpty() ? params : params.substring(0, params.length() - 1));
								m_areaSensorItem.setState(states.isEmpty() ? states : states.substring(0, states.length() - 1));
								
								//有延时时：eventLogic 和 param 设为 G1，state 存延时时间
								if(tParameters.get(l).getDelay()!=null
										&& tParameters.get(l).getDelay().length()>0 
										&& "01".equalsIgnoreCase(m_areas.get(i).getSensors().get(j).getEventLogics().get(k).getValue())
									){
									m_areaSensorItem.setEventLogic("G1");
									m_areaSensorItem.setParam("G1");//新增设备使用延时时 默认填写G1
									m_areaSensorItem.setState(tParameters.get(l).getDelay());//将延时存入掩码
								}
								
								
								areaSensorItemManager.AddAreaSensorItem(m_areaSensorItem);
							}
						}
					}
				}
				
				// When AddDefaultArea created the default area, its row already exists and is
				// updated rather than added again. If the caller passed false and the list held
				// the default area, that area is added with ID 1.
				if(m_area.getAreaId()==1 && forceAddDefaultArea)
					areaManager.UpdateArea(m_area);
				else
					areaManager.AddArea(m_area);
			}
		} catch (Exception e) {
			Log.v("DB", "写入Area出错 > " + e.getMessage());
		}
	}
	/**
	 * 将xml实体的区域部分写入Database
	 */
	public void XmlToDatabaseByCT(List<Area> m_areas,List<ChannelDef> channels){
		try {
			for (int i = 0; i < m_areas.size(); i++) {
				com.belvira.icontrol.entities.Area m_area = 
						new com.belvira.icontrol.entities.Area();
				// IDs come from the input, not from the database maximum, and a non-numeric ID
				// throws and ends the import.
				m_area.setAreaId(Integer.parseInt(m_areas.get(i).getId()));
				m_area.setName(m_areas.get(i).getName());
				
				m_area.setInitialct( m_areas.get(i).getInitialct() );
				
				m_area.setDescription(m_areas.get(i).getDescription());
				if(m_areas.get(i).getDisplay().equals("yes"))
					m_area.setDisplay(true);
				if(m_areas.get(i).getDisplay().equals("no"))
					m_area.setDisplay(false);
				m_area.setOrders(i+1);
				//setp 2. 将一对多数据项装入DatabaseAccess
				String ctAreaType = null;
				if(m_areas.get(i).getChannels() != null){
					for (int j = 0; j < m_areas.get(i).getChannels().size(); j++) {
						AreaChannelItem m_areaChannelItem = new AreaChannelItem();
						m_areaChannelItem.setItemId(ctAreaChannelItemManager.GetMaxItemId() + 1);
						m_areaChannelItem.setAreaId(m_area.getAreaId());
						m_areaChannelItem.setChannelId(Integer.parseInt(m_areas.get(i).getChannels().get(j).getChannelId()));
						
						//将通道的type 设置 为ChannelType。
						m_areaChannelItem.setChannelType(m_areas.get(i).getChannels().get(j).getChannelType());
						// Only the first channel that matches a definition sets the type, and
						// later channels cannot change it.
						if(ctAreaType == null)
						{
							for (ChannelDef channelDef : channels) {
								if(m_areas.get(i).getChannels().get(j).getChannelId().equals(channelDef.getId())){
									ctAreaType = channelDef.getType();
									break;
								}
							}
						}
						ctAreaChannelItemManager.AddAreaChannelItem(m_areaChannelItem);
					}
				}
				if(m_areas.get(i).getChannels() != null && m_areas.get(i).getChannels().size()> 0 && ctAreaType != null){
					// The type string is read as hexadecimal, so 1A gives 26. Areas with no
					// channels, or with no matching definition, get the fixed value 14558.
					m_area.setCtAreatype(Integer.parseInt(ctAreaType, 16));
				}else{
					m_area.setCtAreatype(14558);
				}
				ctareaManager.AddArea(m_area);
			}
		} catch (Exception e) {
			Log.v("DB", "写入Area出错 > " + e.getMessage());
		}
	}
	
	public void DatabaseToXml(){
		
	}	
	
}
