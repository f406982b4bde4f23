/*
 * Writes parsed scenes into the scene table, along with each scene's channel items and sensor
 * items, through three managers that share one Context. Each scene row goes in before its items,
 * and scene ids are taken from the input unchanged. A default scene may be added first, depending
 * on the flag and on which ids the input holds. Any exception ends the import and is only logged.
 */
package com.belvira.icontrol.converter;

import android.content.Context;
import android.util.Log;

import com.belvira.icontrol.businesslogic.SceneChannelItemManager;
import com.belvira.icontrol.businesslogic.SceneManager;
import com.belvira.icontrol.businesslogic.SceneSensorItemManager;
import com.belvira.icontrol.entities.SceneChannelItem;
import com.belvira.icontrol.entities.SceneSensorItem;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.xmlentities.EventLogic;
import com.belvira.icontrol.xmlentities.Parameter;
import com.belvira.icontrol.xmlentities.Scene;
import com.belvira.icontrol.xmlentities.Sensor;
import com.belvira.tools.StringTool;

import java.util.HashMap;
import java.util.List;

public class SceneConverter {

	private Context context=null;
	private SceneManager sceneManager=null;
	private SceneChannelItemManager sceneChannelItemManager=null;
	private SceneSensorItemManager sceneSensorItemManager=null;
	
	public SceneConverter(Context context)
	{
		this.context=context;
		sceneManager = new SceneManager(this.context);
		sceneChannelItemManager = new SceneChannelItemManager(this.context);
		sceneSensorItemManager = new SceneSensorItemManager(this.context);

	}

	/**
	 * Runs the same import with setTrueDisplay false, so no default scene is added.
	 */
	public void XmlToDatabase(List<Scene> scenes, HashMap<Integer, Boolean> staticChannelMap) {
		XmlToDatabase(scenes, staticChannelMap, false);
	}
	
	public void XmlToDatabase(List<Scene> scenes, HashMap<Integer, Boolean> staticChannelMap, boolean setTrueDisplay) {
		
		// A null list writes nothing, not even the default scene.
		if(scenes == null){
			return;
		}
		
		try
		{
			// needAdd ends true when any scene has id 1 or 2; the default scene is added only when
			// it stays false and setTrueDisplay is set.
			boolean needAdd = false;
			//检查是否已包含id为1或2的场景
			for(int j=0;j<scenes.size();j++){
				if(Integer.parseInt(scenes.get(j).getId())==1||Integer.parseInt(scenes.get(j).getId())==2){
					needAdd = true;
					break;
				}
			}
			
			if(!needAdd && setTrueDisplay){
				sceneManager.AddDefaultScene();
			}
			
			for (int i = 0; i < scenes.size(); i++) {
				com.belvira.icontrol.entities.Scene scene = new com.belvira.icontrol.entities.Scene();
				
				scene.setId(Integer.parseInt(scenes.get(i).getId()));
				
				scene.setName(scenes.get(i).getName());
				scene.setDescription(scenes.get(i).getDescription());
				
				if(!StringTool.getIsNull(scenes.get(i).getAddr()))
				{
					scene.setAddr(scenes.get(i).getAddr());
				}
				
				//增加是否显示
				if (scenes.get(i).getEnabled().equals("yes")) {			
				scene.setDisplay(true);
				}
				if (scenes.get(i).getEnabled().equals("no")) {					
				scene.setDisplay(false);
				}
				scene.setPublicData(scenes.get(i).getPublicData());

				// The scene row is stored before its channel and sensor items, which reference its
				// id.
				sceneManager.AddScene(scene);

				//电器控制
				if (scenes.get(i).getChannels() != null) {
					for (int ii = 0; ii < scenes.get(i).getChannels().size(); ii++) {
						SceneChannelItem sceneChannelItem = new SceneChannelItem();
						// Each channel item id is the current maximum plus one, read again after
						// every add.
						sceneChannelItem.setItemId(sceneChannelItemManager
								.GetMaxItemId() + 1);
						sceneChannelItem.setSceneId(scene.getId());
						sceneChannelItem.setChannelId(Integer.parseInt(scenes.get(i).getChannels().get(ii).getChannelId()));

						sceneChannelItem.setChannelType(scenes.get(i).getChannels().get(ii).getChannelType());
						sceneChannelItem.setState(scenes.get(i).getChannels().get(ii).getState());
						sceneChannelItem.setPassage(scenes.get(i).getChannels().get(ii).subchan);
						
						// The delay is hex text parsed to an int, so "0A" becomes 10.
						if(scenes.get(i).getChannels().get(ii).getDelay()!=null)
						{
							sceneChannelItem.setDelay(Integer.parseInt(scenes.get(i).getChannels().get(ii).getDelay(),16));
						}

						sceneChannelItemManager.AddSceneChannelItem(sceneChannelItem);
					}
				}
				
				List<Sensor> sensors=scenes.get(i).getSensors();
				DebugLog.E_Z(sensors.size()+"-sensors--"+scenes.get(i).getName());
				//传感器控制
				for ( int sn= 0;   sn < sensors.size();  sn++) {
					List<EventLogic> eventLogics=sensors.get(sn).getEventLogics();
					int eventLogicsCount=sensors.get(sn).getEventLogics().size();
					if(eventLogicsCount>0)
					{
					for (int evt = 0; evt < eventLogicsCount; evt++) {
						List<Parameter> pas=eventLogics.get(evt).getParameters();
						for ( int pr = 0; pr < pas.size(); pr++) {
							// One sensor item is written per parameter of each event logic, with
							// its params joined by "|".
							SceneSensorItem ss = new SceneSensorItem();
							ss.setItemId(sceneSensorItemManager.GetMaxItemId() + 1);
							ss.setSceneId(scene.getId());
							ss.setSensorId(Integer.parseInt(sensors.get(sn).getSensorId()));
							ss.setEventLogic(sensors.get(sn).getEventLogics().get(evt).getValue());
							
								List<String> params=pas.get(pr).getParam();
								String strPT = "";
								for (int ptIndex = 0; ptIndex < params.size(); ptIndex++) {
									strPT += params.get(ptIndex) + "|";
								}
								// The trailing "|" is removed; an empty list leaves "", which is
								// stored as it is.
								ss.setParam(strPT.isEmpty() ? strPT : strPT.substring(0, strPT.length() - 1));

							// A delay that is not valid hex is ignored and left unset, and the row
							// is still added.
							if (!StringTool.getIsNull(pas.get(pr).getDelay())) {
								try {									
									ss.setDelay(Integer.parseInt("" + pas.get(pr).getDelay(),16)+"");
								} catch (Exception ex) {
								}
							}
							sceneSensorItemManager.AddSceneSensorItem(ss);
						}
					}
				}
				}
			}
			
		} catch (Exception ex) {
			// Only the message is logged; scenes and items written before the failure remain.
			Log.v("DB", " " + ex.getMessage());
		}
	}

	public void DatabaseToXml()
	{
	}
}
