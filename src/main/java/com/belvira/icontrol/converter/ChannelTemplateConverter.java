/*
 * Replaces the stored equipment with the equipment from all parsed templates, keeping the
 * temperature and state of old entries whose names match. Existing rows are read before all of
 * them are deleted, because the old values are needed afterwards. Each new entry is then added one
 * at a time.
 */
package com.belvira.icontrol.converter;

import android.content.Context;

import com.belvira.icontrol.businesslogic.ApplianceManager;
import com.belvira.icontrol.entities.Equipment;
import com.belvira.icontrol.xmlentities.ChannelTemplates;

import java.util.ArrayList;
import java.util.List;

public class ChannelTemplateConverter {

	private Context context = null;
	private ApplianceManager equipmentManager = null;
	
	public ChannelTemplateConverter(Context _context){
		context = _context;
		equipmentManager = new ApplianceManager(context);
	}
	
	/**
	 * 将xml实体的设备模板部分写入Database
	 */
	public void XmlToDatabase(List<ChannelTemplates> m_appliances){
		try {
			List<Equipment> newEquipements=new ArrayList<Equipment>();
			List<Equipment> existEquipements=new ArrayList<Equipment>();
			
			for (int i = 0; i < m_appliances.size(); i++) {
				List<Equipment> equipemnt_channels = m_appliances.get(i).getAppliance();
				int count = m_appliances.get(i).getAppliance().size();
				//收集所有模板中的设备
				for (int j = 0; j < count; j++) {	
					newEquipements.add( equipemnt_channels.get(j) );
				}
			}
			
			existEquipements = equipmentManager.GetAllsEquipments();
			equipmentManager.deteleAllEquipment();//清除原有设备
			
			int existCount = existEquipements.size();
			int newEqupCount = newEquipements.size();
			
			for (int i = 0; i < newEqupCount; i++) {
				String eName = newEquipements.get(i).getName();
				// The inner loop has no break, so with duplicate names the last matching old entry
				// supplies the values. An entry with no match keeps its own temperature and state.
				for (int j = 0; j < existCount; j++) {
					if( eName.equals(existEquipements.get(j).getName()) ){
						newEquipements.get(i).setTemperature(
								existEquipements.get(j).getTemperature());
						
						newEquipements.get(i).setState(
								existEquipements.get(j).getState());	
					}
				}
				equipmentManager.AddEquipment(newEquipements.get(i));
			}

		} catch (Exception e) {
			// Errors only print a stack trace, and whatever was already deleted or added stays as
			// it is.
			e.printStackTrace();
		}
	}
	
	public void DatabaseToXml(){
		
	}	
}
