/*
 * Builds Scene objects by first loading the whole stream into an XmlNode tree through XmlHelper
 * and then walking that tree. The first SceneList child of the root supplies one Scene per child
 * node. Each scene's ChannelList yields channel, channel group and CtArea entries in one shared
 * list. Its ControllingSensors yields Sensor objects with nested EventLogic and Parameter lists.
 * Any exception is logged, and the scenes added before it are returned.
 */
package com.belvira.icontrol.xmlservice;

import android.util.Log;

import com.belvira.icontrol.utilities.XmlHelper;
import com.belvira.icontrol.utilities.XmlNode;
import com.belvira.icontrol.xmlentities.ChannelDefItem;
import com.belvira.icontrol.xmlentities.ChannelGroupDefItem;
import com.belvira.icontrol.xmlentities.EventLogic;
import com.belvira.icontrol.xmlentities.Parameter;
import com.belvira.icontrol.xmlentities.Scene;
import com.belvira.icontrol.xmlentities.Sensor;
import com.belvira.state.Appstore;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class SceneXmlService 
{

	public boolean sensor_state_type= false;

    public boolean isContainSensorGroup = false;

	/**
	 * xmlService 解析xml文件方法
	 */
	public List<Scene> GetAllScenes(InputStream inputstream)
	{
		// 动态创建一个List
		List<Scene> listRet = new ArrayList<Scene>();

		try {
			XmlHelper xhTool = new XmlHelper();
			// Decoding uses the shared Appstore.encodingstr; a null root gives an empty list.
			XmlNode  xn_root=xhTool.getRootXmlNode(inputstream,Appstore.encodingstr);
			if(xn_root==null)
				return   new ArrayList<Scene>();

			// Only the first SceneList directly under the root is used. Without one, the loop
			// below throws NullPointerException, which the Exception handler logs, and an empty
			// list is returned.
			XmlNode xn_scened = null;
			for(XmlNode node : xn_root.ChildList){
				if(node.Name.equalsIgnoreCase("SceneList")){
					xn_scened = node;
					break;
				}
			}

			// Every direct child of SceneList is treated as a scene, whatever its element name.
			for(XmlNode node: xn_scened.ChildList)//得到每一个<scene/>
			{
				Scene sd = new Scene();
				sd.setId(node.Attributes.get("id"));

				sd.setName(node.Attributes.get("name"));
				sd.setDescription(node.Attributes.get("description"));
				sd.setEnabled(node.Attributes.get("enabled"));
				// virtualaddr and publicId are applied only when present, leaving the Scene's own
				// values otherwise.
				String addr = node.Attributes.get("virtualaddr");
				if(addr != null)
					sd.setAddr(addr);
				if(node.Attributes.containsKey("publicId"))
					sd.setPublicData(node.Attributes.get("publicId"));
				// The scene is added before its children are parsed, so if a child throws, the
				// partly filled scene is still in the returned list.
				listRet.add(sd);

				for(XmlNode subNode : node.ChildList)//遍历<scene/>下的所有子节点
				{
					if(subNode.Name.equalsIgnoreCase("ChannelList"))
					{
						for(XmlNode channelNode : subNode.ChildList)
						{
							if(channelNode.Name.equalsIgnoreCase("Channel"))
							{
								ChannelDefItem cn = new ChannelDefItem();
								// Absent attributes become null and are passed to the setters
								// unchanged.
								String channelID = channelNode.Attributes.containsKey("refid") ? channelNode.Attributes.get("refid") : null;
								String status = channelNode.Attributes.containsKey("state") ? channelNode.Attributes.get("state") : null;
								String delay = channelNode.Attributes.containsKey("delay") ? channelNode.Attributes.get("delay") : null;
								String subchan = channelNode.Attributes.containsKey("subchan") ? channelNode.Attributes.get("subchan") : null;
								cn.setChannelId(channelID);
								cn.setState(status);
								cn.setDelay(delay);
								cn.subchan = subchan;
								// The channel type tells the three kinds apart in the shared
								// getChannels list: 0 for Channel, 1 for ChannelGroup and 2 for
								// CtArea.
								cn.setChannelType(0);
								sd.getChannels().add(cn);
							}
							if(channelNode.Name.equalsIgnoreCase("ChannelGroup"))
							{
								ChannelGroupDefItem cgn = new ChannelGroupDefItem();
								String channelID = channelNode.Attributes.containsKey("refid") ? channelNode.Attributes.get("refid") : null;
								String status = channelNode.Attributes.containsKey("state") ? channelNode.Attributes.get("state") : null;
								String delay = channelNode.Attributes.containsKey("delay") ? channelNode.Attributes.get("delay") : null;
								cgn.setChannelId(channelID);
								cgn.setState(status);
								cgn.setDelay(delay);
								cgn.setChannelType(1);
								sd.getChannels().add(cgn);
							}

							if(channelNode.Name.equalsIgnoreCase("CtArea"))
							{
								ChannelDefItem currentControlAttributeChannelItem = new ChannelDefItem();
								String channelID = channelNode.Attributes.containsKey("refid") ? channelNode.Attributes.get("refid") : null;
								String status = channelNode.Attributes.containsKey("state") ? channelNode.Attributes.get("state") : null;
								String delay = channelNode.Attributes.containsKey("delay") ? channelNode.Attributes.get("delay") : null;

								currentControlAttributeChannelItem.setChannelId(channelID);
								currentControlAttributeChannelItem.setState(status);
								currentControlAttributeChannelItem.setDelay(delay);
								currentControlAttributeChannelItem.setChannelType(2);
								//将channelId转换成负数形式
								currentControlAttributeChannelItem.setChannelId(-Math.abs(Integer.parseInt(currentControlAttributeChannelItem.getChannelId())) + "");

								sd.getChannels().add(currentControlAttributeChannelItem);
							}
						}
					}

					// The nesting is Sensor, then Eventlogic, then Param, then Delay. Names are
					// matched case-insensitively at each level, and other children are skipped.
					if(subNode.Name.equalsIgnoreCase("ControllingSensors"))//处理情景场景中的<ControllingSensors/>标签
					{
						for(XmlNode sensorNode : subNode.ChildList)//遍历所有的<Sensor/>
						{
							if(sensorNode.Name.equalsIgnoreCase("Sensor"))
							{
								Sensor s = new Sensor();
								String sensorID = sensorNode.Attributes.containsKey("refid") ? sensorNode.Attributes.get("refid") : null;
								s.setSensorId(sensorID);
								// Each Sensor, EventLogic and Parameter is attached to its parent
								// before its children are read, so the nested lists fill through
								// these references.
								s.setEventLogics(new ArrayList<EventLogic>());
								sd.getSensors().add(s);

								for(XmlNode eventLogicNode : sensorNode.ChildList)
								{
									if("Eventlogic".equalsIgnoreCase(eventLogicNode.Name))
									{
										EventLogic el = new EventLogic();
										String value = eventLogicNode.Attributes.containsKey("value") ? eventLogicNode.Attributes.get("value") : null;
										el.setValue(value);
										el.setParameters(new ArrayList<Parameter>());
										s.getEventLogics().add(el);

										for(XmlNode pNode : eventLogicNode.ChildList)
										{
											if("Param".equalsIgnoreCase(pNode.Name))
											{
												Parameter parameter = new Parameter();
												el.getParameters().add(parameter);
												List<String> params = new ArrayList<String>();
												parameter.setParam(params);

												// If a Param has several Delay children, the last
												// one's value is kept.
												for(XmlNode delayNode : pNode.ChildList)
												{
													if("Delay".equalsIgnoreCase(delayNode.Name))
													{
														String delay = delayNode.Attributes.containsKey("value") ? delayNode.Attributes.get("value") : null;
														parameter.setDelay(delay);
													}
												}

												// Every attribute value of Param is collected, in
												// whatever order the attribute map's key set
												// iterates.
												for(String pName : pNode.Attributes.keySet())
												{
													params.add(pNode.Attributes.get(pName));
												}
											}
										}
									}
								}
							}
						}
					}
				}//遍历<scene/>下的所有子节点结束
			}//得到每一个<scene/>结束
		} catch (XmlPullParserException e) {
			// Errors are printed and logged under tag DB at verbose level; the scenes added before
			// the failure remain in the returned list.
			e.printStackTrace();
			Log.v("DB", "\ufffd\ufffd\ufffd\ufffdScene \ufffd\ufffd\ufffd\ufffd > " + e.getMessage());
		}
		catch(Exception e){
			e.printStackTrace();
			Log.v("DB", "\ufffd\ufffd\ufffd\ufffdScene \ufffd\ufffd\ufffd\ufffd > " + e.getMessage());
		}
		catch (Throwable e) {

		}

		return listRet;
	}

}
