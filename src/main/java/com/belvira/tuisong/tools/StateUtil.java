/*
 * Turns a raw hex status string for a device into display text, choosing how to decode it by the
 * numeric device type. The shorter getState overloads fill the missing address and channel with
 * null and end in the five-argument version. That version picks remote or local bytes through
 * ConfigManager.GetisYuancheng and passes per-byte codes to getWenkong or getHongwai.
 * getStateByDuolu instead looks up to twelve stored channels and reports each one's two-bit state
 * by name. Labels come from the passed Context, while the two private decoders use the application
 * instance.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.icontrol.utilities.YtlAppliction;
import com.belvira.tools.MY_Seguan_Tools;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.hongwai;
import com.belvira.tuisong.sql.HongwaiManager;

import java.util.List;

public class StateUtil {
	
	public static String getState(Context context, String data, int leixing) {
		return getState(context, data, leixing, null);
	}
	
	
	public static String getState(Context context, String data, int leixing, String channel) {
		return getState(context, data, leixing, null, channel);
	}
	
	/**
	 * Returns the decoded text, or the input unchanged when no branch rewrites it; any exception
	 * is caught and whatever value was assigned before it is returned.
	 */
	public static String getState(Context context, String data, int leixing,
			String addr, String channel) {
		// Index 0 is the label used for a non-zero state and index 1 for zero; 2 to 4 are the
		// curtain labels for codes FA, FB and the 4103 fallback.
		String[] raw_sensorstate = new String[5];
		raw_sensorstate[0] = context.getResources().getString(R.string.StrKai);
		raw_sensorstate[1] = context.getResources().getString(R.string.StrGuan);
		raw_sensorstate[2] = context.getResources().getString(R.string.curtain_button_open);
		raw_sensorstate[3] = context.getResources().getString(R.string.curtain_button_close);
		raw_sensorstate[4] = context.getResources().getString(R.string.curtain_button_stop);

		String return_datastring = data;
		try {
			// Later substrings read fixed offsets up to 8, so StateGetString must be at least 8
			// characters; a shorter one throws into the outer catch.
			String StateGetString = TouchuanUtil.puJianchaNum(data, 8);
			
			boolean isYuancheng = ConfigManager.GetisYuancheng();
			
			if (MY_Seguan_Tools.isSeGuang(Integer.toHexString(leixing))) {
				
				String checkString = "";
				// Remote mode reads the last four characters and local mode the first four.
				if (isYuancheng) {
					checkString = StateGetString.substring(4);
				} else {
					checkString = StateGetString.substring(0, 4);
				}

				int[] temp = MY_Seguan_Tools.getstate(checkString);
				boolean ishave = false;

				// A second value of zero means the index 1 label, unless the first is 255, which
				// gives index 0; any other pair is shown as text, e.g. {30, 50} gives
				// 色温3000K亮度50%.
				if (temp[1] == 0) {
					ishave = true;
					return_datastring = raw_sensorstate[1];
					if (255 == temp[0]) {
						return_datastring = raw_sensorstate[0];
					}
				}

				if (!ishave) {
					return_datastring = "色温" + temp[0] + "00K亮度" + temp[1]
							+ "%";
				}

			} else if (SensorType.isBeiguang(leixing)) {
				
				int anjianNum = BeiguangTypeUtil.GetAnjianNum(leixing);
				boolean isNew = SensorType.isNewBeiguang(leixing);
				// New-style panels keep their key states in the last byte, reread as octal so each
				// octal digit is one key, e.g. 1A is 26, octal 32.
				if(isNew){
					String end = StateGetString.substring(6);
					String tmp = Integer.toOctalString(Integer.parseInt(end, 16));
					StateGetString = TouchuanUtil.puJianchaNum(tmp, 8);
				}
				for(int i = 0; i< anjianNum ; i++){
					StringBuffer mSb = new StringBuffer();
					// Keys are read from the right, key 1 from the last character; zero gives the
					// index 1 label, any other digit index 0, and a new panel's 2 gives 睡眠. More
					// than 8 keys would make a negative index and throw.
					String substring = StateGetString.substring(7 - i, 8 - i);
					int parseInt = Integer.parseInt(substring, 16);
					String state = raw_sensorstate[1];
					if(parseInt == 0){
						state = raw_sensorstate[1];
					}else {
						state = raw_sensorstate[0];
						if(isNew && parseInt == 2){
							state = "睡眠";
						}
					}
					String xuanzeAnjian = BeiGuangAnjianUtil.getXuanzeAnjian(leixing, i + 1);
					// mSb is recreated on every pass, so the result grows by appending each
					// comma-prefixed entry to return_datastring; with zero keys the raw data is
					// returned.
					if(i == 0){
						mSb.append(xuanzeAnjian + state);
						return_datastring = mSb.toString();
					}else {
						mSb.append("," + xuanzeAnjian + state);
						return_datastring = return_datastring + mSb.toString();
					}
					
				}

				return return_datastring;
				
			} else {
				// statecode lists the bytes from last to first, and the joins below take them in
				// reverse, from the first byte to the last.
				if (leixing == 4106 || leixing == 4110 || leixing == 4111 || leixing == 4112) {
					
					// 温控和红外按字节返回4路状态
					String[] statecode = {
							StateGetString.substring(6),
							StateGetString.substring(4, 6),
							StateGetString.substring(2, 4),
							StateGetString.substring(0, 2) };
					// Bytes giving 00 or FF add nothing; if any byte equals 22 the whole result is
					// replaced by the index 1 label.
					if ( leixing == 4106 ) {
						return_datastring = getWenkong(statecode[3]) + getWenkong(statecode[2]) + getWenkong(statecode[1]) + getWenkong(statecode[0]);
						for (String string : statecode) {
							if ("22".equalsIgnoreCase(string)) {
								return_datastring = raw_sensorstate[1];
								break;
							}
						}
					} else {
						// Passing addr lets getHongwai show saved names for codes below 32; empty
						// results drop out of the joined text.
						return_datastring = getHongwai(leixing, statecode[3], addr)
								+ getHongwai(leixing, statecode[2], addr)
								+ getHongwai(leixing, statecode[1], addr)
								+ getHongwai(leixing, statecode[0], addr);
					}
				} else if (leixing == 4103 || leixing == 4113) {
					//窗帘
					
					if (isYuancheng) {
						return_datastring = StateGetString.substring(6);
					} else {
						return_datastring = StateGetString.substring(0, 2);
					}
					
					// FA and FB give the open and close labels; other codes on 4103 give the stop
					// label, while 4113 shows the byte as a percentage capped at 100, e.g. 32
					// gives 行程50% and FF gives 行程100%.
					if ("FA".equalsIgnoreCase(return_datastring)) {
						return_datastring = raw_sensorstate[2];
					} else if ("FB".equalsIgnoreCase(return_datastring)) {
						return_datastring = raw_sensorstate[3];
					} else if (leixing == 4103) {
						return_datastring = raw_sensorstate[4];
					} else {
						int leixingS = Integer.parseInt(return_datastring, 16);
						if (leixingS < 0) {
							leixingS = 0;
						}
						if (leixingS > 100) {
							leixingS = 100;
						}
						return_datastring = "行程" + leixingS + "%";// 窗帘百分比
					}
				} else {
					// 单通道的开关状态
					if (leixing != 289) {
						if (isYuancheng) {
							return_datastring = StateGetString.substring(6);
						} else {
							return_datastring = StateGetString.substring(0, 2);
						}
					}
					// Zero gives the index 1 label and 255 index 0; other values also give index 0
					// except on 4104 and 4101, which show the number, e.g. 64 on 4101 gives
					// 亮度100%. Type 289 skipped the byte selection, so the whole raw data string is
					// parsed here.
					try {
						int parseInt = Integer.parseInt(return_datastring, 16);
						if (parseInt == 0) {
							return_datastring = raw_sensorstate[1];
						} else {
							return_datastring = raw_sensorstate[0];
							if (parseInt != 255) {
								if (leixing == 4104) {
									return_datastring = "色温" + parseInt + "%";
								} else if (leixing == 4101) {
									return_datastring = "亮度" + parseInt + "%";
								}
							}
						}
					} catch (Exception e) {
						// 不是十六进制状态时保留原值
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return return_datastring;
	}
	
	/**
	 * Returns the input unchanged for any type but 7169; for 7169 it returns the found channels as
	 * name: state lines, which is empty if none is found.
	 */
	public static String getStateByDuolu(Context context, String data,
			int leixing, String channel) {
		String[] raw_sensorstate = new String[2];
		raw_sensorstate[0] = context.getResources()
				.getString(R.string.StrKai);
		raw_sensorstate[1] = context.getResources()
				.getString(R.string.StrGuan);

		String return_datastring = data;
		// return_datastring already holds the unpadded input, which is what other types get back.
		data = TouchuanUtil.puJianchaNum(data, 8);
		
		if(7169 == leixing){
			ChannelManager channelManager = new ChannelManager(context);
			//通道状态查询
			if(StringTool.getIsNull(channel)){
				//通道号为空
				channel = TouchuanUtil.puJianchaNum(data, 8);
			}
			try {
				StringBuffer return_datastring_temp = new StringBuffer();

				// The first character of channel is replaced by hex i+1 (1 to c) and upper-cased
				// to form each lookup key, e.g. i = 10 turns 0123 into B123.
				for (int i = 0; i < 4 * 3; i++) {
					//同路通道状态
					int leixing1 = i + 1;
					String hexString = Integer.toHexString(leixing1) + channel.substring(1);
					Channel channelThis = channelManager.GetChannel(hexString.toUpperCase());
					
					// Channels that are missing or have no address are skipped.
					if (channelThis != null && !StringTool.getIsNull(channelThis.getAddress())) {
						// weizhi picks the byte counting from the last: channels 1 to 4 use the
						// last byte, 5 to 8 the one before, 9 to 12 the third from the end.
						int weizhi = i/4;
						
						data = TouchuanUtil.puJianchaNum(data, 8);
						String[] xaxixStrings = {
								data.substring(6),
								data.substring(4,6),
								data.substring(2,4),
								data.substring(0, 2)
						};
						// Each byte is rewritten as binary text so two-bit fields can be sliced; a
						// byte that fails to parse stays hex and is logged.
						for (int j = 0; j < xaxixStrings.length; j++) {
							try {
								int parseInt = Integer.parseInt(
										xaxixStrings[j], 16);
								String binaryString = Integer
										.toBinaryString(parseInt);
								binaryString = TouchuanUtil.puJianchaNum(binaryString,
										8);
								xaxixStrings[j] = binaryString;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						// 每个字节对应4路，每路占2位
						int weizhi2 = i%4;
						if(weizhi2 < 0){
							weizhi2 = 0;
						}
						
						// weizhi2 becomes 4 - i%4, so the slice takes the lowest two bits for the
						// first channel of a byte and the highest two for the fourth, e.g. i = 0
						// reads characters 6 to 8; 00 gives the index 1 label, anything else index
						// 0.
						weizhi2 = xaxixStrings.length - weizhi2 ;
						String thisXax = xaxixStrings[weizhi];
						int number = 2;
						if("00".equalsIgnoreCase(thisXax.substring(2 * weizhi2 - number, 2 * weizhi2))){
							return_datastring = raw_sensorstate[1];
						}else {
							return_datastring = raw_sensorstate[0];
						}
						
						// Entries are separated by a comma and newline, with none before the
						// first.
						if(return_datastring_temp.length() > 0){
							return_datastring_temp.append(",\n");
						}
						return_datastring_temp.append(channelThis.getName() + ": " + return_datastring);
					}
				}
				
				return return_datastring_temp.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return return_datastring;
	}

	/**
	 * 00 and FF give empty text, the ten listed codes give the entry at the same position in
	 * UIwenkongList, which therefore needs at least ten items, and 22 gives 关机. Otherwise hex 40
	 * to 50 give 16 to 32 °C, e.g. 4A is 74 and gives 26°C. These comparisons to 00, FF and 22 are
	 * case-sensitive, and a non-hex byte throws to the caller.
	 */
	private static String getWenkong(String string) {
		String returntring = "";
		if ("00".equals(string) || "FF".equals(string)) {
			return returntring;
		}
		String[] wenKongCodeString = YtlAppliction.getInstance().getResources().getStringArray(R.array.UIwenkongList);
		String[] allWenkongCode = { "21", "62", "61", "63", "82", "83", "84", "81", "92", "91" };
		for (int i = 0; i < allWenkongCode.length; i++) {
			if (string.equalsIgnoreCase(allWenkongCode[i])) {
				returntring = wenKongCodeString[i];
				break;
			}
		}
		if ("22".equals(string)) {
			returntring = "关机";
		}
		if (StringTool.getIsNull(returntring)) {
			int parseInt = Integer.parseInt(string, 16);
			if (parseInt >= 64 && parseInt <= 80) {
				returntring = (parseInt - 64 + 16) + "°C";
			}
		}
		return returntring;
	}

	/**
	 * Handles types 4110, 4111 and 4112; any other type, 00, FF and codes outside the handled
	 * ranges give empty text. With a non-empty channel the stored entries for that address are
	 * loaded, so codes below 32 on 4110 and 4112 can show a saved position name, matched by
	 * decimal code ignoring case.
	 */
	private static String getHongwai(int type, String str, String channel) {
		String returntring = "";
		if ("00".equals(str) || "FF".equals(str)) {
			return returntring;
		}
		List<hongwai> hongList = null;
		if(!StringTool.getIsNull(channel)){
			HongwaiManager hongwaiManager = new HongwaiManager(YtlAppliction.getInstance());
			hongList = hongwaiManager.GetHONGwaiByaddr(channel);
		}
		// A non-hex string throws NumberFormatException to the caller.
		int parseInt = Integer.parseInt(str, 16);
		// 32 to 46 give 16 to 30 °C, and 47 upward index the seventeen names from 0, so 48 gives
		// 空调关机; codes past the table show its last entry.
		if (4110 == type) {
			String[] wenKongCodeString = { "空调开机", "空调关机", "自动风向", "手动风向", "自动模式", "制冷模式", "除湿模式", "送风模式", "制热模式",
					"自动风速", "低速风", "中速风", "高速风", "升高温度", "降低温度", "增大风速", "减小风速" };
			if (parseInt < 32) {// 小于32的是编码
				returntring = "红外编码" + parseInt;
				if(hongList != null){
					for (int i = 0 ;i < hongList.size() ; i++) {
						if(hongList.get(i) != null  && hongList.get(i).getPositionID() != null
								&& hongList.get(i).getPositionID().equalsIgnoreCase(parseInt + "")){
							returntring = hongList.get(i).getPositionName();
							break;
						}
					}
				}
			} else if (parseInt <= 46) {// 16-30度
				returntring = (parseInt - 32 + 16) + "°C";
			} else {
				parseInt -= 47;// 从0开始
				int size = wenKongCodeString.length;
				if (parseInt >= size) {
					parseInt = 16;
				}
				returntring = wenKongCodeString[parseInt];
			}
		} else if (4111 == type) {

			String[] allHongwaiCode = { "门铃", "空调开机", "空调关机", "升高温度", "降低温度",
					"低速风", "中速风", "高速风", "最小风", "最大风", "强劲风", "自动风", "增大风速",
					"减小风速", "打开上下摆风", "关闭上下摆风", "打开左右摆风", "关闭左右摆风", "自动模式",
					"制冷模式", "制热模式", "除湿模式", "送风模式", "开电视", "关电视", "电视声音调大",
					"电视声音调小", "电视静音", "电视取消静音", "电视上一频道", "电视下一频道" };
			// 1 is the first name, 64 and 65 the next two, 66 to 81 give 16 to 31 °C, 82 to 101
			// use entries 3 to 22, and 128 to 135 use entries 23 to 30, e.g. 128 gives 开电视; 102 to
			// 127 and values above 135 stay empty.
			int defaultWenku = 30;
			if (parseInt == 1) {
				returntring = allHongwaiCode[0];
			} else if (parseInt >= 64 && parseInt <= 65) {
				returntring = allHongwaiCode[parseInt - 64 + 1];
			} else if (parseInt <= 81) {// 16-31度
				returntring = (parseInt - 66 + 16) + "°C";
			} else if (parseInt <= 101) {
				parseInt -= 82;
				returntring = allHongwaiCode[parseInt + (3)];
			} else if (parseInt >= 128 && parseInt <= 135) {
				int leixing = parseInt - 128 + defaultWenku - 7;
				if (leixing >= allHongwaiCode.length) {
					leixing = defaultWenku;
				}
				returntring = allHongwaiCode[leixing];
			}
		} else if (4112 == type) {

			String[] allHongwaiCode = {
					"空调开机", "空调关机", "自动风向", "手动风向", "自动模式", "制冷模式", "除湿模式",
					"送风模式", "制热模式", "自动风", "低速风", "中速风", "高速风", "升高温度", "降低温度",
					"增大风速", "减小风速",
					"电视电源", "电视静音", "电视信号源", "电视菜单", "电视上", "电视下", "电视左",
					"电视右", "电视确定", "电视频道+", "电视频道-", "电视音量+", "电视音量-", "电视返回",
					"电视退出", "电视节目列表", "电视台号输入",
					"机顶盒电源", "机顶盒静音", "机顶盒信号源", "机顶盒菜单", "机顶盒上", "机顶盒下",
					"机顶盒左", "机顶盒右", "机顶盒确定", "机顶盒频道+", "机顶盒频道-", "机顶盒音量+", "机顶盒音量-",
					"机顶盒返回", "机顶盒退出", "机顶盒节目列表", "机顶盒台号输入",
					"投影电源", "投影静音", "投影信号源", "投影菜单", "投影上", "投影下", "投影左",
					"投影右", "投影确定", "投影频道+", "投影频道-", "投影音量+", "投影音量-", "投影返回",
					"投影退出", "投影退出", "投影睡眠"
			};
			if (parseInt < 32) {// 小于32的是编码
				returntring = "红外编码" + parseInt;
				if(hongList != null){
					for (int i = 0 ;i < hongList.size() ; i++) {
						if(hongList.get(i) != null  && hongList.get(i).getPositionID() != null
								&& hongList.get(i).getPositionID().equalsIgnoreCase(parseInt + "")){
							returntring = hongList.get(i).getPositionName();
							break;
						}
					}
				}
			} else if (parseInt >= 32 && parseInt <= 44) {// 18-30度
				returntring = (parseInt - 32 + 18) + "°C";
			} else if (parseInt <= 61) {// 空调
				// Each range maps onto its own block of 17 names: 45 to 61 onto 0 to 16, 74 to 90
				// onto 17 to 33, 106 to 122 onto 34 to 50 and 138 to 154 onto 51 to 67, e.g. 74
				// gives 电视电源; 62, 63, 91 to 95, 123 to 127 and values above 154 stay empty.
				parseInt -= 45;
				returntring = allHongwaiCode[parseInt];
			} else if (parseInt >= 64 && parseInt <= 73) {// 电视按键
				returntring = "电视按键" + (parseInt - (64));
			} else if (parseInt >= 74 && parseInt <= 90) {// 电视
				parseInt -= 74 ;
				returntring = allHongwaiCode[parseInt + 17];
			} else if (parseInt >= 96 && parseInt <= 105) {// 机顶盒按键
				returntring = "机顶盒按键" + (parseInt - (96));
			} else if (parseInt >= 106 && parseInt <= 122) {// 机顶盒
				parseInt -= 106;// 下标是6A，所以减去106
				returntring = allHongwaiCode[parseInt + 34];
			} else if (parseInt >= 128 && parseInt <= 137) {// 投影仪按键
				returntring = "投影仪按键" + (parseInt - (128));
			} else if (parseInt >= 138 && parseInt <= 154) {// 投影
				parseInt -= 138;
				returntring = allHongwaiCode[parseInt + 51];
			}
		}

		return returntring;
	}
}
