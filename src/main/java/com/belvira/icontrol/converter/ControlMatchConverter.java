/*
 * Turns parsed control-match definitions into database rows through three managers that share one
 * Context. For each match it writes the channel items first, then the sensor items, and the match
 * itself last. Every child row carries the match's final id. Item ids are read as the current
 * maximum plus one just before each insert, so each add has to land before the next id is taken.
 * Any exception ends the whole import and is only logged, and rows already written stay in place.
 */
package com.belvira.icontrol.converter;

import android.content.Context;
import android.util.Log;

import com.belvira.icontrol.businesslogic.ControlMatchChannelItemManager;
import com.belvira.icontrol.businesslogic.ControlMatchManager;
import com.belvira.icontrol.businesslogic.ControlMatchSensorItemManager;
import com.belvira.icontrol.entities.ControlMatchChannelItem;
import com.belvira.icontrol.entities.ControlMatchSensorItem;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.xmlentities.ControlMatch;
import com.belvira.icontrol.xmlentities.Parameter;

import java.util.List;

public class ControlMatchConverter {

	private Context context=null;
	private ControlMatchManager controlMatchManager=null;
	private ControlMatchChannelItemManager controlMatchChannelItemManager=null;
	private ControlMatchSensorItemManager controlMatchSensorItemManager=null;
	
	/**
	 * Creates the match, channel-item and sensor-item managers that XmlToDatabase writes through,
	 * all from the given Context.
	 */
	public ControlMatchConverter(Context context)
	{
		this.context=context;
		controlMatchManager=new ControlMatchManager(this.context);
		controlMatchChannelItemManager=new ControlMatchChannelItemManager(this.context);
		controlMatchSensorItemManager=new ControlMatchSensorItemManager(this.context);
	}
	
