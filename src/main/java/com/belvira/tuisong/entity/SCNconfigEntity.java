/*
 * Container with no methods whose public fields gather one configuration. It holds a version
 * string, sensor definitions and an int map keyed by string, a channel list, ConModelEntity
 * entries, and string-keyed string lists. It also holds channel groups, control matches, areas and
 * scenes keyed by integer, and a YunbaIo. Every field starts null until a caller assigns it.
 */
package com.belvira.tuisong.entity;

import com.belvira.entity.YunbaIo;
import com.belvira.icontrol.xmlentities.Area;
import com.belvira.icontrol.xmlentities.ChannelDef;
import com.belvira.icontrol.xmlentities.ChannelGroupDef;
import com.belvira.icontrol.xmlentities.ControlMatch;
import com.belvira.icontrol.xmlentities.Scene;
import com.belvira.icontrol.xmlentities.SensorDef;

import java.util.List;
import java.util.Map;

public class SCNconfigEntity
{
    public String cfgver;
    public Map<String, SensorDef> analyticalSensor;
    public List<ChannelDef> analyticalChannel;
    public List<ConModelEntity> conModelEntities;
    public Map<String, List<String>> kaiguanconfig;
    public Map<Integer, ChannelGroupDef> channelGroupDefMap;
    public Map<Integer, ControlMatch> controlMatchMap;
    public Map<Integer, Area> areaMap;
    public Map<Integer, Scene> sceneMap;
    public YunbaIo yunbaIo;
    public Map<String,Integer> kaiguanconfigbykey;
}
