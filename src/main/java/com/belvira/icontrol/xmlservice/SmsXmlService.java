/*
 * Builds SmsDef objects from an XML stream in one pass over XmlPullParser events. Local variables
 * hold what is currently open: the SmsDef, a Sensor or Channel item with its parameter list, the
 * receiver id list, and the sensor and channel lists of the current TriggerCondition. Start tags
 * create these objects and read their attributes. End tags attach the finished lists to their
 * parent and add a completed SmsDef to the result. Parse and I/O errors are printed, and the defs
 * finished so far are returned.
 */
package com.belvira.icontrol.xmlservice;

import android.util.Log;
import android.util.Xml;

import com.belvira.icontrol.xmlentities.SmsChannelItem;
import com.belvira.icontrol.xmlentities.SmsDef;
import com.belvira.icontrol.xmlentities.SmsSensorItem;
import com.belvira.state.Appstore;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 短信XMl文件
 */
public class SmsXmlService
{
    /**
     * 获取短信组件数组
     */
    public List<SmsDef> getSmsDefs(InputStream inStream)
    {
        List<SmsDef> mSmsDefs = new ArrayList<SmsDef>();
        try
        {
            // 得到XmlPullParser对象
            XmlPullParser parser = Xml.newPullParser();
            // 将文件装载到parser中
            InputStreamReader isr = new InputStreamReader(inStream, Appstore.encodingstr);
            parser.setInput(isr);
            int eventType = parser.getEventType();
            // Each of these is replaced, not cleared, when the next start tag of its kind arrives,
            // so lists already handed to a finished parent keep their contents.
            SmsDef smsDef = null;
            SmsSensorItem sensor = null;
            SmsChannelItem channel = null;
            List<Integer> smsReceivers=null;
            List<String> sensorParams =null;
            List<String> channelParams =null;
            // 0: Param1 属于 Sensor, 1: Param1 属于 Channel
            int type=0;
            // Created up front so the lists exist before any TriggerCondition. Each
            // TriggerCondition start tag replaces both, so two trigger conditions never share a
            // list.
            List<SmsSensorItem> sensors=new ArrayList<SmsSensorItem>();
            List<SmsChannelItem> channels=new ArrayList<SmsChannelItem>();
            // 通过循环，将XML的内容全部获取
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                // getName() is null for events that are not tags. Every comparison calls
                // equalsIgnoreCase on the literal, so a null name simply matches nothing.
                String nodeName = parser.getName();
                switch (eventType)
                {
                    // 开始标签
                    case XmlPullParser.START_TAG:
                        Log.v("xmlService",nodeName);
                        if ("SmsDefList".equalsIgnoreCase(nodeName))
                        {

                        }
                        else if ("SmsDef".equalsIgnoreCase(nodeName))
                        {
                            // 筛选出我们需要的标签信息
                            smsDef = new SmsDef();
                            smsDef.setId(Integer.parseInt(parser
                                    .getAttributeValue(null, "id")));
                            smsDef.setName(parser
                                    .getAttributeValue(null, "name"));
                            smsDef.setDescription(parser.getAttributeValue(
                                    null, "description"));
                        }
                        if ("SmsContent".equalsIgnoreCase(nodeName)&&smsDef!=null)
                        {
                            smsDef.setSmscontent(Integer.parseInt(parser.getAttributeValue(null, "refid")));
                        }
                        if ("SmsReceiverList".equalsIgnoreCase(nodeName))
                        {
                            smsReceivers=new ArrayList<Integer>();
                        }
                        if ("SmsReceiver".equalsIgnoreCase(nodeName))
                        {
                            // Expects a preceding SmsReceiverList start tag, since only that
                            // creates smsReceivers. Refids are parsed as ints and kept in document
                            // order.
                            smsReceivers.add(Integer.parseInt(parser.getAttributeValue(null, "refid")));
                        }
                        if ("TriggerCondition".equalsIgnoreCase(nodeName))
                        {
                            sensors=new ArrayList<SmsSensorItem>();
                            channels=new ArrayList<SmsChannelItem>();
                        }
                        if ("Sensor".equalsIgnoreCase(nodeName))
                        {
                            sensor=new SmsSensorItem();
                            // The refid must be numeric. Param1 values collect in a fresh list
                            // that is attached only at the Sensor end tag.
                            sensor.setSensorId(Integer.parseInt(parser.getAttributeValue(null, "refid")));
                            sensorParams=new ArrayList<String>();
                            type=0;
                        }
                        if ("Channel".equalsIgnoreCase(nodeName))
                        {
                            channel=new SmsChannelItem();
                            channel.setChannelId(Integer.parseInt(parser.getAttributeValue(null, "refid")));
                            channelParams=new ArrayList<String>();
                            type=1;
                        }
                        if ("Param1".equalsIgnoreCase(nodeName))
                        {
                            if(type==0)
                            {
                                sensorParams.add(parser.getAttributeValue(null, "value1"));
                            }

                            if(type==1)
                            {
                                channelParams.add(parser.getAttributeValue(null, "value1"));
                            }

                        }
                        break;
                    // 结束标签
                    case XmlPullParser.END_TAG:
                        if ("Sensor".equalsIgnoreCase(nodeName))
                        {
                            // The item is attached here, so a Sensor or Channel whose end tag is
                            // never reached is dropped.
                            sensor.setParams(sensorParams);
                            sensors.add(sensor);
                        }
                        if ("Channel".equalsIgnoreCase(nodeName))
                        {
                            channel.setParams(channelParams);
                            channels.add(channel);
                        }
                        if ("SmsReceiverList".equalsIgnoreCase(nodeName))
                        {
                            smsDef.setSmsReceiverList(smsReceivers);
                        }
                        if("TriggerCondition".equalsIgnoreCase(nodeName)&&smsDef!=null)
                        {
                            // Hands over the list objects themselves; the next TriggerCondition
                            // start tag gives the locals new lists instead of clearing these.
                            smsDef.setSmsChannelItems(channels);
                            smsDef.setSmsSensorItems(sensors);
                        }
                        if ("SmsDef".equalsIgnoreCase(nodeName))
                        {
                            // A def joins the result only at its end tag, so one cut off by a
                            // parse error is left out.
                            mSmsDefs.add(smsDef);
                        }
                        if ("SmsDefList".equalsIgnoreCase(nodeName))
                        {

                        }
                        break;
                }
                // 解析下一个事件
                eventType = parser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return mSmsDefs;
    }
}
