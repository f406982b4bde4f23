/*
 * Keeps a process-wide map from channel id to the last reported state string, and applies it to
 * the area and channel lists read from AreaManager. The singleton's constructor seeds every known
 * channel with "0000". It also registers a ControlBL listener that overwrites map entries whenever
 * a queryUnitStateResult arrives. RefreshAreas and QueryAllState only read the map and send no
 * query, so their values are only as recent as the last result delivered to the listener.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.datainterface.OnGetChannelStateListener;
import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.utilities.DebugLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceStateManager implements OnGetChannelStateListener {

	private static DeviceStateManager instance = null;
	private Context context;
	private ChannelManager channelManager = null;
	private AreaManager areaManager = null;
	private List<Channel> channelISO;
	private HashMap<Integer, String> channelImage;
	private ControlBL controlBL;

	/**
	 * The first call builds the shared manager, which registers its listener and reads all channels;
	 * later calls return the same instance.
	 */
	public static synchronized DeviceStateManager GetInstance(Context context) {
		// Only the first caller's context is kept; the context passed on any later call is
		// ignored.
		if (instance == null) {
			instance = new DeviceStateManager(context);
		}
		return instance;
	}

	private DeviceStateManager(Context context) {
		this.context = context;
		this.channelManager = new ChannelManager(this.context);
		this.areaManager = new AreaManager(this.context);
		controlBL=ControlBL.getInstance(this.context);
		channelISO=this.channelManager.GetAllChannels();
		channelImage = new HashMap<Integer, String>();
		// Seeding has to follow the GetAllChannels read above, because InitImage iterates
		// channelISO; each channel starts at "0000", which RefreshAreas parses as 0.
		InitImage();
		
		controlBL.addListener("DeviceStateManager", new IOperateListener() {
			
			@Override
			public void notify(OperateResultBase result) {
				if(result.getType()==OperateType.queryUnitStateResult){
					Map<Integer, String>channelStates=(Map<Integer, String>) result.getData();
					StringBuilder sBuilder=new StringBuilder();
					// The channel list is reloaded on every result, so channels added after
					// construction are cached as well; ids in the result with no matching channel
					// are dropped.
					channelISO=channelManager.GetAllChannels();
					for(int i=0;i<channelISO.size();i++){
						Channel channel=channelISO.get(i);
						int channelId=channel.getChannelId();
						if(channelStates.containsKey(channelId)){
							channelImage.put(channelId, channelStates.get(channelId));
							sBuilder.append(String.format("(%d) > %s,", channelId,channelStates.get(channelId)));
						}
					}
					DebugLog.ui(sBuilder.toString());
				}
			}
		});
	}

	private void InitImage() {
	
		for (Channel channel : channelISO) {
			channelImage.put(channel.getChannelId(), "0000");
		}
	}

	public List<Area> QueryAllState() {
		List<Area> areas=RefreshAreas();
		StringBuilder sBuilder=new StringBuilder();
		for(Area area:areas){
			List<Channel> channels=area.getChannels();
			
			for(Channel channel:channels){
				sBuilder.append(String.format("(%d)%s > %d,", channel.getChannelId(),channel.getName(),channel.getState()));
			}
		}
		
		DebugLog.ui(sBuilder.toString());
		return areas;
	}

	public List<Area> RefreshAreas() {
		List<Area> areas = this.areaManager.GetAllAreas();
		for(Area area:areas){
			List<Channel> channels=area.getChannels();
			for(Channel channel: channels){
				if (channelImage.containsKey(channel.getChannelId())) {
					String state = channelImage.get(channel.getChannelId());
					// Types 4101 and 4104 are capped at 100 and types 4097 and 12289 at 1, with no
					// lower bound; e.g. "150" on type 4101 gives 100, and "3" on type 4097 gives
					// 1. Other types keep their current state, and a non-numeric string makes
					// Integer.parseInt throw.
					if (channel.getChannelType() == 4101 || channel.getChannelType() == 4104) {
						int max = 100;
						int cur = Integer.parseInt(state);
						if (cur > max)
							cur = max;
						channel.setState(cur);
					}
					
					if (channel.getChannelType()==4097||channel.getChannelType()==12289) {
						int max = 1;
						int cur = Integer.parseInt(state);
						if (cur > max)
							cur = max;
						channel.setState(cur);
					}
				}
			}
			area.setChannels(channels);
		}
		return areas;
	}

	@Override
	public void channelStateResult(List<Channel> channelStates) {
		
	}

}
