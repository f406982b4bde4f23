/*
 * Holds a named set of key codes and expands it into child entries, each carrying the device
 * channels that answer to its codes. setAnjianEntities does the work and needs itemEntry set
 * first. It splits a slash-separated name into per-key child names and adds one child per item
 * entry. It then looks up each child's key codes in the supplied code-to-channel map and fills the
 * child's list with jianwei_entity records merged by name and id. The group id and sensor are
 * passed on to the children; the scene, area and channel lists are only held through getters and
 * setters.
 */
package com.belvira.Yuyin.entity;

import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.ControlMatch;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.tools.StringTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Anjian_entity {
	public String name;
	public String[] keyCodes;
	/**
	 * Stays 0 unless a constructor sets it; every child built by setAnjianEntities gets 2.
	 */
	public int type_model = 0;
	public List<ControlMatch> controlMatchesbuf;
	private List<jianwei_entity> list = new ArrayList<jianwei_entity>();
	public Sensor sensor;
	/**
	 * Null until setAnjianEntities runs; each run replaces it with a new list.
	 */
	private List<Anjian_entity> anjian_entities;

	/**
	 * Must be non-null, even if empty, for setAnjianEntities to build anything.
	 */
	private List<Entrys> itemEntry;
	private List<Scene> scenes = new ArrayList<Scene>();
	private List<Area> Areas = new ArrayList<Area>();
	private List<Channel> allChannels = new ArrayList<Channel>();
	private int Groupid;

	public Anjian_entity(String name, String[] keyCodes) {
		super();
		this.name = name;
		this.keyCodes = keyCodes;
	}

	public Anjian_entity(String name, String[] keyCodes, int type_model) {
		super();
		this.name = name;
		this.keyCodes = keyCodes;
		this.type_model = type_model;
	}
	

	public Anjian_entity(String name, String[] keyCodes, int type_model,
			int groupid) {
		super();
		this.name = name;
		this.keyCodes = keyCodes;
		this.type_model = type_model;
		Groupid = groupid;
	}

	public int getGroupid() {
		return Groupid;
	}

	public void setGroupid(int groupid) {
		Groupid = groupid;
	}

	public List<Scene> getScenes() {
		return scenes;
	}

	public void setScenes(List<Scene> scenes) {
		this.scenes = scenes;
	}

	public List<Area> getAreas() {
		return Areas;
	}

	public void setAreas(List<Area> areas) {
		Areas = areas;
	}

	public List<Channel> getAllChannels() {
		return allChannels;
	}

	public void setAllChannels(List<Channel> allChannels) {
		this.allChannels = allChannels;
	}

	public List<jianwei_entity> getList() {
		return list;
	}

	public void setList(List<jianwei_entity> list) {
		this.list = list;
	}

	public List<Entrys> getItemEntry() {
		return itemEntry;
	}

	public void setItemEntry(List<Entrys> itemEntry) {
		this.itemEntry = itemEntry;
	}

	public List<Anjian_entity> getAnjian_entities() {
		return anjian_entities;
	}

	public void setAnjian_entities(List<Anjian_entity> anjian_entities) {
		this.anjian_entities = anjian_entities;
	}

	/**
	 * 初始化数据
	 * */

	public void setAnjianEntities(HashMap<String, List<Channel>> channelData) {

		// Without item entries nothing is built and anjian_entities keeps its previous value,
		// possibly null.
		if (getItemEntry() == null) {
			return;
		}
		anjian_entities = new ArrayList<Anjian_entity>();
		try {
			// Two fixed child names used when the name has no slash; e.g. name "A/B/C" with two
			// key codes yields children A and B instead.
			String[] jgname={"开电视","关电视"};
			if(name.contains("/"))
			 jgname = name.split("/");
			for (int i = 0; i < keyCodes.length; i++) {
				
				// Key codes beyond the number of names get no child; e.g. three codes with the two
				// default names produce only two children.
				if(i<jgname.length){
					
					Anjian_entity anjian_entity = new Anjian_entity(jgname[i],new String[] { keyCodes[i] },2,getGroupid());
					
					anjian_entities.add(anjian_entity);
				}
			}
			if (getItemEntry() != null) {
				// Each item entry becomes a single-code child whose only key code is the entry's
				// param.
				for (Entrys entrys : getItemEntry()) {
					Anjian_entity anjian_entity = new Anjian_entity(entrys.getName(),
							new String[] { entrys.getParam() },2,getGroupid());
					anjian_entities.add(anjian_entity);
				}
			}

			for (Anjian_entity anjian_entity : anjian_entities) {
				List<jianwei_entity> jianweis = new ArrayList<jianwei_entity>();
				// 按 名称+id 去重，重复的通道合并开/关状态
				Map<String, jianwei_entity> copymap = new HashMap<String, jianwei_entity>();
				for (int i = 0; i < anjian_entity.keyCodes.length; i++) {
					String keycode = anjian_entity.keyCodes[i];
					// A null map, or a code missing from it, leaves that child with no channels
					// from that code.
					if (channelData == null)
						continue;
					if (!channelData.containsKey(keycode)) {
						continue;
					}
					List<Channel> channelDatabuf = channelData.get(keycode);

					for (int j = 0; j < channelDatabuf.size(); j++) {
						Channel channel = channelDatabuf.get(j);
						jianwei_entity jian = new jianwei_entity();
						jian.name = channel.getName();
						jian.id = channel.getChannelId();
						try {
							// A blank statestr means the numeric state is used, written in hex;
							// e.g. state 255 becomes "ff".
							if (StringTool.getIsNull(channel.statestr)) {
								jian.state = Integer.toHexString(channel
										.getState());
							} else {
								jian.state = channel.statestr;
							}
						} catch (Exception e) {
						}
						try {
							// The choice between the numeric statebuf and statesbufstr also
							// depends on whether statestr is blank.
							if (StringTool.getIsNull(channel.statestr)) {
								jian.statebuf = Integer.toHexString(channel
										.getStatebuf());
							} else {
								jian.statebuf = channel.statesbufstr;
							}
						} catch (Exception e) {
						}
						jian.keycode = keycode;
						jian.setArr(channel.getAddress());
						jian.setType(channel.getChannelType() + "");
						// Flag 1 marks a channel group, whose group id replaces the channel id;
						// flag 4 marks channel type 2; every other channel gets 0.
						if (channel instanceof ChannelGroup) {
							jian.setFlag(1);
							jian.id = ((ChannelGroup) channel)
									.getChannelGroupId();
						} else if (channel.getChannelType() == 2) {
							jian.setFlag(4);
						} else {
							jian.setFlag(0);
						}

						// Records are keyed by name plus "+" plus id, so a channel listed under
						// both codes of a pair yields one record instead of two.
						if (copymap
								.containsKey(jian.name + "+" + jian.id)) {
							jianwei_entity jian_copy = copymap
									.get(jian.name +"+" + jian.id);
							if (jian_copy != null) {
								String stateNew = null;
								String stateNewbuf = null;
								// The code-0 state always ends in state and the code-1 state in
								// statebuf, whichever was seen first; e.g. a channel with state
								// "1" under code 0 and "0" under code 1 ends with state "1",
								// statebuf "0".
								if (i == 0
										&& anjian_entity.keyCodes[1]
												.equalsIgnoreCase(jian_copy.keycode)) {
									stateNew = jian.state;
									stateNewbuf = jian_copy.state;
								} else if (i == 1
										&& anjian_entity.keyCodes[0]
												.equalsIgnoreCase(jian_copy.keycode)) {
									stateNew = jian_copy.state;
									stateNewbuf = jian.state;
								}
								// Blank merged values leave the earlier record's fields unchanged.
								if (!StringTool.getIsNull(stateNew))
									jian_copy.state = stateNew;
								if (!StringTool.getIsNull(stateNewbuf))
									jian_copy.statebuf = stateNewbuf;
							}
							continue;
						} else {
							jianweis.add(jian);
							copymap.put(jian.name + "+" + jian.id, jian);
						}
					}
				}

				anjian_entity.sensor = sensor;
				anjian_entity.setList(jianweis);
			}

		} catch (Exception e) {
			// Any exception ends the expansion early; children already added stay in
			// anjian_entities, some possibly without a channel list.
			e.printStackTrace();
		}

	}

}
