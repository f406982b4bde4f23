/*
 * Stores parsed channel groups and links their member channels to them. For each group definition
 * it resolves the controller and writes the group row. It then walks the group's channels and adds
 * a group item for each channel and passage pair that has no item yet. Item IDs come from the
 * database maximum read before each add, so each stored item takes the next ID. An exception
 * prints its stack trace, is logged and stops the remaining groups, leaving those already written.
 */
package com.belvira.icontrol.converter;

import android.content.Context;
import android.util.Log;

import com.belvira.icontrol.businesslogic.ChannelGroupItemManager;
import com.belvira.icontrol.businesslogic.ChannelGroupManager;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.ChannelGroupItem;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.xmlentities.ChannelDef;
import com.belvira.icontrol.xmlentities.ChannelGroupDef;
import com.belvira.tools.StringTool;

import java.util.List;

public class ChannelGroupConverter {
	
	private Context context = null;
	private ChannelGroupManager channelGroupManager = null;
	private ChannelGroupItemManager channelGroupItemManager = null;
	private ChannelManager channelManager=null;
			
	public ChannelGroupConverter(Context _context){
		context = _context;
		channelGroupManager = new ChannelGroupManager(context);
		channelGroupItemManager=new ChannelGroupItemManager(context);
		channelManager = new ChannelManager(context); 
	}
	
	/**
	 * 将xml实体的分组部分写入Database
	 */
	@SuppressWarnings("unused")
	public void XmlToDatabase(List<ChannelGroupDef> channelGroupDefs,List<ChannelGroupItem> channelGroupItems,List<Controller> controllers,int default_controllerid){
		try {
			//setp 1. 将分组数据，写入Database	
			for (int i = 0; i < channelGroupDefs.size(); i++) {
				ChannelGroup channelGroup = new ChannelGroup();
				//是否属于本地控制器
				boolean isDefault = false;
				// A group whose controller ID is not among the given controllers is assigned to
				// default_controllerid.
				for (Controller c : controllers) {
					if(channelGroupDefs.get(i).getControllerId() == c.getControllerId()){
						isDefault = true;
						break;
					}
				}
				if(isDefault){
					channelGroup.setControllerId(channelGroupDefs.get(i).getControllerId());
				}else{
					//若文件不属于本地控制器，则直接导入到当前控制器中。
					channelGroup.setControllerId(default_controllerid);
				}				
				channelGroup.setChannelGroupId(Integer.parseInt(channelGroupDefs.get(i).getId()));
				channelGroup.setName(channelGroupDefs.get(i).getName());				
				channelGroup.setDescription(channelGroupDefs.get(i).getDescription());
				// The type string is parsed as hexadecimal, so 1F gives 31, and a bad value throws
				// and ends the import.
				channelGroup.setChannelType(Integer.valueOf(channelGroupDefs.get(i).getType(),16));
				channelGroup.setAddress(channelGroupDefs.get(i).getAddr());
				
				channelGroupManager.AddChannelGroup(channelGroup);
				
				//step 2将导入的分组内的设备添加通道关联组
				List<ChannelDef> channels_of_group = channelGroupDefs.get(i).getChannels();
				if(channels_of_group!=null){
					for (int j = 0; j < channels_of_group.size(); j++) {
						String channelId = channels_of_group.get(j).getId();
						// Members whose ID getIsNull reports as missing are skipped.
						if(!StringTool.getIsNull(channelId)){
							int _channelId = Integer.parseInt(channelId);
							//获取通道信息，如果未关联则关联到组中。
							ChannelGroupItem m_ChannelGroupItem= channelGroupItemManager.GetChannelGroupItem(_channelId,channels_of_group.get(j).Passage);
							// A channel and passage pair that already has an item keeps it, even
							// if that item points at another group. Only a missing item, or one
							// with ID 0, leads to a new link.
							if(m_ChannelGroupItem==null ||m_ChannelGroupItem.getItemId()==0){
								// Read on each pass because every new item is stored at once, so
								// consecutive links get consecutive IDs.
								int itemId = channelGroupItemManager.GetMaxId();
								//添加到相应的分组里
								ChannelGroupItem channelGroupItem = new ChannelGroupItem();
								channelGroupItem.setChannelId(_channelId);
								channelGroupItem.setChannelGroupId(Integer.parseInt(channelGroupDefs.get(i).getId()));
								channelGroupItem.setPassage(channels_of_group.get(j).Passage);
								channelGroupItem.setItemId(itemId + 1);

								channelGroupItemManager.AddChannelGroupItem(channelGroupItem);
							}
							
						}
					}
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("DB", "写入Channel Group出错 > " + e.getMessage());
		}
	}
	
	public void DatabaseToXml(){
		
	}	
	
	
}
