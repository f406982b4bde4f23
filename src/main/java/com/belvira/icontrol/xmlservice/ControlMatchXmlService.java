/*
 * Reads the ControlMatchList section of a configuration XML stream into ControlMatch objects, each
 * with its channel references and controlling sensors. One pull-parser pass keeps the object under
 * construction at each nesting level in locals. Start tags create a ControlMatch, a ChannelList
 * with its Channel, ChannelGroup or CtArea items, a ControllingSensors list of Sensors, their
 * Eventlogic entries, each Eventlogic's Param entries and a Param's State, Delay and TriggerSensor
 * data. The matching end tags attach each finished child to its parent. Two instance flags steer
 * State and Delay handling and are not reset at the start of a call. Parsing stops at the first
 * AreaList or SceneList tag.
 */
package com.belvira.icontrol.xmlservice;

import android.util.Log;
import android.util.Xml;

import com.belvira.icontrol.xmlentities.ChannelDefItem;
import com.belvira.icontrol.xmlentities.ChannelGroupDefItem;
import com.belvira.icontrol.xmlentities.ControlMatch;
import com.belvira.icontrol.xmlentities.EventLogic;
import com.belvira.icontrol.xmlentities.Parameter;
import com.belvira.icontrol.xmlentities.Sensor;
import com.belvira.icontrol.xmlentities.TriggerSensor;
import com.belvira.state.Appstore;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// 解析已经生成的xml数据文件

public class ControlMatchXmlService {

    /**
     * Set by a TriggerSensor start tag and cleared only by the next Param start tag. While it is
     * set, State tags write to the trigger sensor instead of the Param's state lists. Being
     * public, its final value stays readable after a parse.
     */
    public boolean sensor_state_type = false; //触发器
    /**
     * True between a SensorGroup start and end tag. It marks Sensors read inside as group members
     * and redirects their Delay values. Because it is a field, a group left open at the end of one
     * call carries into the next call on the same instance.
     */
    private boolean contain_sensor_group = false;

