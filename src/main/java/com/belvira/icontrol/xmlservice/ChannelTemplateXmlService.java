/*
 * Turns an XML stream of channel templates into ChannelTemplates objects, each holding the
 * Equipment entries listed under it. A single pull-parser pass keeps the current template, its
 * appliance list and its numeric channel id in locals. A ChannelTemplate start tag opens them,
 * each Appliance start tag appends an Equipment stamped with that channel id, and the
 * ChannelTemplate end tag files the template into the result.
 */
package com.belvira.icontrol.xmlservice;

import android.util.Xml;

import com.belvira.icontrol.entities.Equipment;
import com.belvira.icontrol.xmlentities.ChannelTemplates;
import com.belvira.state.Appstore;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ChannelTemplateXmlService {



    /**
     * Returns the templates completed before the end of the stream or before the first exception,
     * so a failure partway yields a shorter list rather than an error.
     */
    public List<ChannelTemplates> getAllChannelTemplates(InputStream inputStream){
        List<ChannelTemplates> templates = new ArrayList<>();
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {

            xmlPullParser.setInput(new InputStreamReader(inputStream, Appstore.encodingstr));
            int eventype = xmlPullParser.getEventType();
            ChannelTemplates template = null;
            List<Equipment> applicances = null;
            int channelid = 0;
            Equipment applicance = null;
            while (eventype != XmlPullParser.END_DOCUMENT){
                String rootname = xmlPullParser.getName();

                switch (eventype){
                    case XmlPullParser.START_TAG:
                        if("ChannelTemplate".equalsIgnoreCase(rootname)){
                            template = new ChannelTemplates();
                            applicances = new ArrayList<>();
                            // A missing or non-numeric channelid makes Integer.valueOf throw; the
                            // outer catch then ends parsing with only the earlier templates.
                            channelid = Integer.valueOf(xmlPullParser.getAttributeValue(null,"channelid"));
                            template.setId(xmlPullParser.getAttributeValue(null,"channelid"));
                        }
                        if ("Appliance".equalsIgnoreCase(rootname)){
                            applicance = new Equipment();
                            applicance.setEquipmentType(Integer.valueOf(xmlPullParser.getAttributeValue(null,"type")));
                            applicance.setChannelId(channelid);
                            applicance.setName(xmlPullParser.getAttributeValue(null,"name"));
                            applicance.setPosition(Integer.valueOf(xmlPullParser.getAttributeValue(null,"position")));
                            // Every appliance starts at temperature 26 and state 2 whatever the
                            // XML says, since neither value is read from the element.
                            applicance.setTemperature(26);
                            applicance.setState(2);
                            // An Appliance tag met before any ChannelTemplate finds the list still
                            // null, and the resulting exception stops the whole parse.
                            applicances.add(applicance);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The appliance check looks at the last Appliance read anywhere in the
                        // stream, because that local is not reset per template; a template is
                        // dropped only while no Appliance has been seen yet.
                        if("ChannelTemplate".equalsIgnoreCase(rootname) && (applicance!= null && applicances!= null)){
                            template.setAppliance(applicances);
                            templates.add(template);
                            template = null;
                        }
                        break;
                }
                eventype = xmlPullParser.next();
            }


        }catch(Exception e){
            // All exception types land here, so callers cannot tell a clean parse from one cut
            // short.
            e.printStackTrace();
        }
        return  templates;
    }
}
