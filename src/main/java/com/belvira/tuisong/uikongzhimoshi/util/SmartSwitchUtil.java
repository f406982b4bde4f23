package com.belvira.tuisong.uikongzhimoshi.util;

import android.content.Context;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.SceneManager;
import com.belvira.icontrol.businesslogic.SceneSensorItemManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.SceneSensorItem;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.StringTool;
import com.belvira.tools.YuyanUtil;
import com.belvira.tools.commonTool;
import com.belvira.tuisong.entity.ConModelEntity;
import com.belvira.tuisong.entity.ConModelItemEntity;
import com.belvira.tuisong.entity.ConModelTiaojianEntity;
import com.belvira.tuisong.listener.GatewayShebeiListener;
import com.belvira.tuisong.sql.ControlModelChanneManager;
import com.belvira.tuisong.sql.ControlModelItemManager;
import com.belvira.tuisong.sql.ControlModelManager;
import com.belvira.tuisong.sql.ControlModelTiaojianManager;
import com.belvira.tuisong.sql.ControlModelZiItemManager;
import com.belvira.tuisong.tools.DateUtil;
import com.belvira.tuisong.tools.GatewayShebeiUtil;
import com.belvira.tuisong.tools.TouchuanBL;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.tuisong.uikongzhimoshi.entity.HuanjingEntity;
import com.belvira.tuisong.uikongzhimoshi.entity.JiexiEntity;
import com.belvira.tuisong.uikongzhimoshi.listener.GetSmartSwitchListener;
import com.belvira.tuisong.uikongzhimoshi.listener.SetSmartSwitchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* a	1	时间	yymmddhhmmss
b	１	时区	GMT
c	4	经纬度	经度（0.01） 纬度（0.01）
d	2	白天最小晚上最大	白天　晚上
...	２	四季	举例：春（HH）+ff(HH)-ff(HH)
msb		入住标志	０为未入住,１为已入住
				
				
m	2	无人模式场景地址高字	
n	2	无人模式场景地址低字	无人模式中使用的场景地址
o	2	无人启用时间	0~255分钟
*/
public class SmartSwitchUtil implements GetSmartSwitchListener,SetSmartSwitchListener{
	
	/**
	 * Integer keys of the environment map that getSijiStr formats and duibiMaps compares; note
	 * BAITIAN is 5 and WANSHANG is 6 even though they are declared in the other order.
	 */
	public static final int HUANJING_SHIJIAN=1;//场景时间，环境
	public static final int HUANJING_SHIQU=2;//场景时区，环境
	public static final int HUANJING_JIANGDU=3;//场景经度，环境
	public static final int HUANJING_WEIDU=4;//场景纬度，环境
	public static final int HUANJING_WANSHANG=6;//场景晚上，环境
	public static final int HUANJING_BAITIAN=5;//场景白天，环境
	public static final int HUANJING_CHUNJI=7;//春季时间，环境
	public static final int HUANJING_XIAJI=8;//夏季时间，环境
	public static final int HUANJING_QIUJI=9;//秋季时间，环境
	public static final int HUANJING_DONGJI=10;//冬季时间，环境
	
	/**
	 * Occupancy key; getSijiStr treats the parsed value 1 as occupied and any other value as not
	 * occupied.
	 */
	public static final int HUANJING_RUZHU=33;//入住标记，环境

	public static final int HUANJING_WANGGUAN=0x31;//历史网关地址，环境
	public static final int HUANJING_GUJIAN=0x32;
	
	/**
	 * String keys whose values equal their own constant names, one for each of the integer
	 * environment keys above.
	 */
	public static final String HUANJING_SHIJIAN_STR="HUANJING_SHIJIAN_STR";//场景时间，环境
	public static final String HUANJING_SHIQU_STR="HUANJING_SHIQU_STR";//场景时区，环境
	public static final String HUANJING_JIANGDU_STR="HUANJING_JIANGDU_STR";//场景经度，环境
	public static final String HUANJING_WEIDU_STR="HUANJING_WEIDU_STR";//场景纬度，环境
	public static final String HUANJING_WANSHANG_STR="HUANJING_WANSHANG_STR";//场景晚上，环境
	public static final String HUANJING_BAITIAN_STR="HUANJING_BAITIAN_STR";//场景白天，环境
	public static final String HUANJING_CHUNJI_STR="HUANJING_CHUNJI_STR";//春季时间，环境
	public static final String HUANJING_XIAJI_STR="HUANJING_XIAJI_STR";//夏季时间，环境
	public static final String HUANJING_QIUJI_STR="HUANJING_QIUJI_STR";//秋季时间，环境
	public static final String HUANJING_DONGJI_STR="HUANJING_DONGJI_STR";//冬季时间，环境
	
	public static final String HUANJING_RUZHU_STR="HUANJING_RUZHU_STR";//入住标记，环境

	
	
	
	/**
	 * Mode ids used as switch cases in sendUPList, getALLpeizhi and jiexiAllPeizhi, as keys of the
	 * maps handed to TouchuanUtil, and as the model type stored on ConModelEntity.
	 */
	public static final int MOSHI_DINGSHI=1;//定时模式
	public static final int MOSHI_WURENPANDUAN=2;//无人判断
	public static final int MOSHI_QIYE=3;//起夜
	public static final int MOSHI_HUANGYING=4;//欢迎
	public static final int MOSHI_WENXIN=5;//温馨	
	public static final int MOSHI_KONGTIAOJIENENG=6;//空调节能
	public static final int MOSHI_ZIDONGKONGTIAOJIENENG=7;//自动空调节能	
	public static final int MOSHI_WURENPANDUAN_ZENGQIANGXING=8;//无人判断增强型
	public static final int MOSHI_LIDIAN= 9;//离店
	public static final int MOSHI_QIYE_ZENGQIANGXING=0x0a;//起夜增强型
	/**
	 * The device-list section built by getLiebiao travels under this id next to the mode sections.
	 */
	public static final int MOSHI_SHEBEILIEBBIAO=0x10;//设备列表
			
	/**
	 * Condition sections filled by jiexiTiaojian, keyed by condition type, each value being the
	 * length byte followed by the data; it must be created before jiexiTiaojian runs, which
	 * jiexuQiye and jiexuQiyeZengQiang do.
	 */
	private Map<Integer,String> peizhis;
	/**
	 * Source of resources, database managers and the TouchuanBL instances created per send.
	 */
	private Context context;
	
	
	/**
	 * Read only by codeSetting when a set call reports a non-zero result.
	 */
	boolean issendSetyunba=false;
	
	
	
