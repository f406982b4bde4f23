/*
 * Turns parsed channel definitions into channel rows and gathers their group memberships. Each
 * definition is stored at once through the channel manager. The group items are only built and
 * returned, so the caller must store them, and their IDs start one above the current maximum in
 * the group item table. A definition whose ID cannot be parsed is skipped, but any other exception
 * ends the loop and returns the items built so far.
 */
package com.belvira.icontrol.converter;

import android.content.Context;
import android.util.Log;

import com.belvira.icontrol.businesslogic.ChannelGroupItemManager;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroupItem;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.icontrol.xmlentities.ChannelDef;
import com.belvira.tools.StringTool;
import com.belvira.tools.commonTool;

import java.util.ArrayList;
import java.util.List;

public class ChannelConverter {
	
	private Context context = null;
	private ChannelManager channelManager = null;
	private ChannelGroupItemManager channelGroupItemManager = null;
	
	public ChannelConverter(Context _context){
		context = _context;
		channelManager = new ChannelManager(context);
		channelGroupItemManager =new ChannelGroupItemManager(context);
	}
	
	/**
	 * 将xml实体的设备部分写入Database
	 */
	public List<ChannelGroupItem> XmlToDatabase(List<ChannelDef> m_Channels,List<Controller> controllers,int default_controllerid){
		
		List<ChannelGroupItem> channelGroupItems = new ArrayList<ChannelGroupItem>();
		try {
			//setp 1. 解析场景数据项，并将简单项装入实体Channel
			int itemId = 0,index=0;
			 
			for (int i = 0; i < m_Channels.size(); i++) {
				Channel m_Channel = new Channel();
				try {
					// A non-numeric channel ID skips only this definition, unlike other parse
					// failures, which reach the outer catch.
					m_Channel.setChannelId(Integer.parseInt(m_Channels.get(i).getId()));
				} catch (Exception e) {
					continue;
				}
				//是否属于本地控制器
				boolean isDefault = false;
				// A controller ID not found among the given controllers is replaced by
				// default_controllerid.
				for (Controller c : controllers) {
					if(m_Channels.get(i).getControllerId() == c.getControllerId()){
						isDefault = true;
						break;
					}
				}
				if(isDefault){
					m_Channel.setControllerId(m_Channels.get(i).getControllerId());
				}else{
					//若文件不属于本地控制器，则直接导入到当前控制器中。
					m_Channel.setControllerId(default_controllerid);
				}
				m_Channel.setName(m_Channels.get(i).getName());
				m_Channel.setInitialstate(m_Channels.get(i).getInitialstate());
				m_Channel.setDescription(m_Channels.get(i).getDescription());
				// The type is read as hexadecimal, so 0A gives 10.
				m_Channel.setChannelType(Integer.valueOf(m_Channels.get(i).getType(), 16));
				m_Channel.setNetid(m_Channels.get(i).getNetId());
				m_Channel.setAddress(m_Channels.get(i).getAddress());
				
				//窗帘延时时长 重新写入Param
				if(!StringTool.getIsNull(m_Channels.get(i).Param)){
					m_Channel.setParam(m_Channels.get(i).Param);
				}
				//补偿，为空时默认0
				if(commonTool.getIsNull(m_Channels.get(i).getCompensation())){
					m_Channel.setCompensation("0");	
				}else{
					m_Channel.setCompensation(m_Channels.get(i).getCompensation());
				}
				if(!commonTool.getIsNull(m_Channels.get(i).getMaxPosition()))
				{
					try{
					// A maximum position, when present, replaces the description set above.
					m_Channel.setDescription(m_Channels.get(i).getMaxPosition());
					}catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
				channelManager.AddChannel(m_Channel);

				//备光通道不加入分组
				if(!SensorType.isBeiguang(m_Channel.getChannelType())){
					if(m_Channels.get(i).getGroupId()!=null && m_Channels.get(i).getGroupId().length()>0 ){
						//处理分组逻辑
						ChannelGroupItem cgItem = new ChannelGroupItem();
						// The database maximum is read only for the first item, because none of
						// these items are stored here. Later items count up locally, so a maximum
						// of 7 yields 8, 9 and 10.
						if(index==0){
							itemId = channelGroupItemManager.GetMaxId() + 1;
						}else{
							itemId+=1;
						}
						cgItem.setItemId(itemId);
						cgItem.setChannelGroupId(Integer.parseInt(m_Channels.get(i).getGroupId()));
						cgItem.setChannelId(m_Channel.getChannelId());	
						channelGroupItems.add(cgItem);
						index++;
					}
				}
			}				
		} catch (Exception e) {
			Log.v("DB", "写入Channel出错 > " + e.getMessage());
		}
		
		return channelGroupItems;
	}
	
	public void DatabaseToXml(){
		
	}	
}