    /**
     * Returns the matches completed so far when an AreaList or SceneList tag is reached, at end of
     * document, or after a parser or I/O error. Other runtime exceptions propagate to the caller.
     */
    public List<ControlMatch> GetAllControlMatchs(InputStream xml) {
        List<ControlMatch> controlMatchs = new ArrayList<ControlMatch>();
        XmlPullParser pull = Xml.newPullParser();
        try {
            pull.setInput(new InputStreamReader(xml, Appstore.encodingstr));
            int event = pull.getEventType();
            // Gates all handling below, so tags before the ControlMatchList start tag or after its
            // end tag are ignored.
            boolean isControlList = false;
            ControlMatch controlMatch = null;
            ChannelDefItem channelDef = null;
            List<ChannelDefItem> channels = null;
            List<Sensor> sensors = null;
            Sensor sensor = null;
            List<EventLogic> eventLogics = null;
            EventLogic eventLogic = null;
            List<Parameter> parameters = null;
            Parameter parameter = null;
            List<String> state = null;
            List<String> state2 = null;
            String state_v1 = null;
            String state_v2 = null;
            String delay_v1 = null;
            TriggerSensor triggerSensor = null;

            while (event != XmlPullParser.END_DOCUMENT) {
                String localName = pull.getName();

                // Text and document-start events carry no name and are skipped straight to the
                // next event.
                if (localName == null) {
                    event = pull.next();
                    continue;
                }
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("ControlMatchList".equalsIgnoreCase(localName)) {
                            isControlList = true;
                            // A ControlMatchList start tag replaces the result list, dropping
                            // matches from any earlier list in the same stream.
                            controlMatchs = new ArrayList<ControlMatch>();
                        }
                        if (isControlList) {
                            if ("ControlMatch".equals(localName)) {
                                controlMatch = new ControlMatch();
                                controlMatch.setId(pull.getAttributeValue(null, "id"));
                                controlMatch.setName(pull.getAttributeValue(null, "name"));
                                controlMatch.setDescription(pull.getAttributeValue(null, "description"));
                                controlMatch.setType(pull.getAttributeValue(null, "type"));
                            } else if ("ChannelList".equalsIgnoreCase(localName)) {
                                channels = new ArrayList<ChannelDefItem>();
                            } else if ("Channel".equalsIgnoreCase(localName)) {
                                // The channel type records which tag produced the item: 0 for
                                // Channel, 1 for ChannelGroup and 2 for CtArea. Only Channel reads
                                // a subchan attribute, and only ChannelGroup uses the
                                // ChannelGroupDefItem subtype.
                                channelDef = new ChannelDefItem();
                                channelDef.setChannelId(pull.getAttributeValue(null, "refid"));
                                channelDef.subchan = pull.getAttributeValue(null, "subchan");
                                channelDef.setChannelType(0);
                            } else if ("ChannelGroup".equalsIgnoreCase(localName)) {
                                channelDef = new ChannelGroupDefItem();
                                channelDef.setChannelId(pull.getAttributeValue(null, "refid"));
                                channelDef.setChannelType(1);
                            } else if ("CtArea".equalsIgnoreCase(localName)) {
                                channelDef = new ChannelDefItem();
                                channelDef.setChannelId(pull.getAttributeValue(null, "refid"));
                                channelDef.setChannelType(2);
                            }
                            // A ControllingSensors start tag begins a fresh sensor list. Any other
                            // tag keeps the current list, so later Sensor tags append to it.
                            sensors = "ControllingSensors".equalsIgnoreCase(pull.getName()) ? (List<Sensor>) new ArrayList<Sensor>() : sensors;
                            if ("Sensor".equalsIgnoreCase(pull.getName())) {
                                sensor = new Sensor();
                                sensor.setSensorId(pull.getAttributeValue(null, "refid"));
                                // A Sensor inside a SensorGroup is flagged as a group member, and
                                // each Sensor gets a new EventLogic list that its Eventlogic tags
                                // fill.
                                if (contain_sensor_group) {
                                    sensor.setSensorGroup(true);
                                }
                                eventLogics = new ArrayList<EventLogic>();
                            }

                            if ("SensorGroup".equalsIgnoreCase(pull.getName())) {
                                contain_sensor_group = true;
                            }

                            if ("Eventlogic".equalsIgnoreCase(pull.getName())) {
                                eventLogic = new EventLogic();
                                eventLogic.setValue(pull.getAttributeValue(null, "value"));
                                parameters = new ArrayList<Parameter>();
                            }
                            if ("Param".equalsIgnoreCase(pull.getName())) {
                                parameter = new Parameter();
                                List<String> params = new ArrayList<String>();
                                // Param attributes are kept by position in document order and
                                // their names are dropped, so readers of the list depend on
                                // attribute order in the XML.
                                for (int i = 0; i < pull.getAttributeCount(); i++) {
                                    params.add(pull.getAttributeValue(i));
                                }
                                parameter.setParam(params);
                                state = new ArrayList<String>();
                                state2 = new ArrayList<String>();
                                // Each Param starts new State and value2 lists and clears the
                                // trigger flag, so State tags go to this Param until a
                                // TriggerSensor appears.
                                sensor_state_type = false;
                            }
                            if ("State".equalsIgnoreCase(pull.getName())) {
                                if (sensor_state_type) {
                                    triggerSensor.setState(pull.getAttributeValue(null, "value"));
                                } else {
                                    state_v1 = pull.getAttributeValue(null, "value");
                                    state_v2 = pull.getAttributeValue(null, "value2");
                                }
                            }
                            // The delay is captured inside an Eventlogic or a SensorGroup.
                            // Elsewhere it keeps the previous Delay's value, which the end tag
                            // below then reuses.
                            if ("Delay".equalsIgnoreCase(pull.getName())) {
                                if (eventLogic != null) {
                                    delay_v1 = pull.getAttributeValue(null, "value");
                                }
                                if (contain_sensor_group) {
                                    delay_v1 = pull.getAttributeValue(null, "value");
                                }
                            }
                            if ("TriggerSensor".equalsIgnoreCase(localName)) {
                                triggerSensor = new TriggerSensor();
                                triggerSensor.setSensorId(pull.getAttributeValue(null, "refid"));
                                // From here until the next Param start tag, any State tag sets the
                                // trigger sensor's state instead of the Param's lists.
                                sensor_state_type = true;
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // The end tag clears the gate before the handling below, so the closing
                        // ControlMatchList tag itself does no further work.
                        if ("ControlMatchList".equalsIgnoreCase(localName)) {
                            isControlList = false;
                        }
                        if (isControlList) {
                            if ("ControlMatch".equalsIgnoreCase(localName)) {
                                controlMatchs.add(controlMatch);
                            }
                            // Clearing channelDef after it is added keeps an item from being added
                            // twice. Channel, ChannelGroup and CtArea end tags share this step.
                            if ("Channel".equalsIgnoreCase(localName) && channelDef != null) {
                                channels.add(channelDef);
                                channelDef = null;
                            }
                            if ("ChannelGroup".equalsIgnoreCase(localName) && channelDef != null) {
                                channels.add(channelDef);
                                channelDef = null;
                            }
                            if ("CtArea".equalsIgnoreCase(localName) && channelDef != null) {
                                channels.add(channelDef);
                                channelDef = null;
                            }
                            // The ChannelList end tag hands the channel list to the current match.
                            // A new list is created only at the next ChannelList start tag.
                            if ("ChannelList".equalsIgnoreCase(localName) && channels != null) {
                                controlMatch.setChannelDefItems(channels);
                            }
                            // The ControllingSensors end tag attaches the current sensor list,
                            // which may be one carried over from an earlier match if this match
                            // had no ControllingSensors start tag.
                            if ("ControllingSensors".equalsIgnoreCase(localName) && controlMatch != null) {
                                controlMatch.setSensors(sensors);
                            }

                            if ("SensorGroup".equalsIgnoreCase(localName)) {
                                contain_sensor_group = false;
                            }


                            // The EventLogic list is attached to the Sensor only when the Sensor
                            // closes, so it includes every Eventlogic closed inside it.
                            if ("Sensor".equalsIgnoreCase(localName) && sensors != null) {
                                sensor.setEventLogics(eventLogics);
                                sensors.add(sensor);
                                sensor = null;
                            }
                            // The sensor check means an Eventlogic is kept only if it closes
                            // before its Sensor does.
                            if ("Eventlogic".equalsIgnoreCase(localName) && sensor != null) {
                                eventLogic.setParameters(parameters);
                                eventLogics.add(eventLogic);
                                eventLogic = null;
                            }
                            // State values collected since this Param's start tag are attached
                            // here, in the order the State tags appeared.
                            if ("Param".equalsIgnoreCase(localName) && parameter != null) {
                                parameter.setState(state);
                                parameter.setStates2(state2);
                                parameters.add(parameter);
                                parameter = null;
                            }
                            // value and value2 are appended as a pair, so the two lists stay the
                            // same length and index-aligned, with value2 possibly null.
                            if ("State".equalsIgnoreCase(localName) && state_v1 != null && !sensor_state_type) {
                                state.add(state_v1);
                                state2.add(state_v2);

                            }
                            if ("Delay".equalsIgnoreCase(localName)) {
                                // Inside a SensorGroup with a non-empty delay, the delay goes to
                                // the first Parameter of the first EventLogic of the last Sensor
                                // added so far. Otherwise it goes to the Param currently being
                                // built.
                                if (contain_sensor_group && delay_v1.length() > 0) {
                                    EventLogic sensor_group = (EventLogic) sensors.get(sensors.size() - 1).getEventLogics().get(0);
                                    ((Parameter) sensor_group.getParameters().get(0)).setDelay(delay_v1);
                                } else if (delay_v1 != null) {
                                    parameter.setDelay(delay_v1);
                                }
                            }
                            // The trigger sensor is attached to the Param that is open when its
                            // end tag arrives, with the state set by any State tags inside it.
                            if ("TriggerSensor".equalsIgnoreCase(localName) && triggerSensor != null) {
                                parameter.setTriggerSensor(triggerSensor);
                            }
                        }
                        break;


                }
                // The check runs after both start and end tags, so reaching either section's
                // opening tag ends parsing. Everything from that tag onward in the stream is left
                // unread.
                if ("AreaList".equalsIgnoreCase(localName) || "SceneList".equalsIgnoreCase(localName)) {
                    return controlMatchs;

                } else {
                    event = pull.next();
                }
            }


        } catch (XmlPullParserException e) {
            // Errors are printed and logged under the tag "DB", and the matches built so far are
            // still returned below.
            e.printStackTrace();
            Log.v("DB", "\ufffd\ufffd\ufffd\ufffdControlMatch \ufffd\ufffd\ufffd\ufffd > " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.v("DB", "\ufffd\ufffd\ufffd\ufffdControlMatch \ufffd\ufffd\ufffd\ufffd > " + e.getMessage());
        }
        return controlMatchs;
    }
}