	/**
	 * Builds the display entity field by field; each field gets formatted text when its key (or
	 * key pair) is present, or the ui_null placeholder when not, and a null map leaves every field
	 * unset. Values are hex strings whose first two characters are dropped when they are longer
	 * than two. Only the occupancy branch catches parse errors, so bad hex in any other value
	 * throws out of this method.
	 */
	public static HuanjingEntity getSijiStr(Context context,Map<Integer,String> huanjingMap){
		HuanjingEntity huanjingEntity=new HuanjingEntity();
		
		String baitianStr="";
		// Indexes 0 and 1 are the day and night labels, 2 and 3 the day prefixes for non-positive
		// and positive values, 4 and 5 the same for night.
		String[] baitianStrArray=context.getResources().getStringArray(R.array.baitianwanshang_strs);
		
		// Labels for the four season lines, indexes 0 to 3 in the order spring, summer, autumn,
		// winter as used below.
		String[] sijiStrArray=context.getResources().getStringArray(R.array.siji_strs);
		
		String weizhiStr="";
		String shijianStr;
		
		
		String dw;
		// Unit suffix appended after each day and night number, chosen by the app language.
		if(!YuyanUtil.GetIsZhong(context)){
			dw=" Min";
		}
		else{
			dw="分钟";
		}
		
		
		String bj=context.getString(R.string.ui_null);
		
		
		if(huanjingMap!=null){
			if(huanjingMap.containsKey(HUANJING_SHIJIAN)){
				String shijian=huanjingMap.get(HUANJING_SHIJIAN);
				// Strips the leading byte only when something remains, so a two-character value is
				// parsed whole.
				if(shijian.length()>2){
					shijian=shijian.substring(2);
				}
				// The remaining hex is read as a long and handed to DateUtil.date2str; non-hex
				// text throws NumberFormatException here.
				Long timeDate=Long.parseLong(shijian, 16);
				
				shijianStr=DateUtil.date2str(timeDate);
				
				huanjingEntity.setShijian(shijianStr);
			}
			else{
				huanjingEntity.setShijian(bj);
			}
		
			// Both coordinates are needed; with only one present the placeholder is shown.
			if(huanjingMap.containsKey(HUANJING_JIANGDU)&&huanjingMap.containsKey(HUANJING_WEIDU)){
				String jingdu=huanjingMap.get(HUANJING_JIANGDU);
				String weidu=huanjingMap.get(HUANJING_WEIDU);
				if(jingdu.length()>2){
					jingdu=jingdu.substring(2);
				}
				if(weidu.length()>2){
					weidu=weidu.substring(2);
				}
				int jingdu16= HexUtil.getInteger16(jingdu);
				int weidu16= HexUtil.getInteger16(weidu);
				// Values are stored in hundredths, so a parsed 11345 is shown as 113.45.
				String jingStr=String.format("%.2f", jingdu16/100.0);
				String weiStr=String.format("%.2f", weidu16/100.0);
				
				weizhiStr=jingStr+","+weiStr;
				
				huanjingEntity.setJingweidu(weizhiStr);
			}
			else{
				huanjingEntity.setJingweidu(bj);
			}
			
			
			if(huanjingMap.containsKey(HUANJING_SHIQU)){
				String shequ=huanjingMap.get(HUANJING_SHIQU);
				if(shequ.length()>2){
					shequ=shequ.substring(2);
				}
				// The prefix depends on the sign: 8 gives GMT+8:00 and -5 gives GMT-5:00, while 0
				// falls into the else branch and gives GMT0:00.
				int shequInt= HexUtil.getInteger(shequ);
				String shequuStr="";
				if(shequInt>0){
					shequuStr="GMT+"+shequInt+":00";
				}
				else{
					shequuStr="GMT"+shequInt+":00";
				}
				huanjingEntity.setShiqu(shequuStr);
			}
			else{
				huanjingEntity.setShiqu(bj);
			}
			
			
			
			
			// Day and night are shown together, so both keys must be present.
			if(huanjingMap.containsKey(HUANJING_BAITIAN)&&huanjingMap.containsKey(HUANJING_WANSHANG)){
				String bstr=huanjingMap.get(HUANJING_BAITIAN);
				String ystr=huanjingMap.get(HUANJING_WANSHANG);
				if(bstr.length()>2){
					bstr=bstr.substring(2);
				}
				if(ystr.length()>2){
					ystr=ystr.substring(2);
				}
				int bHex=HexUtil.getInteger16(bstr);
				int yHex=HexUtil.getInteger16(ystr);
				
				
				baitianStr="";
				String baifuhao="";
				String yewanfuhao="";
				// The sign selects the prefix text and the number is printed as an absolute value;
				// for example -30 for day gives baitianStrArray[2] followed by 30 and the unit.
				if(bHex>0){
					baifuhao=baitianStrArray[3];
				}
				else{
					baifuhao=baitianStrArray[2];
				}
				if(yHex>0){
					yewanfuhao=baitianStrArray[5];
				}
				else{
					yewanfuhao=baitianStrArray[4];
				}
				int b=Math.abs(bHex);
				int y=Math.abs(yHex);
				// Produces two lines, day first and night second, separated by a newline.
				baitianStr=baitianStrArray[0]+"："+baifuhao+b+dw+"\n"+baitianStrArray[1]+"："+yewanfuhao+y+dw;
				
				huanjingEntity.setBaitianyewan(baitianStr);
				
				DebugLog.E_Z(huanjingEntity.getBaitianyewan());
			}
			else{
				huanjingEntity.setBaitianyewan(bj);
			}
			
			
			
			
		
			// All four seasons must be present; each value, after its prefix is stripped, is split
			// into its first two characters and the rest, each converted by HexUtil.getInteger and
			// padded by jianchaNum, then joined with a dash under the season label.
			if(huanjingMap.containsKey(HUANJING_CHUNJI)&&huanjingMap.containsKey(HUANJING_XIAJI)&&
					huanjingMap.containsKey(HUANJING_QIUJI)&&huanjingMap.containsKey(HUANJING_DONGJI)){
				String chunjiStr=huanjingMap.get(HUANJING_CHUNJI);
				String xiajiStr=huanjingMap.get(HUANJING_XIAJI);
				String qiujiStr=huanjingMap.get(HUANJING_QIUJI);
				String dongjiStr=huanjingMap.get(HUANJING_DONGJI);
				if(chunjiStr.length()>2){
					chunjiStr=chunjiStr.substring(2);
				}
				if(xiajiStr.length()>2){
					xiajiStr=xiajiStr.substring(2);
				}
				if(qiujiStr.length()>2){
					qiujiStr=qiujiStr.substring(2);
				}
				if(dongjiStr.length()>2){
					dongjiStr=dongjiStr.substring(2);
				}
				
				StringBuffer sb=new StringBuffer();
				String strC="";
				
				// A season value of two characters or fewer produces no text for that season.
				if(chunjiStr.length()>2){
					String chunjiStr1=""+HexUtil.getInteger(chunjiStr.substring(0, 2));
					String chunjiStr2=""+HexUtil.getInteger(chunjiStr.substring(2));
					
					
					chunjiStr1=HexUtil.jianchaNum(chunjiStr1, 2);
					chunjiStr2=HexUtil.jianchaNum(chunjiStr2, 2);
					strC=sijiStrArray[0]+"："+chunjiStr1+"-"+chunjiStr2;
					
					sb.append(strC);
				}
				// The newline is appended even when the season above was skipped, so the text
				// keeps three line breaks and each season stays on its own line.
				sb.append("\n");
				
				if(xiajiStr.length()>2){
					String xiajiStr1=""+HexUtil.getInteger(xiajiStr.substring(0, 2));
					String xiajiStr2=""+HexUtil.getInteger(xiajiStr.substring(2));
					
					
					xiajiStr1=HexUtil.jianchaNum(xiajiStr1, 2);
					xiajiStr2=HexUtil.jianchaNum(xiajiStr2, 2);
					
					strC=sijiStrArray[1]+"："+xiajiStr1+"-"+xiajiStr2;
					
					sb.append(strC);
				}
				sb.append("\n");
				
				if(qiujiStr.length()>2){
					String qiujiStr1=""+HexUtil.getInteger(qiujiStr.substring(0, 2));
					String qiujiStr2=""+HexUtil.getInteger(qiujiStr.substring(2));
					
					
					qiujiStr1=HexUtil.jianchaNum(qiujiStr1, 2);
					qiujiStr2=HexUtil.jianchaNum(qiujiStr2, 2);
					
					strC=sijiStrArray[2]+"："+qiujiStr1+"-"+qiujiStr2;
					
					sb.append(strC);
				}
				
				sb.append("\n");
				
				if(dongjiStr.length()>2){
					String dongjiStr1=""+HexUtil.getInteger(dongjiStr.substring(0, 2));
					String dongjiStr2=""+HexUtil.getInteger(dongjiStr.substring(2));
					
					
					dongjiStr1=HexUtil.jianchaNum(dongjiStr1, 2);
					dongjiStr2=HexUtil.jianchaNum(dongjiStr2, 2);
					
					strC=sijiStrArray[3]+"："+dongjiStr1+"-"+dongjiStr2;
					
					sb.append(strC);
				}
				
				huanjingEntity.setSijiastr(sb.toString());
			}
			else{
				huanjingEntity.setSijiastr(bj);
			}
			
			
			
			
			//入住标记，环境
			if(huanjingMap.containsKey(HUANJING_RUZHU)){
				// A parse failure here is printed and leaves the occupancy field unset instead of
				// using the placeholder.
				String str=huanjingMap.get(HUANJING_RUZHU);
				try{
					if(str.length()>2){
						str=str.substring(2);
					}
					
					int num=Integer.parseInt(str,16);
					if(num==1){
						huanjingEntity.setRuzhu(context.getResources().getString(R.string.StrYiruzhu));
					}
					else{
						huanjingEntity.setRuzhu(context.getResources().getString(R.string.StrWeiruzhu));
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
			else{
				huanjingEntity.setRuzhu(bj);
			}
		}
		
		
		return huanjingEntity;
	}
	
	
	
	/**
	 * 判断环境配置是否改变
	 */
	public static HuanjingEntity duibiMaps(Map<Integer,String> oldmap,Map<Integer,String> newmap){
		// Produces change flags by comparing old and new environment maps; if either map is null
		// the comparison map stays empty and every flag keeps the entity's default. Paired values
		// share one flag, so a change in either longitude or latitude, either day or night, or any
		// season sets that flag to 1.
		Map<Integer,Integer> panduanmap=new HashMap<Integer,Integer>();
		if(oldmap!=null&&newmap!=null){
			panduanmap=putdata(panduanmap, HUANJING_SHIJIAN,oldmap,newmap);
			panduanmap=putdata(panduanmap, HUANJING_SHIQU,oldmap,newmap);
			panduanmap=putdata(panduanmap, HUANJING_JIANGDU,oldmap,newmap);
			panduanmap=putdata(panduanmap, HUANJING_WEIDU,oldmap,newmap);
			panduanmap=putdata(panduanmap, HUANJING_WANSHANG,oldmap,newmap);
			panduanmap=putdata(panduanmap, HUANJING_BAITIAN,oldmap,newmap);
			panduanmap=putdata(panduanmap, HUANJING_CHUNJI,oldmap,newmap);
			panduanmap=putdata(panduanmap, HUANJING_XIAJI,oldmap,newmap);
			panduanmap=putdata(panduanmap, HUANJING_QIUJI,oldmap,newmap);
			panduanmap=putdata(panduanmap, HUANJING_DONGJI,oldmap,newmap);
			
			panduanmap=putdata(panduanmap, HUANJING_RUZHU,oldmap,newmap);
		}
		HuanjingEntity huanjingEntity=new HuanjingEntity();
		if(panduanmap.containsKey(HUANJING_SHIJIAN)){
			if(panduanmap.get(HUANJING_SHIJIAN)!=0){
				huanjingEntity.shijianflg=1;
			}
		}
		if(panduanmap.containsKey(HUANJING_SHIQU)){
			if(panduanmap.get(HUANJING_SHIQU)!=0){
				huanjingEntity.shiquflg=1;
			}
		}
		if((panduanmap.containsKey(HUANJING_JIANGDU)&&panduanmap.get(HUANJING_JIANGDU)!=0)||
				(panduanmap.containsKey(HUANJING_WEIDU)&&panduanmap.get(HUANJING_WEIDU)!=0)){
			huanjingEntity.jingweiflg=1;
		}
		if((panduanmap.containsKey(HUANJING_BAITIAN)&&panduanmap.get(HUANJING_BAITIAN)!=0)||
				(panduanmap.containsKey(HUANJING_WANSHANG)&&panduanmap.get(HUANJING_WANSHANG)!=0)){
			huanjingEntity.baitianwanshangflg=1;
		}
		if((panduanmap.containsKey(HUANJING_CHUNJI)&&panduanmap.get(HUANJING_CHUNJI)!=0)||
				(panduanmap.containsKey(HUANJING_XIAJI)&&panduanmap.get(HUANJING_XIAJI)!=0)||
				(panduanmap.containsKey(HUANJING_QIUJI)&&panduanmap.get(HUANJING_QIUJI)!=0)||
				(panduanmap.containsKey(HUANJING_DONGJI)&&panduanmap.get(HUANJING_DONGJI)!=0)){
			huanjingEntity.sijiflg=1;
		}
		if(panduanmap.containsKey(HUANJING_RUZHU)){
			if(panduanmap.get(HUANJING_RUZHU)!=0){
				huanjingEntity.ruzhuflg=1;
			}
		}
		return huanjingEntity;
	}
	/**
	 * Records 1 for the key when it is missing from either map or its values differ, otherwise 0,
	 * and returns the same map it was given. The time key is compared numerically with a
	 * tolerance; every other key is compared case-insensitively as text, so a null on either side
	 * counts as changed.
	 */
	private static Map<Integer,Integer> putdata(Map<Integer,Integer> panduanmap,
			int moshi,Map<Integer,String> oldmap,Map<Integer,String> newmap){
		int flag=0;
		if(oldmap.containsKey(moshi)&&newmap.containsKey(moshi)){
			String oldstr=oldmap.get(moshi);
			String newstr=newmap.get(moshi);
			
			if(moshi==HUANJING_SHIJIAN){
				
				if(oldstr!=null&&newstr!=null){
					String oldstr2=oldstr;
					String newstr2=newstr;
					
					if(oldstr2.length()>2){
						oldstr2=oldstr2.substring(2);
					}
					if(newstr2.length()>2){
						newstr2=newstr2.substring(2);
					}
					
					
	            	// Both values are read as hex after the leading byte is stripped; a parse
	            	// error is not caught and propagates out of duibiMaps.
	            	long longdata1=Long.parseLong(oldstr2, 16);
	            	
	            	
	            	long longdata2=Long.parseLong(newstr2, 16);
	            	DebugLog.E_Z(longdata1+"--longdata1--"+longdata2);
	            	long jianzhi=Math.abs(longdata1-longdata2);
	            	// Differences under 20 are ignored: old 100 and new 119 differ by 19 and count
	            	// as unchanged, while 100 and 120 count as changed.
	            	if(jianzhi>=20){
	            		flag=1;
	            	}
				}
				else{
					flag=1;
				}
			}
			else{
				if(oldstr==null||!oldstr.equalsIgnoreCase(newstr)){
					flag=1;
				}
			}
		}
		else{
			flag=1;
		}
		panduanmap.put(moshi, flag);
		return panduanmap;
	}
	
	/**
	 * Keeps the context for resource lookups, database managers and sends; it must be non-null
	 * before any instance method is used.
	 */
	public SmartSwitchUtil(Context context){
		this.context=context;
	}
	/**
	 * 更新列表
	 */
	public void sendUPList(String address,int moshi,Object moshiEntity,int id){
		// Sends a single mode configuration without clearing any sibling ids.
		sendUPList(address,moshi,moshiEntity,id,null);
	}
	/**
	 * 发送模式配置
	 * @param moshi
	 */
	public void sendUPList(String address,int moshi,Object moshiEntity,int id,List<Integer> mlist){
		// A blank address aborts silently, so no result callback follows. Otherwise the body is
		// built by mode; moshiEntity must be a ConModelEntity for every case except the device
		// list, or the cast throws.
		if(StringTool.getIsNull(address)){
			return;
		}
		String peizhiStr="";
		switch(moshi){
		// The leave mode uses the warm-mode encoder; wenxinByte writes only the scene addresses
		// for it because the time part depends on the entity's model type being MOSHI_WENXIN.
		case MOSHI_LIDIAN:
			peizhiStr=wenxinByte((ConModelEntity)moshiEntity);
			break;
		case MOSHI_QIYE_ZENGQIANGXING:
			peizhiStr=qiyeByteZengQiang((ConModelEntity)moshiEntity);
			break;
		case MOSHI_QIYE:
			peizhiStr=qiyeByte((ConModelEntity)moshiEntity);
			break;
		case MOSHI_WURENPANDUAN_ZENGQIANGXING:
			peizhiStr=WurenZengqingByte((ConModelEntity)moshiEntity);
			break;
		case MOSHI_KONGTIAOJIENENG:
			peizhiStr=kongtiaoJieenngByte((ConModelEntity)moshiEntity);
			break;
		case MOSHI_ZIDONGKONGTIAOJIENENG:
			peizhiStr=ZidongJienengByte((ConModelEntity)moshiEntity);
			break;	
		case MOSHI_WENXIN:
			peizhiStr=wenxinByte((ConModelEntity)moshiEntity);
			break;
		case MOSHI_HUANGYING:
			peizhiStr=huanyingByte((ConModelEntity)moshiEntity);
			break;
		case MOSHI_SHEBEILIEBBIAO:
			peizhiStr=getLiebiao();
			break;
		case MOSHI_WURENPANDUAN:
			peizhiStr=wurenByte((ConModelEntity)moshiEntity);
			break;
		default:
			// Modes without an encoder, including MOSHI_DINGSHI, send the four-character
			// zero-length body.
			peizhiStr="0000";
			break;
		}
		
		
		
		// Timer and device-list bodies are sent directly under the mode id, without the per-id
		// wrapping from shenchengMoshiConfig.
		if(moshi==MOSHI_DINGSHI||moshi==MOSHI_SHEBEILIEBBIAO){
			smartSwitchSend(address, peizhiStr, moshi);
		}
		else{			
			DebugLog.E_Z("--str-"+peizhiStr);
			Map<Integer,String> moshiMap=new HashMap<Integer,String>();
			// Every id in mlist is sent with the zero-length body, and the edited id is put
			// afterwards so its real body wins even if it is also in mlist.
			if(mlist!=null){
				for(int i=0;i<mlist.size();i++){
					moshiMap.put(mlist.get(i), "0000");
				}
			}
			moshiMap.put(id, peizhiStr);
			
			TouchuanUtil touchuanUtil=new TouchuanUtil();
			String config=touchuanUtil.shenchengMoshiConfig(moshiMap);
			
			
			if(moshi==MOSHI_WURENPANDUAN||moshi==MOSHI_WURENPANDUAN_ZENGQIANGXING){//无人判断模式同时发送设备列表
				Map<Integer,String> moshimap2=new HashMap<Integer,String>();
				
				
				String liebiao=getLiebiao();
				
				// The id-wrapped mode config and the device list go into one map, so both sections
				// travel in a single SetSmartSwitchConfig call built with the same second argument
				// 0 used throughout this class.
				moshimap2.put(moshi, config);
				moshimap2.put(MOSHI_SHEBEILIEBBIAO, liebiao);
				String str=touchuanUtil.shenchengSmartSwitchConfig(moshimap2, 0);
				
				DebugLog.E_Z("wurenpeizhi="+str);
				
				TouchuanBL bl=new TouchuanBL(context);
				bl.setSetSmartSwitchListener(this);
				bl.SetSmartSwitchConfig(address, str);
			}
			else{
				smartSwitchSend(address, config, moshi);
			}
		}
	}
	/**
	 * 获取网关中所有设备列表
	 */
	private String getLiebiao(){
		// Reads the gateway device list as bytes, converts it to hex and drops the first and last
		// four hex characters (two bytes each end) when the hex is at least eight characters long.
		// The kept part gets its byte count as a 4-character prefix, so 12 kept characters become
		// 6 bytes with prefix 6. A read failure or a result with nothing left yields the
		// zero-length body "0000".
		String str=null;
		
		GatewayShebeiUtil shebeiUtil=new GatewayShebeiUtil(context);
		try {
			byte[] bs=shebeiUtil.getbyte();
			
			String tstr=TouchuanUtil.bytesToHexString(bs);
			
			if(!StringTool.getIsNull(tstr)&&tstr.length()>=8){
				str=tstr.substring(4, tstr.length()-4);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!StringTool.getIsNull(str)){
			String slen=Integer.toHexString(str.length()/2);
			slen=TouchuanUtil.puJianchaNum(slen, 4);
			
			str=slen+str;
		}
		else{
			
			str="0000";
		}
		return str;
	}
	
	
	
	/**
	 * Wraps one body under its mode id and sends it, with this object registered so the outcome
	 * reaches codeSetting through returnSetSmartSwitchConfig.
	 */
	private void smartSwitchSend(String address,String peizhiStr,int moshi){
		Map<Integer,String> moshi2=new HashMap<Integer,String>();
		moshi2.put(moshi, peizhiStr);
		
		TouchuanUtil touchuanUtil=new TouchuanUtil();
		String str=touchuanUtil.shenchengSmartSwitchConfig(moshi2, 0);
		TouchuanBL bl=new TouchuanBL(context);
		bl.setSetSmartSwitchListener(this);
		bl.SetSmartSwitchConfig(address, str);
	}

	
	/**
	 * Receives set results via sendShebei and query results via ChaxunShebei; while it is null
	 * both are dropped.
	 */
	private GatewayShebeiListener gatewayShebeiListener;
	

	public void setGatewayShebeiListener(
			GatewayShebeiListener gatewayShebeiListener) {
		this.gatewayShebeiListener = gatewayShebeiListener;
	}



	/**
	 * Turns the set result into a listener call: 0 reports sendShebei(0, 0) and any other value
	 * reports sendShebei(1, 0).
	 */
	private void codeSetting(int ret){
		if(ret == 0){
			if (gatewayShebeiListener != null) {
				gatewayShebeiListener.sendShebei(0, 0);
			}
		} else {
			if(issendSetyunba==true){
				if (gatewayShebeiListener != null) {
					gatewayShebeiListener.sendShebei(1, 0);
				}
			}
			else{
				if (gatewayShebeiListener != null) {
					gatewayShebeiListener.sendShebei(1, 0);
				}
			}
			
		}
	}
	
	
	/**
	 * 查询模式配置
	 * @param address
	 * @param moshi
	 */
	public void smartSwitchChaxun(String address,int moshi){
		// Queries one mode; the reply arrives through returnGetSmartSwitchConfig because this
		// object is set as the get listener.
		TouchuanBL bl=new TouchuanBL(context);
		List<Integer> list= new ArrayList<Integer>();
		list.add(moshi);
		bl.setGetSmartSwitchListener(this);
		bl.GetSmartSwitchConfig(address, list);
	}

	/**
	 * Decodes at most one mode from the reply, taking the first present key in the fixed order
	 * timer, unattended, night, welcome, warm, AC saving, auto AC saving, enhanced unattended,
	 * leave, enhanced night. jiexuMoshi splits that mode's config into a per-id map; the listener
	 * is called with 0 even when the reply is empty and the map is null.
	 */
	@Override
	public void returnGetSmartSwitchConfig(Map<Integer, String> configMap) {
		Map<Integer,String> pmap=null;
		if(configMap!=null&&configMap.size()>0){
			String str=null;
			if(configMap.containsKey(MOSHI_DINGSHI)){
				str=configMap.get(MOSHI_DINGSHI);
			}
			else if(configMap.containsKey(MOSHI_WURENPANDUAN)){
				str=configMap.get(MOSHI_WURENPANDUAN);
			}
			else if(configMap.containsKey(MOSHI_QIYE)){
				str=configMap.get(MOSHI_QIYE);
			}
			else if(configMap.containsKey(MOSHI_HUANGYING)){
				str=configMap.get(MOSHI_HUANGYING);
			}
			else if(configMap.containsKey(MOSHI_WENXIN)){
				str=configMap.get(MOSHI_WENXIN);
			}
			else if(configMap.containsKey(MOSHI_KONGTIAOJIENENG)){
				str=configMap.get(MOSHI_KONGTIAOJIENENG);
			}
			else if(configMap.containsKey(MOSHI_ZIDONGKONGTIAOJIENENG)){
				str=configMap.get(MOSHI_ZIDONGKONGTIAOJIENENG);
			}
			else if(configMap.containsKey(MOSHI_WURENPANDUAN_ZENGQIANGXING)){
				str=configMap.get(MOSHI_WURENPANDUAN_ZENGQIANGXING);
			}
			else if(configMap.containsKey(MOSHI_LIDIAN)){
				str=configMap.get(MOSHI_LIDIAN);
			}
			else if(configMap.containsKey(MOSHI_QIYE_ZENGQIANGXING)){
				str=configMap.get(MOSHI_QIYE_ZENGQIANGXING);
			}
			DebugLog.E_Z("cofig=="+str);
			
			if(str!=null){
				TouchuanUtil touchuanUtil=new TouchuanUtil();
				pmap=touchuanUtil.jiexuMoshi(str);
			}
		}
		
		if(gatewayShebeiListener!=null){
			gatewayShebeiListener.ChaxunShebei(0, pmap);
		}
	}
	
    
    @Override
	public void returnSetSmartSwitchConfig(int ret) {
		// Set results are handled by codeSetting.
		codeSetting(ret);
	}
	
	
	/**
	 * Unattended layout: time (1 byte), scene address (4), window address (4), item count (1), one
	 * 4-byte address per item, then an optional spare3 byte. The spare3 text is parsed as hex and
	 * written back, so "0a" becomes 10 and then "a" before padding. With two items and spare3 the
	 * body is 19 bytes, giving the length prefix 13 in hex. A null entity gives an empty body and
	 * the prefix alone.
	 */
	private String wurenByte(ConModelEntity conModelEntity){
		String str="";
		StringBuffer sb=new StringBuffer();
		if(conModelEntity!=null){
			String timehex=Integer.toHexString(conModelEntity.getTime());
			timehex=TouchuanUtil.puJianchaNum(timehex, 2);
			
			sb.append(timehex);		
			sb.append(TouchuanUtil.puJianchaNum(conModelEntity.getSceneaddr(), 8));
			
			
			sb.append(TouchuanUtil.puJianchaNum(conModelEntity.getWindow(), 8));
			
			String num=Integer.toHexString(conModelEntity.getList() == null ? 0 : conModelEntity.getList().size());
			sb.append(TouchuanUtil.puJianchaNum(num, 2));
			
			if(conModelEntity.getList()!=null&&conModelEntity.getList().size()>0){
				for(int i=0;i<conModelEntity.getList().size();i++){
					sb.append(TouchuanUtil.puJianchaNum(conModelEntity.getList().get(i).getAddress(), 8));
				}
			}
			
			if(!StringTool.getIsNull(conModelEntity.getSpare3())){
				int jianchazhi=Integer.parseInt(conModelEntity.getSpare3(), 16);
				
				sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(jianchazhi), 2));
			}
			
			str=sb.toString();
		}
		
		String longhex=Integer.toHexString(str.length()/2);
		longhex=TouchuanUtil.puJianchaNum(longhex, 4);
		
		str=longhex+str;
		return str;
	}
	
	/**
	 * Reads the wurenByte layout back: the length at 0 is skipped, then time at 4, scene at 14
	 * minus 8, that is 6, window at 14, count at 22 and addresses from 24. An address is read only
	 * while eight characters remain, and the optional spare3 follows the last address read. Any
	 * exception is printed and the partly filled entity is returned.
	 */
	public ConModelEntity jiexuWuren(String str){
		ConModelEntity conModelEntity=new ConModelEntity();
		try{
			TouchuanUtil.mySubstring(str, 0, 4);
			String moshistr=TouchuanUtil.mySubstring(str, 4, 2);
			String sceneaddr=TouchuanUtil.mySubstring(str, 6, 8);
			String sensoradr=TouchuanUtil.mySubstring(str, 14, 8);
			String len2=TouchuanUtil.mySubstring(str, 22, 2);
			
			int location=24;
			List<ConModelItemEntity> items=new ArrayList<ConModelItemEntity>();
			if(!StringTool.getIsNull(len2)){
				int len2i=Integer.parseInt(len2, 16);
				for(int i=0;i<len2i;i++){
					if(str.length()>=location+8){
						String dizhi=TouchuanUtil.mySubstring(str, location, 8);
						
						ConModelItemEntity item=new ConModelItemEntity();
						item.setAddress(dizhi);
						items.add(item);
						location=location+8;
					}
				}
			}
			
			String spare3=TouchuanUtil.mySubstring(str, location, 2);
			if(!StringTool.getIsNull(spare3)){
				conModelEntity.setSpare3(spare3);
			}
			conModelEntity.setModelType(SmartSwitchUtil.MOSHI_WURENPANDUAN);//无人判断
			conModelEntity.setWindow(sensoradr);
			conModelEntity.setSceneaddr(sceneaddr);
			conModelEntity.setList(items);
			
			if(!StringTool.getIsNull(moshistr)){
				conModelEntity.setTime(Integer.parseInt(moshistr, 16));
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return conModelEntity;
	}
	
	/**
	 * 无人判断增强型配置
	 */
	private String WurenZengqingByte(ConModelEntity conModelEntity){
		// Enhanced unattended layout, in order: time, optional spare3, scene address, the
		// child-device list, the trigger list, the time-condition flag and length-prefixed
		// condition section, the channel list, the sensor list, and a trigger-condition section
		// only when chufalist is non-null. Each list starts with a 1-byte count and each item
		// carries a 2-byte type, using a fixed default when spare2 is blank, followed by a 4-byte
		// address.
		String str="";
		StringBuffer sb=new StringBuffer();
		if(conModelEntity!=null){
			String timehex=Integer.toHexString(conModelEntity.getTime());
			timehex=TouchuanUtil.puJianchaNum(timehex, 2);
			
			sb.append(timehex);		
			
			if(!StringTool.getIsNull(conModelEntity.getSpare3())){
				int jianchazhi=Integer.parseInt(conModelEntity.getSpare3(), 16);
				
				sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(jianchazhi), 2));
			}
			
			
			sb.append(TouchuanUtil.puJianchaNum(conModelEntity.getSceneaddr(), 8));
			
			
			
			String num=Integer.toHexString(conModelEntity.getZilist() == null ? 0 : conModelEntity.getZilist().size());
			sb.append(TouchuanUtil.puJianchaNum(num, 2));
			
			if(conModelEntity.getZilist()!=null&&conModelEntity.getZilist().size()>0){
				for(int i=0;i<conModelEntity.getZilist().size();i++){
					ConModelItemEntity conModelItemEntity=conModelEntity.getZilist().get(i);
					
					String spare2Str;
					if(StringTool.getIsNull(conModelItemEntity.getSpare2())){
						spare2Str="010A";
					}
					else{
						spare2Str=TouchuanUtil.puJianchaNum(conModelItemEntity.getSpare2(), 4);
					}
					
					sb.append(spare2Str);
					sb.append(TouchuanUtil.puJianchaNum(conModelItemEntity.getAddress(), 8));
					
					DebugLog.E_Z("-conModelItemEntity.getParam-"+conModelItemEntity.getParam());
					
					// With no stored param, a default block is written: count 2, then two pairs of
					// a 4-byte value and a 1-byte tag; jiexiWurenZengqing reads the same
					// count-and-pairs shape back into the item's param.
					if(StringTool.getIsNull(conModelItemEntity.getParam())){
						sb.append(TouchuanUtil.puJianchaNum("2", 2));
						
						try{
							int spare2=Integer.parseInt(spare2Str,16);
							// spare2 is compared as a number, so the listed values are the types
							// 0x0503, 0x010B, 0x010C, 0x0502 and 0x0114 written in decimal; "0503"
							// parses to 1283.
							if(1283 == spare2
									|| 267==spare2
									|| 268==spare2
									|| 1282==spare2
									|| 276==spare2
									){
								//波动范围，触发阀值
								sb.append(TouchuanUtil.puJianchaNum("FF", 8));
								sb.append(TouchuanUtil.puJianchaNum("3", 2));
								
								//波动范围，触发阀值
								sb.append(TouchuanUtil.puJianchaNum("00", 8));
								sb.append(TouchuanUtil.puJianchaNum("4", 2));
							}
							else{
								sb.append(TouchuanUtil.puJianchaNum("FF", 8));
								sb.append(TouchuanUtil.puJianchaNum("2", 2));
								
								sb.append(TouchuanUtil.puJianchaNum("00", 8));
								sb.append(TouchuanUtil.puJianchaNum("2", 2));
							}
						}
						catch(Exception e){
							
						}
					}
					else{
						// A stored param is appended as it is, so it must already hold the count
						// byte and the pairs.
						sb.append(conModelItemEntity.getParam());
					}
				}
			}
			
			
			String num2=Integer.toHexString(conModelEntity.getList() == null ? 0 : conModelEntity.getList().size());
			sb.append(TouchuanUtil.puJianchaNum(num2, 2));
			
			if(conModelEntity.getList()!=null&&conModelEntity.getList().size()>0){
				for(int i=0;i<conModelEntity.getList().size();i++){
					ConModelItemEntity conModelItemEntity=conModelEntity.getList().get(i);
					
					if(StringTool.getIsNull(conModelItemEntity.getSpare2())){
						String sd3="0503";
						sd3=TouchuanUtil.puJianchaNum(sd3, 4);
						sb.append(sd3);
					}
					else{
						sb.append(TouchuanUtil.puJianchaNum(conModelItemEntity.getSpare2(), 4));
					}
					
					
					
					sb.append(TouchuanUtil.puJianchaNum(conModelItemEntity.getAddress(), 8));
					
					
					// Each trigger item carries one 4-byte entry after its address; the decoder
					// skips 8 characters per counted entry.
					sb.append(TouchuanUtil.puJianchaNum("1", 2));
					
					//波动范围，触发阀值
					sb.append(TouchuanUtil.puJianchaNum("FF", 8));
				}
			}
			
			
			
			//时间条件标志
			String timeTiaojian;
			// An explicit addParam overrides the flag; otherwise the flag is 01 when time
			// conditions exist and 00 when there are none.
			if(conModelEntity.getAddParam()!=null){
				timeTiaojian=conModelEntity.getAddParam();
			}
			else{
				if(conModelEntity.getTiaojianlist()!=null&&conModelEntity.getTiaojianlist().size()>0){
					timeTiaojian="01";
				}
				else{
					timeTiaojian="00";
				}
			}
			
			sb.append(TouchuanUtil.puJianchaNum(timeTiaojian, 2));
			StringBuffer sb_tiaojian=new StringBuffer();
			
			if(conModelEntity.getTiaojianlist()!=null&&conModelEntity.getTiaojianlist().size()>0){
				for(int i=0;i<conModelEntity.getTiaojianlist().size();i++){
					ConModelTiaojianEntity conModelItemEntity=conModelEntity.getTiaojianlist().get(i);
					DebugLog.E_Z(i+"--"+conModelItemEntity.getType()+"--"+conModelItemEntity.getParam());
					
					sb_tiaojian.append(TouchuanUtil.puJianchaNum(conModelItemEntity.getType(), 2));				
					
					int zanshiinttype;
					if(conModelItemEntity.getParam()==null){
						zanshiinttype=0;
					}
					else{
						// The data length in bytes is half its hex length, so param "0102A0" gives
						// 3.
						zanshiinttype=conModelItemEntity.getParam().length()/2;
					}
					
					sb_tiaojian.append(TouchuanUtil.puJianchaNum(""+zanshiinttype, 2));
					
					
					if(zanshiinttype!=0){
						sb_tiaojian.append(TouchuanUtil.puJianchaNum(conModelItemEntity.getParam(), zanshiinttype*2));
					}
				}
			}
			
			// The section is prefixed by its own byte count, so the decoder can cut it out before
			// walking the entries.
			sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(sb_tiaojian.toString().length()/2), 2));
			sb.append(sb_tiaojian.toString());
			
			
			
			
			
			//通道列表
			String num3=Integer.toHexString(conModelEntity.getChannellist() == null ? 0 : conModelEntity.getChannellist().size());
			sb.append(TouchuanUtil.puJianchaNum(num3, 2));
			
			if(conModelEntity.getChannellist()!=null&&conModelEntity.getChannellist().size()>0){
				for(int i=0;i<conModelEntity.getChannellist().size();i++){
					ConModelItemEntity conModelItemEntity=conModelEntity.getChannellist().get(i);
					
					if(StringTool.getIsNull(conModelItemEntity.getSpare2())){
						String sd3="1001";
						sd3=TouchuanUtil.puJianchaNum(sd3, 4);
						sb.append(sd3);
					}
					else{
						sb.append(TouchuanUtil.puJianchaNum(conModelItemEntity.getSpare2(), 4));
					}
					
					sb.append(TouchuanUtil.puJianchaNum(conModelItemEntity.getAddress(), 8));
				}
			}
			
			//传感器列表
			String num4=Integer.toHexString(conModelEntity.getSensorlist() == null ? 0 : conModelEntity.getSensorlist().size());
			sb.append(TouchuanUtil.puJianchaNum(num4, 2));
			
			if(conModelEntity.getSensorlist()!=null&&conModelEntity.getSensorlist().size()>0){
				for(int i=0;i<conModelEntity.getSensorlist().size();i++){
					ConModelItemEntity conModelItemEntity=conModelEntity.getSensorlist().get(i);
					
					if(StringTool.getIsNull(conModelItemEntity.getSpare2())){
						String sd3="0105";
						sd3=TouchuanUtil.puJianchaNum(sd3, 4);
						sb.append(sd3);
					}
					else{
						sb.append(TouchuanUtil.puJianchaNum(conModelItemEntity.getSpare2(), 4));
					}
					
					sb.append(TouchuanUtil.puJianchaNum(conModelItemEntity.getAddress(), 8));
				}
			}
			
			//传感器触发类型
			if(conModelEntity.getChufalist()!=null){
				// The flag is 01 when triggers are listed and 00 for an empty list; a null list
				// writes nothing at all for this section.
				String chufastr=conModelEntity.getChufalist().size()>0?"01":"00";
				
				sb.append(TouchuanUtil.puJianchaNum(chufastr, 2));
				
				StringBuffer sb_chufa=new StringBuffer();
				
				for(int i=0;i<conModelEntity.getChufalist().size();i++){
					ConModelTiaojianEntity conModelItemEntity=conModelEntity.getChufalist().get(i);
					DebugLog.E_Z(i+"--"+conModelItemEntity.getType()+"--"+conModelItemEntity.getParam());
					
					// Types are stored offset by 0x30 in the entity: "31" becomes 0x31 - 0x30 = 1
					// and is sent as 1; the decoder adds 0x30 back.
					int type=Integer.parseInt(conModelItemEntity.getType(),16)-0x30;
					
					sb_chufa.append(TouchuanUtil.puJianchaNum(Integer.toHexString(type), 2));			
					
					int zanshiinttype;
					if(conModelItemEntity.getParam()==null){
						zanshiinttype=0;
					}
					else{
						zanshiinttype=conModelItemEntity.getParam().length()/2;
					}
					
					sb_chufa.append(TouchuanUtil.puJianchaNum(""+zanshiinttype, 2));
					
					
					if(zanshiinttype!=0){
						sb_chufa.append(TouchuanUtil.puJianchaNum(conModelItemEntity.getParam(), zanshiinttype*2));
					}
				}
				
				
				
				sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(sb_chufa.toString().length()/2), 2));
				sb.append(sb_chufa.toString());
				
			}
			
			
			str=sb.toString();
		}
		
		String longhex=Integer.toHexString(str.length()/2);
		longhex=TouchuanUtil.puJianchaNum(longhex, 4);
		
		str=longhex+str;
		
		DebugLog.E_Z("增强型无人配置="+str);
		return str;
	}
	
	/**
	 * Reads the enhanced unattended layout: time at 4, spare3 at 6, scene at 8 and the
	 * child-device count at 16, then advances a character offset through each section. The trigger
	 * list becomes the entity's list, and everything after it is read only when at least two
	 * characters remain. Any exception is printed and the partly filled entity is returned.
	 */
	public ConModelEntity jiexiWurenZengqing(String str){
		ConModelEntity conModelEntity=new ConModelEntity();
		try{
			TouchuanUtil.mySubstring(str, 0, 4);
			
			
			
			String moshistr=TouchuanUtil.mySubstring(str, 4, 2);
			String spare3=TouchuanUtil.mySubstring(str, 6, 2);
			
			String sceneaddr=TouchuanUtil.mySubstring(str, 8, 8);			
			
			String len2=TouchuanUtil.mySubstring(str, 16, 2);
			int location=18;
			
			
			DebugLog.E_Z("--Trig_snsr_num---"+len2);
			
			
			//子设备列表
			List<ConModelItemEntity> items=new ArrayList<ConModelItemEntity>();
			if(!StringTool.getIsNull(len2)){
				int len2i=Integer.parseInt(len2, 16);
				for(int i=0;i<len2i;i++){
					// Each child item needs at least its type (4), address (8) and count (2)
					// characters; otherwise it is skipped without moving the offset.
					if(str.length()>=location+8+4+2){
						//触发器类型
						String sn_type=TouchuanUtil.mySubstring(str, location, 4);
						location+=4;
						
						
						String dizhi=TouchuanUtil.mySubstring(str, location, 8);
						location+=8;
						
						// The count and its pairs of 8-character value and 2-character tag are
						// kept together in param, so a count of 02 gives "02" followed by the two
						// pairs.
						String lenhex=TouchuanUtil.mySubstring(str, location, 2);
						
						location+=2;
						
						StringBuffer sb=new StringBuffer();
						sb.append(lenhex);
							
						if(!StringTool.getIsNull(lenhex)){
							int lenInt=Integer.parseInt(lenhex, 16);
							for(int ii=0;ii<lenInt;ii++){
								if(str.length()>=location+8+2){
									String addr=TouchuanUtil.mySubstring(str, location, 8);
									location+=8;
									String type=TouchuanUtil.mySubstring(str, location, 2);
									location+=2;
									sb.append(addr);
									sb.append(type);
								}
							}
						}
						ConModelItemEntity item=new ConModelItemEntity();
						item.setAddress(dizhi);
						item.setSpare2(sn_type);
						item.setParam(sb.toString());
						items.add(item);
					}
				}
			}
			
			
			conModelEntity.setZilist(items);
			
			//触发器列表
			String len2x=TouchuanUtil.mySubstring(str, location, 2);
			location=location+2;
			List<ConModelItemEntity> chufaqiItems=new ArrayList<ConModelItemEntity>();
			if(!StringTool.getIsNull(len2x)){
				int len2i=Integer.parseInt(len2x, 16);
				for(int i=0;i<len2i;i++){
					// Trigger items keep only type and address; the offset skips 8 characters for
					// each counted entry.
					if(str.length()>=location+8+4+2){
						String sn_type=TouchuanUtil.mySubstring(str, location, 4);
						location+=4;
						
						String dizhi=TouchuanUtil.mySubstring(str, location, 8);
						location+=8;
						
						String lenhex=TouchuanUtil.mySubstring(str, location, 2);
						
						location+=2;
						if(!StringTool.getIsNull(lenhex)){
							int lenInt=Integer.parseInt(lenhex, 16);
							location+=8*lenInt;
						}
						
						ConModelItemEntity item=new ConModelItemEntity();
						item.setAddress(dizhi);
						item.setSpare2(sn_type);
						chufaqiItems.add(item);
					}
				}
			}
			
			if(str.length()>=location+2){
				List<ConModelTiaojianEntity> tiaojians=new ArrayList<ConModelTiaojianEntity>();
				conModelEntity.setTiaojianlist(tiaojians);
				
				//时间条件标志
				String spare3x=TouchuanUtil.mySubstring(str, location, 2);
				String len2x2=TouchuanUtil.mySubstring(str, location+2, 2);
				location=location+2+2;
				
				
				if(!StringTool.getIsNull(len2x2)){
					try{
						// The length is in bytes, so "06" cuts a 12-character section.
						int tiaojianLen=Integer.parseInt(len2x2, 16)*2;
						
						String liebiao_tiaojian=TouchuanUtil.mySubstring(str, location, tiaojianLen);
						
						int location3=0;
						// Each condition is a 1-byte type, a 1-byte length and that many bytes of
						// data. The loop ends once the offset reaches the end of the section. Each
						// parsed condition is added to the list.
						while(true){
							//5（1）+n+5（2）+n+5（3）+n+5(4)+n
							
							String one=TouchuanUtil.mySubstring(liebiao_tiaojian, location3, 2);
							location3+=2;
							String two=TouchuanUtil.mySubstring(liebiao_tiaojian, location3, 2);
							location3+=2;
							
							int biaoshibb=Integer.parseInt(two, 16)*2;
							
							String three=TouchuanUtil.mySubstring(liebiao_tiaojian, location3, biaoshibb);
							
							location3+=biaoshibb;
							
							
							
							ConModelTiaojianEntity conModelTiaojianEntity=new ConModelTiaojianEntity();
							conModelTiaojianEntity.setType(one);
							conModelTiaojianEntity.setParam(three);
							
							DebugLog.E_Z(three+"-type-"+one);
							tiaojians.add(conModelTiaojianEntity);
							if(liebiao_tiaojian.length()<=location3){
								break;
							}
						}
						
						location+=tiaojianLen;
					}
					catch(Exception e){
						
					}
				}
				
				// The time-condition flag is stored whether or not its section parsed.
				conModelEntity.setAddParam(spare3x);
				
				
				//通道列表
				items=new ArrayList<ConModelItemEntity>();
				conModelEntity.setChannellist(items);
				len2x=TouchuanUtil.mySubstring(str, location, 2);
				location=location+2;
				if(!StringTool.getIsNull(len2x)){
					try{
						// Channel items are 4 type characters plus 8 address characters, read
						// while enough text remains.
						int len2i=Integer.parseInt(len2x, 16);
						
						
						for(int i=0;i<len2i;i++){
							if(str.length()>=location+8+4){
								String sn_type=TouchuanUtil.mySubstring(str, location, 4);
								location+=4;
								
								String dizhi=TouchuanUtil.mySubstring(str, location, 8);
								location+=8;
								ConModelItemEntity item=new ConModelItemEntity();
								item.setAddress(dizhi);
								item.setSpare2(sn_type);
								items.add(item);
								DebugLog.E_Z(dizhi+"-type-"+sn_type);
							}
						}
						
					}
					catch(Exception e){
						
					}
				}
				
				
				//传感器列表
				items=new ArrayList<ConModelItemEntity>();
				conModelEntity.setSensorlist(items);
				
				len2x=TouchuanUtil.mySubstring(str, location, 2);
				location=location+2;
				if(!StringTool.getIsNull(len2x)){
					try{
						int len2i=Integer.parseInt(len2x, 16);
						
						for(int i=0;i<len2i;i++){
							if(str.length()>=location+8+4){
								String sn_type=TouchuanUtil.mySubstring(str, location, 4);
								location+=4;
								
								String dizhi=TouchuanUtil.mySubstring(str, location, 8);
								location+=8;
								
								ConModelItemEntity item=new ConModelItemEntity();
								item.setAddress(dizhi);
								item.setSpare2(sn_type);
								// Each decoded sensor is marked with param "1".
								item.setParam("1");
								items.add(item);
								
								DebugLog.E_Z(dizhi+"-type-"+sn_type);
							}
						}
						
					}
					catch(Exception e){
						
					}
				}
				
				
				//传感器触发条件
				if(str.length()>=location+2){
					conModelEntity.setTiaojianlist(tiaojians);
				
					TouchuanUtil.mySubstring(str, location, 2);
					String len2x3=TouchuanUtil.mySubstring(str, location+2, 2);
					
					int location2=location+2+2;
					
					if(!StringTool.getIsNull(len2x3)){
						try{
							int len2i=Integer.parseInt(len2x3, 16);
							
							String liebiao_chufa=TouchuanUtil.mySubstring(str, location2, len2i*2);
							
							int location3=0;
							while(true){
								String one=TouchuanUtil.mySubstring(liebiao_chufa, location3, 2);
								location3+=2;
								String two=TouchuanUtil.mySubstring(liebiao_chufa, location3, 2);
								location3+=2;
								int biaoshibb=Integer.parseInt(two, 16)*2;
								
								String three=TouchuanUtil.mySubstring(liebiao_chufa, location3, biaoshibb);
								location3+=biaoshibb;
								
								
								
								// Restores the entity type form by adding 0x30: a wire type 01
								// becomes 0x31 and is written as "31".
								int type=Integer.parseInt(one, 16);
								ConModelTiaojianEntity conModelTiaojianEntity=new ConModelTiaojianEntity();
								
								conModelTiaojianEntity.setType(TouchuanUtil.puJianchaNum(Integer.toHexString(type+0x30),2));
								conModelTiaojianEntity.setParam(three);
								
								DebugLog.E_Z(three+"-type-"+one);
								
								if(liebiao_chufa.length()<=location3){
									break;
								}
							}
						}
						catch(Exception e){
							
						}
					}
					
					conModelEntity.setAddParam(spare3x);
				}
			}
			
			
			// spare3 is set only when present; a missing value leaves the entity's default.
			if(!StringTool.getIsNull(spare3)){
				conModelEntity.setSpare3(spare3);
			}
			conModelEntity.setModelType(SmartSwitchUtil.MOSHI_WURENPANDUAN_ZENGQIANGXING);//无人判断增强型
			conModelEntity.setSceneaddr(sceneaddr);
			conModelEntity.setList(chufaqiItems);
			
			if(!StringTool.getIsNull(moshistr)){
				conModelEntity.setTime(Integer.parseInt(moshistr, 16));
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return conModelEntity;
	}
	
	
	/**
	 * Night-mode layout: window address (4), scene address (4), item count (1), and for each item
	 * its address (4), the number of dash-separated addresses in its param (1) and those addresses
	 * (4 each). A param of "0000AB01-0000AB02" writes count 2 and two 4-byte fields.
	 */
	private String qiyeByte(ConModelEntity conModelEntity){
		String str="";
		StringBuffer sb=new StringBuffer();
		if(conModelEntity!=null){
			
			sb.append(TouchuanUtil.puJianchaNum(conModelEntity.getWindow(), 8));
			sb.append(TouchuanUtil.puJianchaNum(conModelEntity.getSceneaddr(), 8));
			
			
			
			String num=Integer.toHexString(conModelEntity.getList() == null ? 0 : conModelEntity.getList().size());
			sb.append(TouchuanUtil.puJianchaNum(num, 2));
			DebugLog.E_Z("num"+TouchuanUtil.puJianchaNum(num, 2));
			if(conModelEntity.getList()!=null&&conModelEntity.getList().size()>0){
				for(int i=0;i<conModelEntity.getList().size();i++){
					ConModelItemEntity conModelItemEntity= conModelEntity.getList().get(i);
					
					sb.append(TouchuanUtil.puJianchaNum(conModelItemEntity.getAddress(), 8));
					
					String[] ccaddress=null;
					if(!StringTool.getIsNull(conModelItemEntity.getParam())){
						ccaddress=conModelItemEntity.getParam().split("-");
					}
					
					sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(ccaddress==null?0:ccaddress.length), 2));
					if(ccaddress!=null){
						for(int j=0;j<ccaddress.length;j++){
							sb.append(TouchuanUtil.puJianchaNum(ccaddress[j], 8));
						}
					}
				}
			}
			
			
			
			// When spare3 is "1" a fixed condition tail is added: length 03, then type 02 with one
			// data byte 01. jiexuQiye parses it back into peizhis[2] = "0101" and so restores
			// spare3 "1".
			if("1".equals(conModelEntity.getSpare3())){
				sb.append("03020101");
			}
			
			
			str=sb.toString();
		}
		
		String longhex=Integer.toHexString(str.length()/2);
		longhex=TouchuanUtil.puJianchaNum(longhex, 4);
		
		str=longhex+str;
		return str;
	}
	
	/**
	 * 	传感器地址	4字节
		子设备个数	1字节	n
		子设备地址	4字节	n
		参数个数	1字节	n
		参数列表	4字节	n
	 */
	public ConModelEntity jiexuQiye(String str){
		// Reads the qiyeByte layout: window at 4, scene at 12, item count at 20 and items from 22,
		// each item's sub-addresses rejoined with dashes into its param. The condition length byte
		// follows, and its section is parsed into peizhis. Any exception is printed and the partly
		// filled entity is returned.
		ConModelEntity conModelEntity=new ConModelEntity();
		try{
			
			
			TouchuanUtil.mySubstring(str, 0, 4);
			String windowaddr=TouchuanUtil.mySubstring(str, 4, 8);
			String sceneaddr=TouchuanUtil.mySubstring(str, 12, 8);
			String len2=TouchuanUtil.mySubstring(str, 20, 2);
			
			int location=22;
			List<ConModelItemEntity> items=new ArrayList<ConModelItemEntity>();
			if(!StringTool.getIsNull(len2)){
				int len2i=Integer.parseInt(len2, 16);
				for(int i=0;i<len2i;i++){
					if(str.length()>=location+8){
						String dizhi=TouchuanUtil.mySubstring(str, location, 8);
						location=location+8;
						
						ConModelItemEntity item=new ConModelItemEntity();
						item.setAddress(dizhi);
						items.add(item);
						
						String len3=TouchuanUtil.mySubstring(str, location, 2);
						location=location+2;
						if(!StringTool.getIsNull(len3)){
							StringBuffer sb=new StringBuffer();
							int len3i=Integer.parseInt(len3, 16);
							for(int i1=0;i1<len3i;i1++){
								if(str.length()>=location+8){
									String dizhi2=TouchuanUtil.mySubstring(str, location, 8);
									location=location+8;
									if(sb.length()!=0){
										sb.append("-");
									}
									sb.append(dizhi2);
								}
							}
							
							item.setParam(sb.toString());
						}
					}
				}
			}
			
			// Recreated here so jiexiTiaojian starts from an empty map for this decode.
			peizhis=new HashMap<Integer, String>();
			String tiaojian=TouchuanUtil.mySubstring(str, location, 2);
			location=location+2;
			
			// Only condition type 2 with value "0101" is interpreted, setting spare3 to "1"; other
			// condition types are parsed but not used.
			if( !StringTool.getIsNull(tiaojian)){				
				int len2i=Integer.parseInt(tiaojian, 16);
				tiaojian=TouchuanUtil.mySubstring(str, location, len2i*2);
				jiexiTiaojian(tiaojian);
				
				if(peizhis.containsKey(2)){
					String strk=peizhis.get(2);
					if("0101".equals(strk)){
						conModelEntity.setSpare3(""+1);
					}
				}
			}
			
			
			
			
			
			conModelEntity.setModelType(SmartSwitchUtil.MOSHI_QIYE);//起夜模式
			conModelEntity.setSceneaddr(sceneaddr);
			conModelEntity.setWindow(windowaddr);
			conModelEntity.setList(items);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return conModelEntity;
	}
	
	/**
	 * Parses a chain of conditions, each a 1-byte type, a 1-byte length and that many data bytes,
	 * and stores the length followed by the data under the type. "0201010301FF" stores "0101"
	 * under 2 and then recurses on "0301FF" to store "01FF" under 3. It needs peizhis to be
	 * non-null, swallows exceptions keeping entries already stored, and returns null.
	 */
	private String jiexiTiaojian(String configStr){
		try{
			if(configStr!=null&&configStr.length()>2){
				String Len_Tiao=TouchuanUtil.mySubstring(configStr, 0, 2);
				
				int nextloctaion=4;
				String peizhihex="";
				
				String tiaoLen_str=TouchuanUtil.mySubstring(configStr, 2, 2);
				if(!commonTool.getIsNull(tiaoLen_str)){					
					int tiaojianIntLen=Integer.parseInt(tiaoLen_str,16)*2;					
					peizhihex=TouchuanUtil.mySubstring(configStr, 4, tiaojianIntLen);
					nextloctaion=4+tiaojianIntLen;
				}
				
				
				DebugLog.E_Z("---");
				// The length byte is kept in front of the data, which is why the stored value for
				// a one-byte 01 is "0101".
				peizhihex=tiaoLen_str+peizhihex;
				
				
				int iLen_tiao=Integer.parseInt(Len_Tiao,16);
				
				peizhis.put(iLen_tiao, peizhihex);
				
				
				
				// Remaining text is parsed only when it is longer than two characters, so a lone
				// trailing byte is ignored.
				if(configStr.length()-nextloctaion>0){
					String configStr2=TouchuanUtil.mySubstring(configStr, nextloctaion, configStr.length()-nextloctaion);
					if(configStr2.length()>2){
						jiexiTiaojian(configStr2);
					}
				}
			}
		}
		catch(Exception e){
			
		}
		
		return null;
	}
	
	
	private String qiyeByteZengQiang(ConModelEntity conModelEntity){
		String str="";
		StringBuffer sb=new StringBuffer();
		if(conModelEntity!=null){
			
			// Enhanced night mode puts the condition section first: the same fixed tail as
			// qiyeByte when spare3 is "1", otherwise a zero length "00".
			if("1".equals(conModelEntity.getSpare3())){
				sb.append("03020101");
			}
			else{
				sb.append("00");
			}
			
			// Window and scene become length-prefixed address lists, so several dash-separated
			// addresses are allowed for each.
			sb.append(getChangjingStr(conModelEntity.getWindow()));
			sb.append(getChangjingStr(conModelEntity.getSceneaddr()));
			
			
			
			StringBuffer sb_tiaojian=new StringBuffer();
			// The delay section is 6 bytes when addParam is set (time in 2 bytes, then addParam in
			// 4) and 0 bytes otherwise, preceded by that byte count.
			if(!StringTool.getIsNull(conModelEntity.getAddParam())){
				String timehex=Integer.toHexString(conModelEntity.getTime());
				timehex=TouchuanUtil.puJianchaNum(timehex, 4);
				sb_tiaojian.append(timehex);
				sb_tiaojian.append(TouchuanUtil.puJianchaNum(conModelEntity.getAddParam(), 8));		
			}
			sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(sb_tiaojian.toString().length()/2), 2)+sb_tiaojian.toString());
			
			
			
			
			
			String num=Integer.toHexString(conModelEntity.getList() == null ? 0 : conModelEntity.getList().size());
			sb.append(TouchuanUtil.puJianchaNum(num, 2));
			DebugLog.E_Z("num"+TouchuanUtil.puJianchaNum(num, 2));
			if(conModelEntity.getList()!=null&&conModelEntity.getList().size()>0){
				for(int i=0;i<conModelEntity.getList().size();i++){
					ConModelItemEntity conModelItemEntity= conModelEntity.getList().get(i);
					
					sb.append(TouchuanUtil.puJianchaNum(conModelItemEntity.getAddress(), 8));
					
					String[] ccaddress=null;
					if(!StringTool.getIsNull(conModelItemEntity.getParam())){
						ccaddress=conModelItemEntity.getParam().split("-");
					}
					
					sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(ccaddress==null?0:ccaddress.length), 2));
					if(ccaddress!=null){
						for(int j=0;j<ccaddress.length;j++){
							sb.append(TouchuanUtil.puJianchaNum(ccaddress[j], 8));
						}
					}
				}
			}
			
			str=sb.toString();
		}
		
		String longhex=Integer.toHexString(str.length()/2);
		longhex=TouchuanUtil.puJianchaNum(longhex, 4);
		
		str=longhex+str;
		
		DebugLog.E_Z("增强型起夜模式data:" + str);
		return str;
	}
	
	
	/**
	 * 	添加两个新的条件类型（３）和（４），	
		下拉场景和云窗场景的地址存在长度可变，		
		下拉必选一个场景地址，1~n个，上拉场景可选，至少0个当为0的时候云窗必须有一个，		
		组成如下
		场景长度	1个字节
		场景列表	场景个数*４字节
		延时时间	２字节
		上拉场景长度	１字节
		上拉场景列表	⒋*n 个字节
	 */
	public ConModelEntity jiexuQiyeZengQiang(String str){
		// Reads the qiyeByteZengQiang layout in order: condition section (its length at 4, data
		// from 6), window list, scene list, optional delay section, then the items as in
		// jiexuQiye. Each section's position depends on the lengths read before it, so the offset
		// is carried forward from one step to the next. Any exception is printed and the partly
		// filled entity is returned.
		ConModelEntity conModelEntity=new ConModelEntity();
		try{

			TouchuanUtil.mySubstring(str, 0, 4);
						
			peizhis=new HashMap<Integer, String>();
			String windowaddr=TouchuanUtil.mySubstring(str, 4, 2);
			int location=6;
			
			if(!StringTool.getIsNull(windowaddr)){
				// The condition length is in bytes, so it is doubled to characters; "04" reads 8
				// characters and the next section starts at 14.
				int zanshiinttype=Integer.parseInt(windowaddr,16)*2;
				String tiaojian=TouchuanUtil.mySubstring(str, 6, zanshiinttype);
				location=6+zanshiinttype;
				jiexiTiaojian(tiaojian);
				if(peizhis.containsKey(2)){
					String strk=peizhis.get(2);
					if("0101".equals(strk)){
						conModelEntity.setSpare3(""+1);
					}
				}
			}
			
			// Each list call returns its dash-joined addresses together with the offset just past
			// it, and the scene list starts where the window list ended.
			JiexiEntity windowJiexiEntity=JiexiChangjingStr(str,location);
			
			JiexiEntity sceneJiexiEntity=JiexiChangjingStr(str,windowJiexiEntity.position);
			
			int location2=sceneJiexiEntity.position;
			
			
			
			String addParamzstr=TouchuanUtil.mySubstring(str, location2, 2);
			location2+=2;
			if(!StringTool.getIsNull(addParamzstr)){
				int addParamLen=Integer.parseInt(addParamzstr,16);
				if(addParamLen!=0){
					String addParamzstr2=TouchuanUtil.mySubstring(str, location2,addParamLen*2);
					location2+=addParamLen*2;
					
					// Inside the delay section, the first 4 characters are the time and the next 8
					// are addParam, matching the encoder.
					String yanshiStr=TouchuanUtil.mySubstring(addParamzstr2, 0,4);
					String addParam=TouchuanUtil.mySubstring(addParamzstr2, 4,8);
					
					
					conModelEntity.setAddParam(addParam);
					
					conModelEntity.setTime(Integer.parseInt(yanshiStr,16));
				}
			}
			
			
			
			
			String len2=TouchuanUtil.mySubstring(str, location2,2);
			location2+=2;
			
			List<ConModelItemEntity> items=new ArrayList<ConModelItemEntity>();			
			if(!StringTool.getIsNull(len2)){
				int len2i=Integer.parseInt(len2, 16);
				for(int i=0;i<len2i;i++){
					if(str.length()>=location2+8){
						String dizhi=TouchuanUtil.mySubstring(str, location2, 8);
						location2=location2+8;
						
						ConModelItemEntity item=new ConModelItemEntity();
						item.setAddress(dizhi);
						items.add(item);
						
						String len3=TouchuanUtil.mySubstring(str, location2, 2);
						location2=location2+2;
						if(!StringTool.getIsNull(len3)){
							StringBuffer sb=new StringBuffer();
							int len3i=Integer.parseInt(len3, 16);
							for(int i1=0;i1<len3i;i1++){
								if(str.length()>=location2+8){
									String dizhi2=TouchuanUtil.mySubstring(str, location2, 8);
									location2=location2+8;
									if(sb.length()!=0){
										sb.append("-");
									}
									sb.append(dizhi2);
								}
							}
							
							item.setParam(sb.toString());
						}
					}
				}
			}
			
			
			
			
			conModelEntity.setModelType(SmartSwitchUtil.MOSHI_QIYE_ZENGQIANGXING);//起夜模式增强型
			conModelEntity.setWindow(windowJiexiEntity.data);
			conModelEntity.setSceneaddr(sceneJiexiEntity.data);
			conModelEntity.setList(items);
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return conModelEntity;
	}
	
	
	
	//温馨/离店模式
	private String wenxinByte(ConModelEntity conModelEntity){
		// Warm and leave mode layout: the dash-separated scene addresses, then, for MOSHI_WENXIN
		// only, a 2-byte time and, when the time is non-zero, the window address, "00", "0004" and
		// the linked mode id in 4 bytes. A scene string without a dash writes no addresses at all.
		String str="";
		StringBuffer sb=new StringBuffer();
		if(conModelEntity!=null){
			String sceneaddr=conModelEntity.getSceneaddr();
			if(sceneaddr!=null&&sceneaddr.contains("-")){
				String[] ccs=sceneaddr.split("-");
				if(ccs!=null){
					for(int i=0;i<ccs.length;i++){
						sb.append(TouchuanUtil.puJianchaNum(ccs[i], 8));
					}
				}
			}
			
			
			// The mode-type check is made on the entity, so a leave-mode entity never gets the
			// time part.
			if(conModelEntity.getModelType() == MOSHI_WENXIN) {
				if (!StringTool.getIsNull(conModelEntity.getSpare3())) {
					ControlModelManager controlModelManager=new ControlModelManager(context);
					
					//判断关联的环境模式在不在
					ArrayList<ConModelEntity> conModelEntities=controlModelManager.GetAllConModelEntitysByID(Integer.parseInt(conModelEntity.getSpare3()));
					
					// If the linked mode id no longer exists, the link moves to the first welcome
					// mode and is saved to the database; with no welcome mode the time is set to
					// 0, which drops the window and link fields below.
					if(conModelEntities==null||conModelEntities.size()==0){
						
						ArrayList<ConModelEntity> modelEntities=controlModelManager.GetAllConModelEntitysBy(MOSHI_HUANGYING);
						
						if(modelEntities!=null&&modelEntities.size()!=0){
							conModelEntity.setSpare3(""+modelEntities.get(0).getControlmodelid());
							controlModelManager.UpdateBySpare3(conModelEntity.getControlmodelid(), conModelEntity.getSpare3());
							
						}
						else{
							conModelEntity.setTime(0);
						}
					}
				}
				
				String timehex = Integer.toHexString(conModelEntity.getTime());
				timehex = TouchuanUtil.puJianchaNum(timehex, 4);
				sb.append(timehex);
				
				if (conModelEntity.getTime() != 0) {
					sb.append(TouchuanUtil.puJianchaNum(conModelEntity.getWindow(), 8));
					sb.append("00");
					sb.append("0004");
					
					
					if(!StringTool.getIsNull(conModelEntity.getSpare3())){
						// spare3 holds a decimal id here, written as hex: "12" becomes c in a
						// 4-byte field, and jiexiWenxin turns it back into "12".
						int jianchazhi=Integer.parseInt(conModelEntity.getSpare3());
						
						sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(jianchazhi), 8));
					}
					else{
						sb.append(TouchuanUtil.puJianchaNum(conModelEntity.getSpare3(), 8));
					}
				}
			}
			
			str=sb.toString();
		}
		
		String longhex=Integer.toHexString(str.length()/2);
		longhex=TouchuanUtil.puJianchaNum(longhex, 4);
		
		str=longhex+str;
		return str;
	}
	

	/**
	 * Reads exactly four scene addresses from offsets 4 to 28 and joins them with dashes. For warm
	 * mode it also reads time at 36, window at 40 and the linked id at 54, skipping the six fixed
	 * characters between, and stores the id as a decimal string. Leave mode keeps the scenes only.
	 */
	public ConModelEntity jiexiWenxin(String str,int consmodeId){
		ConModelEntity conModelEntity=new ConModelEntity();
		try{
			TouchuanUtil.mySubstring(str, 0, 4);
			
			String changjingaddr1=TouchuanUtil.mySubstring(str, 4, 8);
			String changjingaddr2=TouchuanUtil.mySubstring(str, 12, 8);
			String changjingaddr3=TouchuanUtil.mySubstring(str, 20, 8);
			String changjingaddr4=TouchuanUtil.mySubstring(str, 28, 8);
		
			conModelEntity.setModelType(consmodeId);
			
			conModelEntity.setSceneaddr(changjingaddr1+"-"+changjingaddr2+"-"+changjingaddr3+"-"+changjingaddr4);
			
			
			if (consmodeId == SmartSwitchUtil.MOSHI_WENXIN) {
				String timestr = TouchuanUtil.mySubstring(str, 36, 4);
				String windowaddr = TouchuanUtil.mySubstring(str, 40, 8);
				String spare3 = TouchuanUtil.mySubstring(str, 54, 8);

				conModelEntity.setWindow(windowaddr);
				conModelEntity.setSpare3("" + Integer.parseInt(spare3, 16));

				if (!StringTool.getIsNull(timestr)) {
					conModelEntity.setTime(Integer.parseInt(timestr, 16));
				}
			}
			
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return conModelEntity;
	}
	
	//自动空调节能
	
	/**
	 * 	衣柜编辑区场景地址（4字节）	时间（ff）	场景地址1	场景地址2	场景地址3	场景地址4
	 *  房间模式编辑区场景地址（4字节）	房间状态（4字节）	场景地址1	场景地址2	场景地址3	场景地址4
	 */
	private String ZidongJienengByte(ConModelEntity conModelEntity){
		// Auto AC saving layout: time in 4 bytes, window address (4), then the dash-separated
		// scene addresses; jiexiZidongJieneng expects exactly four of them.
		String str="";
		StringBuffer sb=new StringBuffer();
		if(conModelEntity!=null){
			String sceneaddr=conModelEntity.getSceneaddr();
			String timehex=Integer.toHexString(conModelEntity.getTime());
			timehex=TouchuanUtil.puJianchaNum(timehex, 8);
			
			
			sb.append(timehex);	
			
			sb.append(TouchuanUtil.puJianchaNum(conModelEntity.getWindow(), 8));
			
			if(sceneaddr!=null&&sceneaddr.contains("-")){
				String[] ccs=sceneaddr.split("-");
				if(ccs!=null){
					for(int i=0;i<ccs.length;i++){
						sb.append(TouchuanUtil.puJianchaNum(ccs[i], 8));
					}
				}
			}
			
			str=sb.toString();
		}
		
		String longhex=Integer.toHexString(str.length()/2);
		longhex=TouchuanUtil.puJianchaNum(longhex, 4);
		
		str=longhex+str;
		return str;
	}
	
	//自动空调节能
	
	/**
	 * 
	衣柜编辑区场景地址（4字节）	时间（ff）	场景地址1	场景地址2	场景地址3	场景地址4
	房间模式编辑区场景地址（4字节）	房间状态（4字节）	场景地址1	场景地址2	场景地址3	场景地址4
	 */
	public ConModelEntity jiexiZidongJieneng(String str){
		// Reads time at 4 (8 characters), window at 12 and four scene addresses from 20 to 44; a
		// bad time is printed and leaves the time unset while the other fields are still filled.
		ConModelEntity conModelEntity=new ConModelEntity();
		try{
			
			
			TouchuanUtil.mySubstring(str, 0, 4);
			
			String timestr=TouchuanUtil.mySubstring(str, 4, 8);			
			String changjingaddr=TouchuanUtil.mySubstring(str, 12, 8);	
			
			String changjingaddr1=TouchuanUtil.mySubstring(str, 20, 8);
			String changjingaddr2=TouchuanUtil.mySubstring(str, 28, 8);
			String changjingaddr3=TouchuanUtil.mySubstring(str, 36, 8);
			String changjingaddr4=TouchuanUtil.mySubstring(str, 44, 8);
			
			if(!StringTool.getIsNull(timestr)){
				try{
					int time=Integer.parseInt(timestr,16);
					conModelEntity.setTime(time);
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
			
			
			conModelEntity.setWindow(changjingaddr);
			
			conModelEntity.setModelType(SmartSwitchUtil.MOSHI_ZIDONGKONGTIAOJIENENG);//自动调节空调节能
			conModelEntity.setSceneaddr(changjingaddr1+"-"+changjingaddr2+"-"+changjingaddr3+"-"+changjingaddr4);
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return conModelEntity;
	}
	
	
	//空调节能
	private String kongtiaoJieenngByte(ConModelEntity conModelEntity){
		// AC saving layout: time in 2 bytes, window address, the dash-separated scene addresses,
		// then an item count and one 4-byte address per item.
		String str="";
		StringBuffer sb=new StringBuffer();
		if(conModelEntity!=null){
			String timehex=Integer.toHexString(conModelEntity.getTime());
			timehex=TouchuanUtil.puJianchaNum(timehex, 4);
			
			sb.append(timehex);		
			sb.append(TouchuanUtil.puJianchaNum(conModelEntity.getWindow(), 8));			
			
			String sceneaddr=conModelEntity.getSceneaddr();
			if(sceneaddr!=null&&sceneaddr.contains("-")){
				String[] ccs=sceneaddr.split("-");
				if(ccs!=null){
					for(int i=0;i<ccs.length;i++){
						sb.append(TouchuanUtil.puJianchaNum(ccs[i], 8));
					}
				}
			}
			
			sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(conModelEntity.getList() == null ? 0 : conModelEntity.getList().size()), 2));
			if(conModelEntity.getList()!=null&&conModelEntity.getList().size()>0){
				for(int i=0;i<conModelEntity.getList().size();i++){
					ConModelItemEntity conModelItemEntity=conModelEntity.getList().get(i);
					sb.append(TouchuanUtil.puJianchaNum(conModelItemEntity.getAddress(), 8));
				}
			}
			
			str=sb.toString();
		}
		
		String longhex=Integer.toHexString(str.length()/2);
		longhex=TouchuanUtil.puJianchaNum(longhex, 4);
		
		str=longhex+str;
		return str;
	}
	
	//空调节能
	public ConModelEntity jiexiKongtiaoJieenng(String str){
		// The decoder fixes the scene count at four (offsets 16 to 40), so the item count is read
		// at 48 and items from 50; an encoded scene list of any other length would shift these
		// offsets.
		ConModelEntity conModelEntity=new ConModelEntity();
		try{
			TouchuanUtil.mySubstring(str, 0, 4);
			
			String yanshistr=TouchuanUtil.mySubstring(str, 4, 4);
			String changjingaddr=TouchuanUtil.mySubstring(str, 8, 8);
			String changjingaddr1=TouchuanUtil.mySubstring(str, 16, 8);
			String changjingaddr2=TouchuanUtil.mySubstring(str, 24, 8);
			String changjingaddr3=TouchuanUtil.mySubstring(str, 32, 8);
			String changjingaddr4=TouchuanUtil.mySubstring(str, 40, 8);
			
			String len2=TouchuanUtil.mySubstring(str, 48, 2);
			int location=50;
			List<ConModelItemEntity> items=new ArrayList<ConModelItemEntity>();
			if(!StringTool.getIsNull(len2)){
				int len2i=Integer.parseInt(len2, 16);
				for(int i=0;i<len2i;i++){
					if(str.length()>=location+8){
						String dizhi=TouchuanUtil.mySubstring(str, location, 8);
						
						ConModelItemEntity item=new ConModelItemEntity();
						item.setAddress(dizhi);
						items.add(item);
						location=location+8;
					}
				}
			}
			
			
			conModelEntity.setModelType(SmartSwitchUtil.MOSHI_KONGTIAOJIENENG);//空调节能
			conModelEntity.setSceneaddr(changjingaddr1+"-"+changjingaddr2+"-"+changjingaddr3+"-"+changjingaddr4);
			conModelEntity.setWindow(changjingaddr);
			conModelEntity.setList(items);
			if(!StringTool.getIsNull(yanshistr)){
				conModelEntity.setTime(Integer.parseInt(yanshistr, 16));
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return conModelEntity;
	}
	
	/**
	 * 欢迎模式配置
	 */
	private String huanyingByte(ConModelEntity conModelEntity){
		// Welcome-mode layout: a 2-byte sensor type, a 4-byte address, the dash-separated scene
		// addresses, four 1-byte flags, the delay written four times in 2 bytes each, and a 4-byte
		// tail. The type starts as 0x0503 and the tail as "1F"; a stored sensor with a non-zero
		// type replaces the default type.
		String str="";
		StringBuffer sb=new StringBuffer();
		if(conModelEntity!=null){
			String GaateAddress=conModelEntity.getWindow();
			
			int type=0x0503;
			String pjz="1F";
			
			
			if(!StringTool.getIsNull(GaateAddress)){
				//不足8位时按编号处理，地址改用网关地址
				if(GaateAddress.length()<8){
					
					try{
						// A window shorter than eight characters is read as a decimal number and
						// put in front of "1F", so "12" becomes "c1F"; the type becomes 0x0122 and
						// the address comes from the gateway field. A non-numeric value is printed
						// and keeps the defaults.
						pjz=Integer.toHexString(Integer.parseInt(GaateAddress))+"1F";
						type=0x0122;
						
						GaateAddress=conModelEntity.getGateway();
						
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
				else{
					
					SensorManager sensorManager=new SensorManager(context);
					Sensor sensor=sensorManager.GetSensor(GaateAddress);
					
					if(sensor!=null&&sensor.getType()!=0){
						type=sensor.getType();
					}
				}
				
			}
			
			
			
			DebugLog.E_Z("-type--"+type);
			
			sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(type), 4));
			sb.append(TouchuanUtil.puJianchaNum(GaateAddress, 8));
			
			
			String sceneaddr=conModelEntity.getSceneaddr();
			if(sceneaddr!=null&&sceneaddr.contains("-")){
				String[] ccs=sceneaddr.split("-");
				if(ccs!=null){
					for(int i=0;i<ccs.length;i++){
						sb.append(TouchuanUtil.puJianchaNum(ccs[i], 8));
					}
				}
			}
			
			
			// The time holds four flags as bits. Each bit is written as its own byte, lowest bit
			// first: for 13 the binary text is "1101", and substring(3), (2,3), (1,2) and (0,1)
			// give 1, 0, 1 and 1.
			int biaozhi=conModelEntity.getTime();
			String binaryStr=Integer.toBinaryString(biaozhi);
			DebugLog.E_Z(binaryStr+"=biaozhi=="+biaozhi);
			
			binaryStr=TouchuanUtil.puJianchaNum(binaryStr, 4);
			
			DebugLog.E_Z(binaryStr+"=biaozhigenggai=="+biaozhi);
			
			sb.append(TouchuanUtil.puJianchaNum(binaryStr.substring(3), 2));//执行标志
			sb.append(TouchuanUtil.puJianchaNum(binaryStr.substring(2,3), 2));//窗帘请求
			sb.append(TouchuanUtil.puJianchaNum(binaryStr.substring(1,2), 2));//调光请求
			sb.append(TouchuanUtil.puJianchaNum(binaryStr.substring(0,1), 2));//通断
			
			
			
			
			
			int yanshi=0;
			try{
				if(!StringTool.getIsNull(conModelEntity.getAddParam())){
					// addParam is decimal text, and the same delay value is repeated in all four
					// slots; a non-numeric value is printed and leaves all four slots out.
					yanshi=Integer.parseInt(conModelEntity.getAddParam());
					
					
				}
				
				DebugLog.E_Z("yanshi=="+yanshi);
				
				sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(yanshi), 4));
				
				sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(yanshi), 4));
				
				sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(yanshi), 4));
				
			
				sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(yanshi), 4));
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			
			sb.append(TouchuanUtil.puJianchaNum(pjz, 8));			
			
			
			str=sb.toString();
		}
		
		String longhex=Integer.toHexString(str.length()/2);
		longhex=TouchuanUtil.puJianchaNum(longhex, 4);
		
		str=longhex+str;
		DebugLog.E_Z("huanying--"+str);
		
		return str;
	}
	
	/**
	 * Reads the huanyingByte layout: the type at 4, the address at 8, four scene addresses, four
	 * flag bytes at 48 to 54, the first delay copy at 56 and the tail at 72. Any exception is
	 * printed and the partly filled entity is returned.
	 */
	public ConModelEntity jiexiHuanying(String str){
		ConModelEntity conModelEntity=new ConModelEntity();
		try{
			TouchuanUtil.mySubstring(str, 0, 4);
			
			String yanshistr=TouchuanUtil.mySubstring(str, 4, 4);
			String changjingaddr=TouchuanUtil.mySubstring(str, 8, 8);
			
			String changjingaddr1=TouchuanUtil.mySubstring(str, 16, 8);
			String changjingaddr2=TouchuanUtil.mySubstring(str, 24, 8);
			String changjingaddr3=TouchuanUtil.mySubstring(str, 32, 8);
			String changjingaddr4=TouchuanUtil.mySubstring(str, 40, 8);
			
			
			String changjing1Zhuangtai=TouchuanUtil.mySubstring(str, 48, 2);
			String changjing2Zhuangtai=TouchuanUtil.mySubstring(str, 50, 2);
			String changjing3Zhuangtai=TouchuanUtil.mySubstring(str, 52, 2);
			String changjing4Zhuangtai=TouchuanUtil.mySubstring(str, 54, 2);
			
			
			String addParaStr=TouchuanUtil.mySubstring(str, 56, 4);
			
			TouchuanUtil.mySubstring(str, 60, 4);			
			TouchuanUtil.mySubstring(str, 64, 4);			
			TouchuanUtil.mySubstring(str, 68, 4);
			
			String windowAddress=TouchuanUtil.mySubstring(str, 72, 8);
			
			
			conModelEntity.setModelType(SmartSwitchUtil.MOSHI_HUANGYING);//欢迎模式
			conModelEntity.setWindow(changjingaddr);
			
			// A tail other than 0000001F came from a numbered window: its first six characters are
			// read as hex and stored as decimal text, so "00000C1F" gives "12", reversing the
			// encoder.
			if(!StringTool.getIsNull(windowAddress)&&!"0000001F".equalsIgnoreCase(windowAddress)){
				String window=windowAddress.substring(0, 6);
				int windowInt=Integer.parseInt(window,16);
				
				conModelEntity.setWindow(""+windowInt);
			}
			
			
			// The time is first set from the type field and then replaced below by the value
			// rebuilt from the flags.
			conModelEntity.setTime(Integer.parseInt(yanshistr,16));
			
			if(conModelEntity.getTime()==0){
				conModelEntity.setTime(0x0503);
			}
			
			conModelEntity.setSceneaddr(changjingaddr1+"-"+changjingaddr2+"-"+changjingaddr3+"-"+changjingaddr4);
			
			
			int changjing1Zhuangtai2=0;
			
			// Any non-zero flag byte counts as 1.
			if(!StringTool.getIsNull(changjing1Zhuangtai)){
				changjing1Zhuangtai2=Integer.parseInt(changjing1Zhuangtai,16);
				if(changjing1Zhuangtai2!=0){
					changjing1Zhuangtai2=1;
				}
			}
			
			int changjing2Zhuangtai2=0;
			
			if(!StringTool.getIsNull(changjing2Zhuangtai)){
				changjing2Zhuangtai2=Integer.parseInt(changjing2Zhuangtai,16);
				if(changjing2Zhuangtai2!=0){
					changjing2Zhuangtai2=1;
				}
			}
			
			int changjing3Zhuangtai2=0;
			
			if(!StringTool.getIsNull(changjing3Zhuangtai)){
				changjing3Zhuangtai2=Integer.parseInt(changjing3Zhuangtai,16);
				if(changjing3Zhuangtai2!=0){
					changjing3Zhuangtai2=1;
				}
			}
			
			int changjing4Zhuangtai2=0;
			
			if(!StringTool.getIsNull(changjing4Zhuangtai)){
				changjing4Zhuangtai2=Integer.parseInt(changjing4Zhuangtai,16);
				if(changjing4Zhuangtai2!=0){
					changjing4Zhuangtai2=1;
				}
			}
			
			int time=0;
			
			// The flags are joined highest bit first and read as binary, so bytes 01, 00, 01, 01
			// give "1101", which is 13, the value the encoder started from.
			String timeBinaryStr=""+changjing4Zhuangtai2+changjing3Zhuangtai2+changjing2Zhuangtai2+changjing1Zhuangtai2;
			
			try{
				time=Integer.parseInt(timeBinaryStr,2);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			DebugLog.E_Z("-time--"+time);
			
			conModelEntity.setTime(time);
			
			// The delay is stored as decimal text, so "001E" becomes "30".
			if(!StringTool.getIsNull(addParaStr)){
				conModelEntity.setAddParam(""+Integer.parseInt(addParaStr, 16));
			}
			
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return conModelEntity;
	}
	
	/**
	 * 场景列表：长度(1字节)+场景地址(4字节*n)
	 */
	private String getChangjingStr(String chaochaoStr){
		// Joins the dash-separated addresses and puts their byte count in front:
		// "0000AB01-0000AB02" gives 16 characters, 8 bytes, prefix 8. A blank input yields only
		// the zero-count prefix.
		StringBuffer sb=new StringBuffer();
		if(!StringTool.getIsNull(chaochaoStr)){			
			String[] addrs=chaochaoStr.split("-");
			for(int i=0;i<addrs.length;i++){
				sb.append(TouchuanUtil.puJianchaNum(addrs[i], 8));
			}
		}
		String str=sb.toString();
		str=TouchuanUtil.puJianchaNum(Integer.toHexString(str.length()/2), 2)+str;
		return str;
	}
	
	/**
	 * Reverse of getChangjingStr: reads the byte count at location, cuts that many bytes and
	 * splits them into 8-character addresses joined by dashes. Leftover characters under eight are
	 * dropped. When fewer than two characters remain or the length is blank, data and position
	 * keep the JiexiEntity defaults.
	 */
	private JiexiEntity JiexiChangjingStr(String str,int location){
		JiexiEntity jiexiEntity=new JiexiEntity();
		
		if(str.length()>=location+2){
			String len=TouchuanUtil.mySubstring(str, location, 2);
			location+=2;
			
			if(!StringTool.getIsNull(len)){
				int len_int=Integer.parseInt(len,16)*2;
				String addrStr=TouchuanUtil.mySubstring(str, location, len_int);
				location+=len_int;
				
				StringBuffer sb=new StringBuffer();
				int begin=0;
				while(true){
					if(addrStr.length()>=begin+8){
						String addr=TouchuanUtil.mySubstring(addrStr, begin, 8);
						begin+=8;
						// A "-" is added before every address after the first.
						if(sb.length()==0){
							sb.append(addr);
						}
						else{
							sb.append("-");
							sb.append(addr);							
						}
					}
					else{
						break;
					}
				}
				jiexiEntity.data=sb.toString();
				jiexiEntity.position=location;
			}
		}
		
		return jiexiEntity;
	}
	
	
	/**
	 * 	提交所有模式配置
	 */
	public void TuisongAll(Context context){
		// Sends the full configuration to the first sensor of type 0x0122, the same type
		// huanyingByte uses for numbered windows; without such a sensor nothing is sent and no
		// callback follows.
		String address=null;
		
		List<Sensor> list=new SensorManager(context).GetAllSensorsByType(0x0122);
		
		if(list!=null&&list.size()>0){
			address=list.get(0).getAddress();
		}
		
		if(address==null){
			//没有对应传感器，直接返回
			return;
		}
		
		// The combined config comes from getALLpeizhi, and the set result comes back through
		// returnSetSmartSwitchConfig.
		String peizhistr=getALLpeizhi(context);
		TouchuanBL bl=new TouchuanBL(context);
		bl.setSetSmartSwitchListener(this);
		
		DebugLog.E_Z("zongpeizhi==="+ peizhistr);
		
		bl.SetSmartSwitchConfig(address, peizhistr);
	}
	
	
	
	public String getALLpeizhi(Context context){
		// Returned as-is if any step below throws.
		String peizhi="00000000";
		try{
			ControlModelManager controlModelManager=new ControlModelManager(context);
			ControlModelItemManager controlModelItemManager=new ControlModelItemManager(context);
			ControlModelZiItemManager controlModelZiItemManager=new ControlModelZiItemManager(context);
			
			ControlModelChanneManager controlModelChanneManager=new ControlModelChanneManager(context);
			
			
			ControlModelTiaojianManager controlModelTiaojianManager=new ControlModelTiaojianManager(context);
			
			new SensorManager(context);
			
			
			DingshiqiUtil dingshiqiUtil=new DingshiqiUtil(context);
			
			
			// Every stored mode is loaded together with its item, child, channel and condition
			// lists before encoding, since the encoders read all of them.
			List<ConModelEntity> passSensors= controlModelManager.GetAllConModelEntitys();
			
			Map<Integer,String> moshiMap=new HashMap<Integer,String>();
			Map<Integer,Map<Integer,String>> moshimap=new HashMap<Integer,Map<Integer,String>>();
			
			for(int i=0;i<passSensors.size();i++){
				ConModelEntity conModelEntity=passSensors.get(i);
				
				conModelEntity.setList(controlModelItemManager.GetAllConModelItemEntitysBycontrolmodelid(conModelEntity.getControlmodelid()));
				
				
				//子设备列表
				conModelEntity.setZilist(controlModelZiItemManager.GetAllConModelItemEntitysBycontrolmodelid(conModelEntity.getControlmodelid()));
				conModelEntity.setChannellist(controlModelChanneManager.GetAllConModelItemEntitysBycontrolmodelid(conModelEntity.getControlmodelid()));
				
				conModelEntity.setTiaojianlist(controlModelTiaojianManager.GetAllConModelTiaojianEntitysBycontrolmodelid(conModelEntity.getControlmodelid()));
				
				
				// Model types without a case keep the zero-length body "0000".
				String moshistr="0000";
				switch(conModelEntity.getModelType()){
				
				
				case SmartSwitchUtil.MOSHI_LIDIAN:
					moshistr=wenxinByte(conModelEntity);
					break;
				case SmartSwitchUtil.MOSHI_QIYE_ZENGQIANGXING:
					moshistr=qiyeByteZengQiang(conModelEntity);
					break;
				case SmartSwitchUtil.MOSHI_QIYE:
					moshistr=qiyeByte(conModelEntity);
					DebugLog.E_Z("STR="+moshistr);
					break;	
				case SmartSwitchUtil.MOSHI_WURENPANDUAN_ZENGQIANGXING:
					// The entity's setZengqaingSensors is called with the context before the
					// enhanced unattended body is built.
					conModelEntity.setZengqaingSensors(context);
					moshistr=WurenZengqingByte(conModelEntity);
					break;
				case SmartSwitchUtil.MOSHI_KONGTIAOJIENENG:
					moshistr=kongtiaoJieenngByte(conModelEntity);
					break;
				case SmartSwitchUtil.MOSHI_ZIDONGKONGTIAOJIENENG:
					moshistr=ZidongJienengByte(conModelEntity);
					break;
				
				case SmartSwitchUtil.MOSHI_WENXIN:
					moshistr=wenxinByte(conModelEntity);
					break;
				case SmartSwitchUtil.MOSHI_HUANGYING:
					moshistr=huanyingByte(conModelEntity);
					break;
				case SmartSwitchUtil.MOSHI_WURENPANDUAN:
					moshistr=wurenByte(conModelEntity);
					
					break;
				
				}
				
				// Non-timer modes are grouped by type and then by mode id. Timer mode is stored
				// directly under its type with DingshiqiUtil's config, so several timer entries
				// produce one section.
				if(conModelEntity.getModelType() != SmartSwitchUtil.MOSHI_DINGSHI){
					Map<Integer,String> mpp;
					if(moshimap.containsKey(conModelEntity.getModelType())){
						mpp=moshimap.get(conModelEntity.getModelType());
					}
					else{
						mpp=new HashMap<Integer,String>();						
					}
					mpp.put(conModelEntity.getControlmodelid(), moshistr);
					moshimap.put(conModelEntity.getModelType(), mpp);
				}
				else{
					String dingshiStr=dingshiqiUtil.getPeizhi();
					moshiMap.put(conModelEntity.getModelType(), dingshiStr);
				}
			}
			
			
			
			// Each mode type without a stored entry gets a null group, which the loop below turns
			// into the zero-length body so that the type is still sent.
			if(!moshiMap.containsKey(SmartSwitchUtil.MOSHI_DINGSHI)){
				moshimap.put(SmartSwitchUtil.MOSHI_DINGSHI, null);
			}
			if(!moshimap.containsKey(SmartSwitchUtil.MOSHI_WURENPANDUAN)){
				moshimap.put(SmartSwitchUtil.MOSHI_WURENPANDUAN, null);
			}
			if(!moshimap.containsKey(SmartSwitchUtil.MOSHI_QIYE)){
				moshimap.put(SmartSwitchUtil.MOSHI_QIYE, null);
			}
			if(!moshimap.containsKey(SmartSwitchUtil.MOSHI_KONGTIAOJIENENG)){
				moshimap.put(SmartSwitchUtil.MOSHI_KONGTIAOJIENENG, null);
			}
			if(!moshimap.containsKey(SmartSwitchUtil.MOSHI_HUANGYING)){
				moshimap.put(SmartSwitchUtil.MOSHI_HUANGYING, null);//欢迎
			}
			if(!moshimap.containsKey(SmartSwitchUtil.MOSHI_WENXIN)){
				moshimap.put(SmartSwitchUtil.MOSHI_WENXIN, null);//温馨
			}
			if(!moshimap.containsKey(SmartSwitchUtil.MOSHI_ZIDONGKONGTIAOJIENENG)){
				moshimap.put(SmartSwitchUtil.MOSHI_ZIDONGKONGTIAOJIENENG, null);//自动调节空调节能
			}
			if(!moshimap.containsKey(SmartSwitchUtil.MOSHI_WURENPANDUAN_ZENGQIANGXING)){
				moshimap.put(SmartSwitchUtil.MOSHI_WURENPANDUAN_ZENGQIANGXING, null);//增强型
			}
			// The device list joins the outer map unless a stored mode already used its id.
			if(!moshimap.containsKey(SmartSwitchUtil.MOSHI_SHEBEILIEBBIAO)){
				
				String liebiao=getLiebiao();
				moshiMap.put(SmartSwitchUtil.MOSHI_SHEBEILIEBBIAO, liebiao);
			}
			
			// Each group is wrapped per id by shenchengMoshiConfig and put into the outer map,
			// which holds one section per mode type.
			for(Integer howmodel:moshimap.keySet()){
				
				Map<Integer,String> mapozng=moshimap.get(howmodel);
				
				String zongpeizhi="0000";
				if(mapozng!=null){
					TouchuanUtil touchuanUtil=new TouchuanUtil();
					zongpeizhi=touchuanUtil.shenchengMoshiConfig(mapozng);
				}
				
				moshiMap.put(howmodel, zongpeizhi);
				
			}
			
			
			
			TouchuanUtil touchuanUtil=new TouchuanUtil();
			// The outer map becomes the final frame with the second argument 0 used for all sends.
			peizhi=touchuanUtil.shenchengSmartSwitchConfig(moshiMap, 0);
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return peizhi;
	}
	
	
	/**
	 * Brings a night-mode item list in line with the scene found by the window address. Scene
	 * sensor params are grouped by sensor id as dash-joined 8-character fields. Items matching a
	 * grouped sensor take that param, while items whose sensor has no params are removed unless
	 * its type is 267 or 268. Missing grouped sensors are then added, followed by sensors from
	 * GetNotContainTimeSensor that are not in the groups, minus the listed types and id 0.
	 * Exceptions are printed and leave the list partly updated.
	 */
	private void panduanQiye(Context context,ConModelEntity conModelEntity){
		try{
			
			SceneSensorItemManager itemManager=new SceneSensorItemManager(context);
			SceneManager sceneManager=new SceneManager(context);
			SensorManager sensorManager=new SensorManager(context);
			// With no matching scene the id stays 0 and the scene lookup below uses 0.
			List<Scene> scenes=sceneManager.GetSceneByaddr2(conModelEntity.getWindow());
			int sceneid=0;
			if(scenes!=null&&scenes.size()>0){
				sceneid=scenes.get(0).getId();
			}
			
			Map<Integer,String> mpp=new HashMap<Integer, String>();
			List<SceneSensorItem> sceneSensorItems=itemManager.GetAllSceneSensors(sceneid);
			for(int i=0;i<sceneSensorItems.size();i++){
				SceneSensorItem sceneSensorItem=sceneSensorItems.get(i);
				int sensorid=sceneSensorItem.getSensorId();
				
				// Several params for one sensor are chained with dashes, matching the sub-address
				// format qiyeByte splits.
				if(mpp.containsKey(sensorid)){
					
					
					String data=mpp.get(sensorid);
					data=data+"-"+TouchuanUtil.puJianchaNum(sceneSensorItem.getParam(),8);
					
					mpp.put(sensorid, data);
				}
				else{
					mpp.put(sensorid, TouchuanUtil.puJianchaNum(sceneSensorItem.getParam(),8));
				}
			}
			
			
			//向地址列表填入数据
			List<ConModelItemEntity> list=conModelEntity.getList();
			// Each item's sensor id is cached on the item so the add step below can check
			// membership.
			for(int i=0;i<list.size();i++){
				ConModelItemEntity conModelItemEntity=list.get(i);
				
				Sensor sensor=sensorManager.GetSensor(conModelItemEntity.getAddress());
				conModelItemEntity.sensorid=sensor.getSensorId();
				if(mpp.containsKey(sensor.getSensorId())){
					// A differing param is replaced only when the item already has one; a null
					// param stays null.
					if(conModelItemEntity.getParam()!=null&&!conModelItemEntity.getParam().equalsIgnoreCase(mpp.get(sensor.getSensorId()))){
						conModelItemEntity.setParam(mpp.get(sensor.getSensorId()));
					}					
				}
				else if(sensor.getType()!=267 && sensor.getType()!=268){
					//清除场景不存在的设备
					list.remove(conModelItemEntity);
					// Stepping back keeps the index on the element that moved into the removed
					// slot.
					i--;
				}
			}
			
			
			// Missing sensors are looked for only when the counts differ and the scene has params.
			if(list.size()!=mpp.size()&&mpp.size()!=0){
				//需要增加列表中没有的内容
				for(Integer key:mpp.keySet()){
					//key为设备ID
					
					boolean flag=true;//假设未包含该设备
					for(int i=0;i<list.size();i++){
						ConModelItemEntity conModelItemEntity=list.get(i);
						
						if(key==conModelItemEntity.sensorid){
							//已存在该设备不需要再添加
							flag=false;
							break;
						}
					}
					
					if(flag==true){
						//未包含该设备
						Sensor sensor=sensorManager.GetSensor(key);
						if(sensor.getSensorId()!=0){//如果按SensorId没查到，就继续
							ConModelItemEntity item=new ConModelItemEntity();
							item.setAddress(sensor.getAddress());
							item.setParam(mpp.get(key));
							list.add(item);
						}
					}
				}
			}

			
			
			
			List<Sensor> sensors=sensorManager.GetNotContainTimeSensor();
			for(int i=0;i<sensors.size();i++){
				ConModelItemEntity item=new ConModelItemEntity();
				Sensor sensor=sensors.get(i);
				if(sensor == null) continue;
				
				// Sensors with id 0 or one of these types are never added by this step.
				if(sensor.getSensorId()==0
						||sensor.getType()==1283
						||sensor.getType()==267
						||sensor.getType()==268
						||sensor.getType()==273
						||sensor.getType()==1282
						||sensor.getType()==769
						||sensor.getType()==770
						||sensor.getType()==773
						||sensor.getType()==785
						||sensor.getType()==786
						||sensor.getType()==789
						||sensor.getType()==266
						||sensor.getType()==290){
					continue;
				}
				
				item.setAddress(sensors.get(i).getAddress());
				
				if(!mpp.containsKey(sensor.getSensorId())){//not contain
					list.add(item);
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	public List<ConModelEntity> jiexiAllPeizhi(String allpeizhi){
		
		List<ConModelEntity> list=new ArrayList<ConModelEntity>();
		try{
			// A trailing zero length is appended before parsing the combined config.
			allpeizhi=allpeizhi+"0000";
			
			
			TouchuanUtil touchuanUtil=new TouchuanUtil();
			
			Map<Integer,String> map=touchuanUtil.jiexuSmartSwitchPeizhi(allpeizhi,0);
			if(map!=null&&map.size()>0){
				for(Integer howMoshi:map.keySet()){
					if(howMoshi==SmartSwitchUtil.MOSHI_DINGSHI){//定时
						DingshiqiUtil dingshiqiUtil=new DingshiqiUtil(context);
						String peizhi=map.get(howMoshi);
						// A timer section of "0000" is empty and produces no entity; otherwise its
						// sensors are kept and the entity's id is set to MOSHI_DINGSHI.
						if(!"0000".equals(peizhi)){
							Controller controller=dingshiqiUtil.analyticalConfiguration(peizhi);
							ConModelEntity conModelEntity=new ConModelEntity();
							conModelEntity.setModelType(howMoshi);
							conModelEntity.sensors=controller.getSensors();
							conModelEntity.setSpare2(getModelName(context, howMoshi));
							conModelEntity.setControlmodelid(SmartSwitchUtil.MOSHI_DINGSHI);
							list.add(conModelEntity);
						}
					}
					else{
						String peizhistr=map.get(howMoshi);
						DebugLog.E_Z(howMoshi+"--"+peizhistr);
						
						Map<Integer,String> zimap=touchuanUtil.jiexuMoshi(peizhistr);
						
						// The counter advances before the skip check, so skipped entries still
						// consume a number in the names given below.
						int i=0;
						for(Integer idqian:zimap.keySet()){
							i++;
							String configStr=zimap.get(idqian);
							
							// Entries of four characters or fewer are just a length field with no
							// body and are skipped.
							if(StringTool.getIsNull(configStr)||configStr.length()<=4){
								continue;
							}
							
							ConModelEntity conModelEntity=new ConModelEntity();
							
							conModelEntity.setModelType(howMoshi);
							switch(howMoshi){
								case MOSHI_QIYE:
									conModelEntity=jiexuQiye(configStr);
									break;
								case MOSHI_WENXIN:
								case MOSHI_LIDIAN:
									conModelEntity=jiexiWenxin(configStr,howMoshi);
									break;
									
								case MOSHI_WURENPANDUAN:
									conModelEntity=jiexuWuren(configStr);
									break;
								case MOSHI_WURENPANDUAN_ZENGQIANGXING:
									conModelEntity=jiexiWurenZengqing(configStr);
									break;
								case MOSHI_ZIDONGKONGTIAOJIENENG:
									conModelEntity=jiexiZidongJieneng(configStr);
									break;
								case MOSHI_KONGTIAOJIENENG:
									conModelEntity=jiexiKongtiaoJieenng(configStr);
									break;
								case MOSHI_HUANGYING:
									conModelEntity=jiexiHuanying(configStr);
									break;
									
								case MOSHI_QIYE_ZENGQIANGXING:
									conModelEntity=jiexuQiyeZengQiang(configStr);
									break;
							}
							
							
							if (conModelEntity == null) {
								continue;
							}
							
							
							// The first entry of a mode gets the plain name and later ones get the
							// counter appended: the second entry is named with 2 after the mode
							// name. The device-assigned id becomes the control model id.
							conModelEntity.setSpare2(getModelName(context, howMoshi)+(i==1?"":i+""));
							conModelEntity.setControlmodelid(idqian);
							
							list.add(conModelEntity);
						}
					}
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取模式名称
	 */
	private String getModelName(Context context,int moshi){
		String modelName=null;
		// Maps a mode id to its display name; any other id, including the device-list id, returns
		// null.
		switch(moshi){
			case SmartSwitchUtil.MOSHI_DINGSHI:{
				modelName=context.getResources().getString(R.string.UIdingshimoshi);
			}
			break;
			case SmartSwitchUtil.MOSHI_WURENPANDUAN:{
				modelName=context.getResources().getString(R.string.UIwurenmoshi);
			}
			break;
			case SmartSwitchUtil.MOSHI_QIYE:{
				modelName=context.getResources().getString(R.string.UIqiyemoshi);
			}
			break;
			case SmartSwitchUtil.MOSHI_HUANGYING:{
				modelName=context.getResources().getString(R.string.UIhuanyingmoshi);
			}
			break;
			case SmartSwitchUtil.MOSHI_WENXIN:{
				modelName=context.getResources().getString(R.string.UIwenxinmoshi);
			}
			break;
			case SmartSwitchUtil.MOSHI_KONGTIAOJIENENG:{
				modelName=context.getResources().getString(R.string.UIkongtiaojieneng);
			}
			break;
			case SmartSwitchUtil.MOSHI_ZIDONGKONGTIAOJIENENG:{
				modelName=context.getResources().getString(R.string.UIzidongtiaojiemoshi);
			}
			break;
			case SmartSwitchUtil.MOSHI_WURENPANDUAN_ZENGQIANGXING:{
				modelName=context.getResources().getString(R.string.UIwurenmoshi_zengqiang);
			}
			break;
			case SmartSwitchUtil.MOSHI_LIDIAN:{
				modelName=context.getResources().getString(R.string.UIlidianmoshi);
			}
			break;
			case SmartSwitchUtil.MOSHI_QIYE_ZENGQIANGXING:{
				modelName=context.getResources().getString(R.string.UIqiye_zengqiang);
			}
			break;
		}
		return modelName;
	}
}
