/*
 * Holds three independent readers of configuration XML streams, each making its own single
 * pull-parser pass with the encoding from Appstore. One returns the version attribute of the
 * Configurations element. One returns the backlight model code from BacklightDef, capped at hex C,
 * and pushes that element's flag and sleep-id attributes into ConfigManager as a side effect. The
 * last builds a list of BeiguangZhuangtaiEntity from StatusDef elements under BacklightStatusList.
 * Parse and I/O errors are printed and the value gathered so far is returned.
 */
package com.belvira.icontrol.xmlservice;

import android.util.Xml;

import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.state.Appstore;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.BeiguangZhuangtaiEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigXmlService {


    /**
     * The loop runs to the end of the document, so if several Configurations tags appear the last
     * one's version is returned. The result is null when none is found or the element lacks the
     * attribute.
     */
    public String GetVersion(InputStream is) {
        XmlPullParser xmlPull = Xml.newPullParser();
        String version = null;
        try {
            xmlPull.setInput(new InputStreamReader(is, Appstore.encodingstr));
            int eventype = xmlPull.getEventType();
            while (eventype != XmlPullParser.END_DOCUMENT) {
                String rootname = xmlPull.getName();
                switch (eventype) {
                    case XmlPullParser.START_TAG: {
                        if ("Configurations".equalsIgnoreCase(rootname)) {

                            version = xmlPull.getAttributeValue(null, "version");
                        }
                    }
                    break;
                    case XmlPullParser.END_TAG: {

                    }
                    break;
                }
                eventype = xmlPull.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("^^^^version:" + version);
        return version;

    }

    /**
     * The result starts as "C" and is replaced by the model attribute of each BacklightDef met.
     * For example, "A" parses to 10 and is kept, while "D" parses to 13, which is above 12, so "C"
     * is returned.
     */
    public String GetBeiguangState(InputStream is) {

        XmlPullParser xmlPull = Xml.newPullParser();
        String state = "C";

        try {
            xmlPull.setInput(new InputStreamReader(is, Appstore.encodingstr));
            int eventype = xmlPull.getEventType();
            while (eventype != XmlPullParser.END_DOCUMENT) {
                String rootname = xmlPull.getName();
                switch (eventype) {
                    case XmlPullParser.START_TAG: {
                        if ("BacklightDef".equalsIgnoreCase(rootname)) {

                            state = xmlPull.getAttributeValue(null, "model");

                            String gaojiban = xmlPull.getAttributeValue(null, "SeniorFlag");

                            String ziqidong = xmlPull.getAttributeValue(null, "StartFlag");
                            String shuimian = xmlPull.getAttributeValue(null, "SleepID");

                            try {
                                // When StringTool.getIsNull reports the model absent, n is taken
                                // as 12, which is not above the limit, so state keeps the
                                // attribute value exactly as returned.
                                int n = StringTool.getIsNull(state) ? 12 : Integer.parseInt(state, 16);
                                if (n > 12) {
                                    state = "C";
                                }

                                // These updates share a try with the model parse, so a non-hex
                                // model skips all three. A non-numeric value in one flag skips the
                                // ones after it, in the fixed order SeniorFlag, StartFlag,
                                // SleepID.
                                if (!StringTool.getIsNull(gaojiban)) {
                                    ConfigManager.updateBeiguangGaojiFlag(Integer.parseInt(gaojiban));
                                }
                                if (!StringTool.getIsNull(ziqidong)) {
                                    ConfigManager.updateBeiguangZiQidongFlag(Integer.parseInt(ziqidong));
                                }

                                if (!StringTool.getIsNull(shuimian)) {
                                    ConfigManager.SetBeiguangShuiMianID(Integer.parseInt(shuimian));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                    case XmlPullParser.END_TAG: {

                    }
                    break;
                }
                eventype = xmlPull.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return state;

    }

    /**
     * Returns null when the stream has no BacklightStatusList element, so callers must handle null
     * as well as an empty list.
     */
    public List<BeiguangZhuangtaiEntity> GetBeiguangStates(InputStream is) {

        XmlPullParser xmlPull = Xml.newPullParser();
        List<BeiguangZhuangtaiEntity> list = null;

        try {
            xmlPull.setInput(new InputStreamReader(is, Appstore.encodingstr));
            int eventype = xmlPull.getEventType();
            while (eventype != XmlPullParser.END_DOCUMENT) {
                String rootname = xmlPull.getName();
                switch (eventype) {
                    case XmlPullParser.START_TAG: {
                        if ("BacklightStatusList".equalsIgnoreCase(rootname)) {
                            // A second BacklightStatusList tag would start a new list and discard
                            // the entries collected so far.
                            list = new ArrayList<BeiguangZhuangtaiEntity>();
                        }
                        if ("StatusDef".equalsIgnoreCase(rootname)) {
                            // StatusDef tags that come before any BacklightStatusList are ignored.
                            if (list != null) {
                                BeiguangZhuangtaiEntity bgzt = new BeiguangZhuangtaiEntity();
                                String bgmnum = xmlPull.getAttributeValue(null, "Pattern_mode_num");
                                String bgmstate1 = xmlPull.getAttributeValue(null, "Pattern_mode_state1");
                                String bgmstate2 = xmlPull.getAttributeValue(null, "Pattern_mode_state2");

                                try {
                                    // A missing mode number becomes 12, and a non-numeric one
                                    // throws before any setter runs. The entity is still added
                                    // below, left with its defaults.
                                    int n = StringTool.getIsNull(bgmnum) ? 12 : Integer.parseInt(bgmnum);
                                    bgzt.setPattern_mode_num(n);
                                    bgzt.setPattern_mode_state1(bgmstate1);
                                    bgzt.setPattern_mode_state2(bgmstate2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                list.add(bgzt);
                            }
                        }
                    }
                    break;
                    case XmlPullParser.END_TAG: {

                    }
                    break;
                }
                eventype = xmlPull.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;

    }
}
