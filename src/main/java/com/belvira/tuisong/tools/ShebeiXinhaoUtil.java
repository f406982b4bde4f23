/*
 * Parses hex-encoded signal reports into SignalEntity objects. jiexiXinhaoPeizhi reads a
 * multi-device report: a four-character header, then records made of an 8-character address, a
 * 4-character channel number, a 2-character byte length and that many bytes of data.
 * jiexiXinhaoBySensorPeizhi reads one fixed record for a single sensor. Both turn each
 * two-hex-digit RSSI field into HexUtil.getInteger(...) + "dBm", and show "00" in an average field
 * as "-999dBm". Exceptions are caught and printed, so callers get whatever was parsed before the
 * error.
 */
package com.belvira.tuisong.tools;

import com.belvira.icontrol.entities.common.ChannelType;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.SignalEntity;
import com.belvira.tuisong.uikongzhimoshi.util.HexUtil;

import java.util.ArrayList;
import java.util.List;

public class ShebeiXinhaoUtil {
    /**
     *传感器信号信息
     */
   public static List<SignalEntity> jiexiXinhaoPeizhi(String signaling) {
        List<SignalEntity> SignalEntity_LIST = new ArrayList<>();
        try {
            if (StringTool.getIsNull(signaling)) {
                return SignalEntity_LIST;
            }
            int i = 0;
            // The first four characters are consumed before the records start and play no further
            // part in the result.
            String torPort_num = TouchuanUtil.mySubstring(signaling, i, 4);//串口号
            i += 4;
            // A record is only started while more than 8 characters remain after i, so a trailing
            // fragment of 8 characters or fewer is ignored. For example, "0001" plus one record
            // needs a length above 12.
            while (i + 8 < signaling.length()) {
                SignalEntity SignalEntity = new SignalEntity();
                String sensorAddress = TouchuanUtil.mySubstring(signaling, i, 8);//设备地址
                i += 8;
                String numPos = TouchuanUtil.mySubstring(signaling, i, 4);
                i += 4;
                String Dev_len = TouchuanUtil.mySubstring(signaling, i, 2);//数据长度
                i += 2;
                // The channel number, read as hex, sets dev_sign to "2" when ChannelType
                // recognises it and to "1" otherwise.
                if (ChannelType.isChannelType(Integer.parseInt(numPos, 16))) {
                    SignalEntity.setDev_sign("2");// 获取信号类别（1-集中器、2-传感器、128-中继）
                } else {
                    SignalEntity.setDev_sign("1");// 获取信号类别（1-集中器、2-传感器、128-中继）
                }
                SignalEntity.setDev_addr(sensorAddress);
                DebugLog.E_Z(sensorAddress+"-numPos-"+numPos);
                if (!StringTool.getIsNull(Dev_len)) {
                    // The length counts bytes, so it is doubled to hex characters. "07" gives 14
                    // characters, which cover the seven one-byte fields at offsets 0 through 12
                    // below.
                    int len = Integer.parseInt(Dev_len, 16) * 2;
                    String subdata = TouchuanUtil.mySubstring(signaling, i, len);
                    i += len;
                    DebugLog.E_Z(sensorAddress+"-data-"+subdata);
                    // Offsets 0, 2 and 4 are the average, maximum and minimum RSSI, and 6, 8 and
                    // 10 are their fw counterparts. An empty substring leaves the field unset.
                    String player_x = TouchuanUtil.mySubstring(subdata, 0, 2);
                    if (!StringTool.getIsNull(player_x)) {
                        if ("00".equals(player_x)) {
                            SignalEntity.setAvg_rssi("-999dBm");
                        } else {
                            SignalEntity.setAvg_rssi(HexUtil.getInteger(player_x) + "dBm");
                        }
                    }
                    player_x = TouchuanUtil.mySubstring(subdata, 2, 2);
                    if (!StringTool.getIsNull(player_x)) {
                        SignalEntity.setMax_rssi(HexUtil.getInteger(player_x) + "dBm");
                    }
                    player_x = TouchuanUtil.mySubstring(subdata, 4, 2);
                    if (!StringTool.getIsNull(player_x)) {
                        SignalEntity.setMin_rssi(HexUtil.getInteger(player_x) + "dBm");
                    }
                    player_x = TouchuanUtil.mySubstring(subdata, 6, 2);
                    if (!StringTool.getIsNull(player_x)) {
                        if ("00".equals(player_x)) {
                            SignalEntity.setFw_avg_rssi("-999dBm");
                        } else {
                            SignalEntity.setFw_avg_rssi(HexUtil.getInteger(player_x) + "dBm");
                        }
                    }
                    player_x = TouchuanUtil.mySubstring(subdata, 8, 2);
                    if (!StringTool.getIsNull(player_x)) {
                        SignalEntity.setFw_max_rssi(HexUtil.getInteger(player_x) + "dBm");
                    }
                    player_x = TouchuanUtil.mySubstring(subdata, 10, 2);
                    if (!StringTool.getIsNull(player_x)) {
                        SignalEntity.setFw_min_rssi(HexUtil.getInteger(player_x) + "dBm");
                    }
                    // The fault byte is kept as its two raw hex characters, with no conversion.
                    SignalEntity.Dev_fault = TouchuanUtil.mySubstring(subdata, 12, 2);

                }

                SignalEntity_LIST.add(SignalEntity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

       return SignalEntity_LIST;
    }
    /**
     * Returns null only for empty input. Otherwise it returns the entity, which is partly filled
     * if parsing throws. The layout is an 8-character address, a 2-character signal type and six
     * 2-character RSSI fields in the same order as in the list parser.
     */
    public static SignalEntity jiexiXinhaoBySensorPeizhi(String signaling) {
        SignalEntity SignalEntity = new SignalEntity();
        try {
            if (StringTool.getIsNull(signaling)) {
                return null;
            }

            int i = 0;
            String sensorAddress = TouchuanUtil.mySubstring(signaling, i, 8);//设备地址
            i += 8;
            String numPos = TouchuanUtil.mySubstring(signaling, i, 2);//信号
            i += 2;
            String player_x = TouchuanUtil.mySubstring(signaling, i, 2);
            i += 2;
            if (!StringTool.getIsNull(player_x)) {
                if ("00".equals(player_x)) {
                    SignalEntity.setAvg_rssi("-999dBm");
                } else {
                    SignalEntity.setAvg_rssi(HexUtil.getInteger(player_x) + "dBm");
                }
            }
            player_x = TouchuanUtil.mySubstring(signaling, i, 2);
            i += 2;
            if (!StringTool.getIsNull(player_x)) {
                SignalEntity.setMax_rssi(HexUtil.getInteger(player_x) + "dBm");
            }
            player_x = TouchuanUtil.mySubstring(signaling, i, 2);
            i += 2;
            if (!StringTool.getIsNull(player_x)) {
                SignalEntity.setMin_rssi(HexUtil.getInteger(player_x) + "dBm");
            }
            player_x = TouchuanUtil.mySubstring(signaling, i, 2);
            i += 2;
            if (!StringTool.getIsNull(player_x)) {
                if ("00".equals(player_x)) {
                    SignalEntity.setFw_avg_rssi("-999dBm");
                } else {
                    SignalEntity.setFw_avg_rssi(HexUtil.getInteger(player_x) + "dBm");
                }
            }
            player_x = TouchuanUtil.mySubstring(signaling, i, 2);
            i += 2;
            if (!StringTool.getIsNull(player_x)) {
                SignalEntity.setFw_max_rssi(HexUtil.getInteger(player_x) + "dBm");
            }
            player_x = TouchuanUtil.mySubstring(signaling, i, 2);
            if (!StringTool.getIsNull(player_x)) {
                SignalEntity.setFw_min_rssi(HexUtil.getInteger(player_x) + "dBm");
            }
            // The type is stored as a decimal string, so "80" becomes "128". When it is empty it
            // is stored unchanged.
            if (!StringTool.getIsNull(numPos)) {
                numPos = "" + Integer.parseInt(numPos, 16);
            }
            SignalEntity.setDev_sign(numPos);// 获取信号类别（1-集中器、2-传感器、128-中继）
            SignalEntity.setDev_addr(sensorAddress);
        }catch (Exception e){
            e.printStackTrace();
        }
        return SignalEntity;
    }



}
