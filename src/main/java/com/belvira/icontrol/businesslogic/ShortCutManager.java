/*
 * Wraps ShortCutService for shortcut records and adds two refresh sequences that call a fixed
 * series of service updates. UpdateShortCut runs the area, channel and scene updates, then their
 * name updates, then the channel-group and dimmer-channel updates. UpdateShortCut1 first runs the
 * service's scene and area shortcut deletes, then the same series, and finally retypes channel
 * shortcuts against the current channel list. Both always return true, whatever the service calls
 * did.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.dataaccess.ShortCutService;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ShortCut;

import java.util.List;

public class ShortCutManager {
	private Context context = null;
	private ShortCutService shortCutService = null;
	
	public ShortCutManager(Context context)
	{
		this.context = context;
		
		shortCutService = new ShortCutService(this.context);
	}
	
	public List<ShortCut> GetAllShortCuts()
	{
		return shortCutService.GetAllShortCuts();
	}
	
	public ShortCut GetShortCut(int shortCutId)
	{
		return shortCutService.GetShortCut(shortCutId);
	}
	
	public ShortCut GetShortCut(int objectId, int objectType)
	{
		return shortCutService.GetShortCut(objectId, objectType);
	}
	
	public boolean AddShortCut(ShortCut shortCut)
	{
		return shortCutService.AddShortCut(shortCut);
	}
	
	public boolean DeleteShortCut(ShortCut shortCut)
	{
		return shortCutService.DeleteShortCut(shortCut);
	}
	
	public boolean updateShortType(ShortCut shortCut){
		return shortCutService.updateShortType(shortCut);
	}
	public boolean detele(){
		return shortCutService.detele();
	}
	
	public boolean UpdateShortCut1()
	{
		shortCutService.deteleSceneShortCut();
		shortCutService.deteleAreaShortCut();
		
		shortCutService.UpdateAreaShortCut();
		shortCutService.UpdateChannelShortCut();
		shortCutService.UpdateSceneShortCut();
		
		shortCutService.UpdateAreaShortCutName();
		shortCutService.UpdateChannelShortCutName();
		shortCutService.UpdateSceneShortCutName();
		
		shortCutService.UpdateChannelGroupShortCut();
		shortCutService.UpdateChannelGroupShortCutName();
		shortCutService.UpdateDimmerChannelShortCut();
		shortCutService.UpdateDimmerChannelShortCutName();
		// Runs last so that it reads the shortcuts as they stand after all service updates.
		this.updateChannelShortType();
		return true;
	}
	public void updateChannelShortType(){
		// A new ChannelManager is built on each call, and every shortcut is compared with every
		// channel, so the work grows with shortcuts times channels.
		ChannelManager manager=new ChannelManager(context);
		List<Channel> list=manager.GetAllChannels();
		List<ShortCut> list2=GetAllShortCuts();
		for(ShortCut cut:list2){
			for(Channel channel:list){
				// Only shortcuts that already point to a switch or dimmer channel are retyped, and
				// only when the type changes, since the update hits every shortcut with this id.
				if((cut.getObjectType()==0||cut.getObjectType()==3)&&cut.getObjectId()==channel.getChannelId()){
					// switch channel
					if(channel.getChannelType()==4097&&cut.getObjectType()!=0){
						// The shortcut object is changed in place, so later channels in the inner
						// loop see the new type; for example, a type-0 shortcut to channel 12 of
						// type 4101 becomes type 3 and is saved once.
						cut.setObjectType(0);
						updateShortType(cut);
					}
					// dimmer channel
					if(channel.getChannelType()==4101&&cut.getObjectType()!=3){
						cut.setObjectType(3);
						updateShortType(cut);
					}
				}
				
				
			}
		}
	}
	/**
	 * The same update series as UpdateShortCut1, but without the leading deletes or the final
	 * retyping.
	 */
	public boolean UpdateShortCut()
	{
	 
		shortCutService.UpdateAreaShortCut();
		shortCutService.UpdateChannelShortCut();
		shortCutService.UpdateSceneShortCut();
		
		shortCutService.UpdateAreaShortCutName();
		shortCutService.UpdateChannelShortCutName();
		shortCutService.UpdateSceneShortCutName();
		
		shortCutService.UpdateChannelGroupShortCut();
		shortCutService.UpdateChannelGroupShortCutName();
		shortCutService.UpdateDimmerChannelShortCut();
		shortCutService.UpdateDimmerChannelShortCutName();
		return true;
	}
	
	
}
