/*
 * Reads the ChannelDef elements of a configuration XML stream into ChannelDef objects in document
 * order. Each ChannelDef start tag is sorted by its type attribute into one of three attribute
 * sets. A fixed list of ten type codes reads name, address, controller, initial state, group and
 * Param. Type 3001 gets a fixed blank address and net id. Every other type also reads MaxPosition,
 * compensation, Matchflag and BacklightMode, and those last three can overwrite Param.
 */
package com.belvira.icontrol.xmlservice;

import android.util.Xml;

import com.belvira.icontrol.xmlentities.ChannelDef;
import com.belvira.state.Appstore;
import com.belvira.tuisong.tools.ChannelParamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChannelXmlService {




    /**
     * All work happens in one pass over START_TAG events, and END_TAG events change nothing.
     * Parser, I/O and number-format errors are printed and end the loop, so the list holds
     * whatever was added before the error.
     */
    public List<ChannelDef> GetAllChannels(InputStream xml) {
        List<ChannelDef> channelDefs = new ArrayList<ChannelDef>();
        ChannelDef channel = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new InputStreamReader(xml, Appstore.encodingstr));
            int event = parser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                String localName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("Configurations".equalsIgnoreCase(localName)) {

                        }
                        if ("ChannelDefList".equalsIgnoreCase(localName)) {
                            // A ChannelDefList start tag replaces the list, so channels read
                            // before it, or under an earlier ChannelDefList in the same stream,
                            // are dropped from the result.
                            channelDefs = new ArrayList<ChannelDef>();
                        }
                        if ("ChannelDef".equalsIgnoreCase(localName)) {
                            // A ChannelDef without a type attribute is skipped, since its
                            // channel type cannot be stored.
                            String vtype = parser.getAttributeValue(null, "type");
                            if (vtype == null) break;

                            // The type is compared as an exact string, so a value such as " 1001"
                            // or "01001" falls through to the general branch at the bottom.
                            if(vtype.equals("1001") ||vtype.equals("1005") ||vtype.equals("1006") ||vtype.equals("1007") ||vtype.equals("1008") ||
                                    vtype.equals("1204") ||vtype.equals("1101") ||vtype.equals("2101") ||vtype.equals("1102") ||vtype.equals("1103") ){
                                channel = new ChannelDef();
                                channel.setId(parser.getAttributeValue(null, "id"));
                                // Only this branch substitutes a fixed default name when the name
                                // attribute is absent; the other two branches store null.
                                if(parser.getAttributeValue(null, "name") == null)
                                    channel.setName("未命名回路");
                                else
                                    channel.setName(parser.getAttributeValue(null, "name"));
                                channel.setDescription(parser.getAttributeValue(null, "description"));

                                channel.setType(parser.getAttributeValue(null, "type"));
                                channel.setNetId(parser.getAttributeValue(null, "netid"));
                                channel.setAddress(parser.getAttributeValue(null, "address"));
                                if (parser.getAttributeValue(null, "controllerid") != null) {
                                    // A non-numeric controllerid throws NumberFormatException,
                                    // which is printed and swallowed like other parse errors.
                                    channel.setControllerId(Integer.parseInt(parser.getAttributeValue(null, "controllerid")));
                                }
                                if (parser.getAttributeValue(null, "initialstate") != null) {
                                    channel.setInitialstate(parser.getAttributeValue(null, "initialstate"));
                                }
                                if (parser.getAttributeValue(null, "group") != null) {
                                    // The group attribute is echoed to standard output in both
                                    // cases, which has no effect on the parsed result.
                                    System.out.println("^^^^^^^group is "+parser.getAttributeValue(null, "group"));
                                    channel.setGroupId(parser.getAttributeValue(null, "group"));
                                }else{
                                    System.out.println("^^^^^^^000group is null");
                                }
                                if (parser.getAttributeValue(null, "Param") != null) {
                                    channel.Param = parser.getAttributeValue(null,"Param");
                                }
                                channelDefs.add(channel);
                            } else if (vtype.equals("3001")) {
                                // This branch ignores any address or netid in the XML and sets an
                                // empty address and net id "0" instead. It also skips
                                // initialstate, group and Param.
                                channel = new ChannelDef();
                                channel.setId(parser.getAttributeValue(null, "id"));
                                channel.setName(parser.getAttributeValue(null, "name"));
                                channel.setType(parser.getAttributeValue(null, "type"));
                                channel.setDescription(parser.getAttributeValue(null, "description"));
                                channel.setAddress("");
                                channel.setNetId("0");
                                if (parser.getAttributeValue(null, "controllerid") != null) {
                                    channel.setControllerId(Integer.parseInt(parser.getAttributeValue(null,
                                            "controllerid")));
                                }
                                channelDefs.add(channel);

                            } else {
                                // The general branch handles any type not matched above, including
                                // unknown ones, so no ChannelDef with a type attribute is ever
                                // skipped.
                                channel = new ChannelDef();
                                channel.setId(parser.getAttributeValue(null, "id"));
                                channel.setName(parser.getAttributeValue(null, "name"));
                                channel.setDescription(parser.getAttributeValue(null, "description"));
                                if (parser.getAttributeValue(null, "MaxPosition") != null) {
                                    channel.setMaxPosition(parser.getAttributeValue(null, "MaxPosition"));
                                }
                                channel.setType(parser.getAttributeValue(null, "type"));
                                channel.setNetId(parser.getAttributeValue(null, "netid"));
                                channel.setAddress(parser.getAttributeValue(null, "address"));
                                if (parser.getAttributeValue(null, "controllerid") != null) {
                                    channel.setControllerId(Integer.parseInt(parser.getAttributeValue(null,
                                            "controllerid")));
                                }
                                if (parser.getAttributeValue(null, "initialstate") != null) {
                                    channel.setInitialstate(parser.getAttributeValue(null, "initialstate"));
                                }
                                if (parser.getAttributeValue(null, "group") != null) {
                                    channel.setGroupId(parser.getAttributeValue(null, "group"));
                                }
                                if (parser.getAttributeValue(null, "compensation") != null) {
                                    channel.setCompensation(parser.getAttributeValue(null, "compensation"));
                                }
                                if (parser.getAttributeValue(null, "Param") != null) {
                                    channel.Param = parser.getAttributeValue(null, "Param");
                                }
                                // Param, Matchflag and BacklightMode all write the same field, and
                                // the later one wins. For example, Param="a" with
                                // BacklightMode="b" leaves Param as "b". Matchflag alone stores
                                // the result of ChannelParamUtil.putParamByHex instead of the raw
                                // text.
                                if (parser.getAttributeValue(null, "Matchflag") != null) {
                                    channel.Param = ChannelParamUtil.putParamByHex(parser.getAttributeValue(null,
                                            "Matchflag"));
                                }
                                if (parser.getAttributeValue(null, "BacklightMode") != null) {
                                    channel.Param = parser.getAttributeValue(null, "BacklightMode");
                                }
                                channelDefs.add(channel);
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if ("ChannelDefList".equalsIgnoreCase(localName)) {

                        }
                        break;

                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            // No catch handles other runtime exceptions, so those propagate to the caller instead
            // of returning a partial list.
            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return channelDefs;
    }
}
