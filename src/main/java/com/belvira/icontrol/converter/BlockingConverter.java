/*
 * Passes each blocking entity from a parsed list to the blocking manager for storage, with the
 * manager built in the constructor.
 */
package com.belvira.icontrol.converter;

import android.content.Context;
import android.util.Log;

import com.belvira.icontrol.businesslogic.BlockingChannelItemManager;
import com.belvira.icontrol.businesslogic.BlockingManager;
import com.belvira.icontrol.businesslogic.BlockingSensorItemManager;
import com.belvira.icontrol.entities.Blocking;

import java.util.List;

public class BlockingConverter {

	private Context context = null;
	private BlockingManager blockingMatchManager = null;
	private BlockingChannelItemManager blockingMatchChannelItemManager = null;
	private BlockingSensorItemManager blockingMatchSensorItemManager = null;
	
	public BlockingConverter(Context _context){
		context = _context;
		blockingMatchManager = new BlockingManager(context);
		blockingMatchChannelItemManager = new BlockingChannelItemManager(context);
		blockingMatchSensorItemManager = new BlockingSensorItemManager(context);
	}
	
	public void XmlToDatabase(List<Blocking> m_ControlMatch){
		try {
			// A null list writes nothing. An exception stops the remaining entries and is only
			// logged, so earlier entries stay stored.
			if(m_ControlMatch != null) {
				for (int i = 0; i < m_ControlMatch.size(); i++) {
					blockingMatchManager.addBlockingMatch(m_ControlMatch.get(i));
				}
			}
		} catch (Exception e) {
			Log.v("DB", "写入ControlMatch出错 > " + e.getMessage());
		}
	}
	
	public void DatabaseToXml(){
		
	}
	
}
