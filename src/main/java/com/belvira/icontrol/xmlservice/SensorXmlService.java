/*
 * Converts a SensorDefList document into SensorDef objects in one XmlPullParser pass, reading
 * everything from each SensorDef start tag. Besides copying attributes, it derives the model
 * fields. Values that commonTool.getIsNull flags become -1. For certain hexadecimal type codes, a
 * state attribute overrides the model with -2 or -3. Controller id, voice list and public flag are
 * set only when present. Parser, I/O and number format errors are printed, and the sensors added
 * before the failure are returned.
 */
package com.belvira.icontrol.xmlservice;

import android.util.Xml;

import com.belvira.icontrol.xmlentities.SensorDef;
import com.belvira.state.Appstore;
import com.belvira.tools.commonTool;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SensorXmlService 
{
	/**
	 * 
	 * 功能：得到全部传感器
	 * @param inputstream
	 * @return
	 */
	public List<SensorDef> GetAllSensors(InputStream inputstream)
	{
		SensorDef sd = null;
		List<SensorDef> ls = new ArrayList<SensorDef>();
		XmlPullParser parser = Xml.newPullParser();
		try 
		{
			parser.setInput(new InputStreamReader(inputstream, Appstore.encodingstr));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				String tagName = parser.getName();
				switch (eventType) 
				{
				case XmlPullParser.START_TAG:
					if ("SensorDefList".equalsIgnoreCase(tagName)) 
					{
						// A SensorDefList start discards earlier entries, so only the last list's
						// sensors are returned.
						ls = new ArrayList<SensorDef>();
					}

					if ("SensorDef".equalsIgnoreCase(tagName))
					{
						sd = new SensorDef();
						sd .setId         (		parser.getAttributeValue(null, "id"));
						sd .setName      (		parser.getAttributeValue(null, "name"));
						sd .setDescription      (		parser.getAttributeValue(null, "description"));
						sd .setType        (		parser.getAttributeValue(null, "type"));
						sd .setAddress     (		parser.getAttributeValue(null, "address"));
					    
					    // A missing or empty model or model1 is stored as -1; a non-numeric value
					    // throws NumberFormatException, which is printed and swallowed below.
					    if(commonTool.getIsNull(parser.getAttributeValue(null, "model")))
					    {
					    	sd .setModle(-1);
					    }
					    else
					    {
					    	sd .setModle(Integer.parseInt(parser.getAttributeValue(null, "model")));
					    }
					    
					    if(commonTool.getIsNull(parser.getAttributeValue(null, "model1")))
					    {
					    	sd .setModle1(-1);
					    }
					    else
					    {
					    	sd .setModle1(Integer.parseInt(parser.getAttributeValue(null, "model1")));
					    }
					    
					 
					    sd .setParamOne      (		parser.getAttributeValue(null, "param1"));
					    sd .setParamTwo      (		parser.getAttributeValue(null, "param2"));
					    
					    // The type is read as hexadecimal, so type="0311" gives 0x0311 and
					    // matches. The override applies only to the nine listed codes and only
					    // when state passes getIsNull. A null or non-hex type throws
					    // NumberFormatException, ending the parse.
					    if((Integer.valueOf(sd .getType(),16)==0x0311||Integer.valueOf(sd .getType(),16)==0x0312||Integer.valueOf(sd .getType(),16)==0x0315||Integer.valueOf(sd .getType(),16)==0x0303||Integer.valueOf(sd .getType(),16)==0x0305||Integer.valueOf(sd .getType(),16)==0x0301||Integer.valueOf(sd .getType(),16)==0x0302||Integer.valueOf(sd .getType(),16)==0x0304||Integer.valueOf(sd .getType(),16)==0x0306)&&!commonTool.getIsNull(parser.getAttributeValue(null, "state")))
					    {
							// state为enable时modle设为-2，否则设为-3
							if("enable".equalsIgnoreCase(parser.getAttributeValue(null, "state")))
							{
								sd .setModle(-2);
							}
							else
							{
								sd .setModle(-3);
							}
					    }
					    
					    // controllerid is parsed as decimal; a non-numeric value throws
					    // NumberFormatException and stops the whole parse.
					    if(parser.getAttributeValue(null, "controllerid")!=null)
					    {
					    	 sd.setControllerId      ( Integer.parseInt( parser.getAttributeValue(null, "controllerid"))     );
					    }
					    
					    if(parser.getAttributeValue(null, "voicelist")!=null)
					    {
					    	 sd.setVoicelist      ( parser.getAttributeValue(null, "voicelist"));
					    }
					    
					    // The attribute's value is ignored; its mere presence stores "1".
					    if(parser.getAttributeValue(null, "publicFlag")!=null)
					    {
					    	 sd.setPublicData("1");
					    }
					    // NumberFormatException is caught outside the loop, so a bad number drops
					    // this sensor and every sensor after it.
					    ls.add(sd);

					}

					break;
				}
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
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return ls;
	}

}