	//id为0或与前面重复时，依次分配新的id
	public void XmlToDatabase(List<ControlMatch> controlMatchs)
	{
		try
		{
			// Highest match id assigned so far in this call; it starts at 0 and never reads ids
			// already stored in the database.
			int maxid = 0;
			for (int i = 0; i < controlMatchs.size(); i++) {
				ControlMatch xmlMatch = controlMatchs.get(i);
			
				com.belvira.icontrol.entities.ControlMatch cm = 
						new com.belvira.icontrol.entities.ControlMatch();
				
				int controlmatchid = Integer.parseInt(xmlMatch.getId());
				// An id of 0, or one not above maxid, is replaced by maxid+1. A kept id raises
				// maxid to itself, so ids "0","0" become 1 and 2, and ids "7","7" become 7 and 8.
				if(controlmatchid==0||controlmatchid<=maxid)
				{
					maxid+=1;
					DebugLog.E_Z(i+"-maxid-"+maxid);
					controlmatchid=maxid;
				}
				else
				{
					maxid=controlmatchid;
				}
				
				cm.setControlMatchId(controlmatchid);
				cm.setName(xmlMatch.getName());
				cm.setDescription(xmlMatch.getDescription());
				// The type arrives as hexadecimal text, so "1A" is stored as 26; text that is not
				// hex throws and ends the import.
				cm.setControlMatchType(Integer.valueOf(xmlMatch.getType(),16));
				
				
				// 电器控制
				for (int ii = 0; ii < xmlMatch.getChannelDefItems().size(); ii++) {
					ControlMatchChannelItem cmChannelItem = new ControlMatchChannelItem();
					
					// Channels of type 2 take their item id from the separate ctarea maximum, and
					// all other types from the common maximum; both are queried again for every
					// channel.
					if(xmlMatch.getChannelDefItems().get(ii).getChannelType()==2){
						cmChannelItem.setItemId(controlMatchChannelItemManager.GetMaxItemId_ctarea() + 1);
					}else{
						cmChannelItem.setItemId(controlMatchChannelItemManager.GetMaxItemId() + 1);
					}

					cmChannelItem.setChannelId(Integer.parseInt(xmlMatch.getChannelDefItems().get(ii).getChannelId()));
					cmChannelItem.setChannelType(xmlMatch.getChannelDefItems().get(ii).getChannelType());
					cmChannelItem.setControlMatchId(controlmatchid);
					
					cmChannelItem.setPassage(xmlMatch.getChannelDefItems().get(ii).subchan);
					
					controlMatchChannelItemManager.AddControlMatchChannelItem(cmChannelItem);
				}

				// 传感器
				if (xmlMatch.getSensors() != null) {
					for (int ii = 0; ii < xmlMatch.getSensors().size(); ii++) {
						// A sensor with event logics yields one row per parameter of each event
						// logic, so an event logic with no parameters adds nothing. A sensor
						// without event logics gets the single bare row built in the else branch.
						if (xmlMatch.getSensors().get(ii).getEventLogics().size() > 0) {
							for (int eventLogic = 0; eventLogic < xmlMatch
									.getSensors().get(ii).getEventLogics().size(); eventLogic++) {
								List<Parameter> lstparam = xmlMatch.getSensors().get(ii).getEventLogics().get(eventLogic).getParameters();
								
								String params = "";
								String states = "";
								String states2 = "";
								for(int k = 0;k<lstparam.size();k++)
								{
									// The joined strings are reset for every parameter, because
									// each parameter becomes a row of its own.
									params = "";
									states = "";
									states2 = "";
									ControlMatchSensorItem cmSensorItem = new ControlMatchSensorItem();
									cmSensorItem.setItemId(controlMatchSensorItemManager.GetMaxItemId() + 1);
									cmSensorItem.setControlMatchId(controlmatchid);
									
									//传感器组时groupId为1
									if(xmlMatch.getSensors().get(ii).getSensorGroup())
									{
										cmSensorItem.setGroupId(1);
									}
									else
									{
										cmSensorItem.setGroupId(0);
									}
									
									
									cmSensorItem.setSensorId(Integer.parseInt(xmlMatch.getSensors().get(ii).getSensorId()));
									cmSensorItem.setEventLogic(xmlMatch.getSensors().get(ii).getEventLogics().get(eventLogic).getValue());
									
									//设置延时时间
									if(xmlMatch.getSensors().get(ii).getEventLogics().get(eventLogic).getParameters().get(k).getDelay()!=null)
									{
										cmSensorItem.setDelay(Integer.valueOf(xmlMatch.getSensors().get(ii).getEventLogics().get(eventLogic).getParameters().get(k).getDelay(), 16).toString());
									}
									for (int ptIndex = 0; ptIndex < 
											xmlMatch.getSensors().get(ii).getEventLogics().get(eventLogic).getParameters().get(k).getParam().size(); ptIndex++) {
										params += xmlMatch.getSensors().get(ii).getEventLogics().get(eventLogic).getParameters().get(k).getParam().get(ptIndex) + "|";
									}
									
									// The trailing "|" is cut off; with no param, params is ""
									// and is stored as it is.
									cmSensorItem.setParam(params.isEmpty() ? params : params.substring(0, params.length() - 1));
									
									
									
									for (int st = 0; st < xmlMatch.getSensors()
											.get(ii).getEventLogics().get(eventLogic)
											.getParameters().get(k).getState()
											.size(); st++) {
										states += xmlMatch.getSensors().get(ii).getEventLogics()
												.get(eventLogic).getParameters().get(k).getState().get(st)
												+ "|";
									}
									// States are joined with "|" and the last separator is cut, so
									// ["1","0"] becomes "1|0"; with no states the field stays
									// unset.
									if(states.length()>0)
										cmSensorItem.setState(states.substring(0,
												states.length() - 1));
									
									//states2可能为空
									if(xmlMatch.getSensors()
											.get(ii).getEventLogics().get(eventLogic)
											.getParameters().get(k).getStates2()!=null)
									{
									// The second state list is joined the same way as the first.
									for (int st = 0; st < xmlMatch.getSensors()
											.get(ii).getEventLogics().get(eventLogic)
											.getParameters().get(k).getStates2()
											.size(); st++) 
										{
										states2 += xmlMatch.getSensors().get(ii).getEventLogics()
												.get(eventLogic).getParameters().get(k).getStates2().get(st)
												+ "|";
									}
									if(states2!=null&&states2.length()>0)
										cmSensorItem.setState2(states2.substring(0,
												states2.length() - 1));
								}
									// Written once per parameter, after all of its fields are set.
									controlMatchSensorItemManager.AddControlMatchSensorItem(cmSensorItem);
								}
							}

						} else {
							// Bare row for a sensor without event logics: only the match id, item
							// id and sensor id are set.
							ControlMatchSensorItem cmSensorItem = new ControlMatchSensorItem();
							cmSensorItem.setControlMatchId(controlmatchid);
							cmSensorItem.setItemId(controlMatchSensorItemManager
									.GetMaxItemId() + 1);
							
							cmSensorItem.setSensorId(Integer.parseInt(xmlMatch.getSensors().get(ii).getSensorId()));
							controlMatchSensorItemManager.AddControlMatchSensorItem(cmSensorItem);
						}
					}
				}
				// The match row goes in after its channel and sensor items, so an exception before
				// this point leaves those items stored without their match.
				controlMatchManager.AddControlMatch(cm);
			}
			
		}
		catch(Exception ex)
		{
			// The error is only logged, and the caller gets no sign that the import stopped part
			// way.
			Log.v("DB","写入ControlMatch出错 > " + ex.getMessage());
		}
	}

	
	public void DatabaseToXml()
	{
	
	}
}
