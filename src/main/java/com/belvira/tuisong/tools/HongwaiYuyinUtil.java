/*
 * Pairs a channel of type 4111 with a new sensor that has the same address, and links the two
 * through one control match. saveServer reloads the channel by address and stores the sensor. It
 * then passes the match built by createControlMatchs to ControlMatchManager. getChannel and
 * getSensor later find either side from the other's address.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ControlMatchManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.ControlMatch;
import com.belvira.icontrol.entities.ControlMatchChannelItem;
import com.belvira.icontrol.entities.ControlMatchSensorItem;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.tools.StringTool;

import java.util.ArrayList;
import java.util.List;

public class HongwaiYuyinUtil {
   /**
    * Checks are made on the stored copy returned by GetChannel, not on the passed object. Nothing
    * is written when the address is missing, the stored address is blank, or the stored type is
    * not 4111.
    */
   public static void saveServer(Context mContext,Channel channel) {
      if (channel == null || channel.getAddress() == null )
         return;
      ControlMatchManager controlMatchManager = new ControlMatchManager(mContext);
      ChannelManager channelManager = new ChannelManager(mContext);
      SensorManager sensorManager = new SensorManager(mContext);
      Channel  newchannel = channelManager.GetChannel(channel.getAddress());
      if (StringTool.getIsNull(newchannel.getAddress()))
         return;
      if (newchannel.getChannelType() != 4111)
         return;
      // add sensor
      int sensorId = sensorManager.GetMaxId();
      Sensor sensor = new Sensor();
      sensor.setAddress(newchannel.getAddress());
      sensor.setControllerId(newchannel.getControllerId());
      sensor.setName(newchannel.getName()+"("+mContext.getResources().getString(R.string.UIYuyinstr)+")");
      sensor.setType(1537);
      sensor.setDescription("03020002");


      // The new id is one above the current maximum: with a highest id of 12, the sensor gets 13.
      sensor.setSensorId(sensorId + 1);

      sensorManager.AddSensor(sensor);

      // add control match
      controlMatchManager.UpdateComplexControlMatchBySensor(createControlMatchs(newchannel, sensor));
   }

   /**
    * Builds one match of type 16385 with a single channel target and ten sensor conditions, all
    * using event logic "01" and group 0.
    */
   private static List<ControlMatch> createControlMatchs(Channel channel, Sensor sensor) {
      List<ControlMatch> controlMatchs = new ArrayList<ControlMatch>();
      ControlMatch controlMatch = new ControlMatch();
      controlMatch.setName("");
      controlMatch.setControlMatchType(16385);
      controlMatchs.add(controlMatch);
      
      ControlMatchChannelItem channelItem = new ControlMatchChannelItem();
      // A channel id of 0 means the object is treated as a ChannelGroup, and its group id is used
      // with channel type 1.
      if (channel.getChannelId() == 0) {
         channelItem.setChannelId(((ChannelGroup) channel).getChannelGroupId());
         channelItem.setChannelType(1);
      } else {
         channelItem.setChannelId(channel.getChannelId());
         channelItem.setChannelType(channel.getChannelType());
      }
      controlMatch.getMatchItemList().addChannel(channelItem);

      // param and state are paired by index, so the first condition is "03000035" with "FF" and
      // the last is "03000073" with "87". The loop runs to param.length, so state needs at least
      // as many entries.
      String[] param={"03000035","03000036","0300002F","03000030","0300006E","0300006F",
              "03000070","03000071","03000072","03000073",};
      String[] state={"FF",   "00","80","81","82","83","84","85","86","87"};

      for(int si=0;si<param.length;si++){
         ControlMatchSensorItem sensorItem = new ControlMatchSensorItem();
         sensorItem.setSensorId(sensor.getSensorId());
         sensorItem.setControlMatchId(controlMatch.getControlMatchId());
         sensorItem.setEventLogic("01");
         sensorItem.setParam(param[si]);
         sensorItem.setState(state[si]);
         sensorItem.setGroupId(0);
         controlMatch.getMatchItemList().addSensor(sensorItem);
      }

      return controlMatchs;
   }

   /**
    * Both lookups return null for a null argument or a blank address.
    */
   public static Channel getChannel(Context mContext,Sensor sensor) {
      if (sensor == null || StringTool.getIsNull(sensor.getAddress()))
         return null;
      ChannelManager channelManager = new ChannelManager(mContext);
      return channelManager.GetChannel(sensor.getAddress());
   }
   public static Sensor getSensor(Context mContext,Channel channel) {
      if (channel == null || StringTool.getIsNull(channel.getAddress()))
         return null;
      SensorManager sensorManager = new SensorManager(mContext);
      Sensor sensor = sensorManager.GetSensor(channel.getAddress());
      return sensor;
   }
}
