/*
 * Integer channel-type codes and helpers that label and classify them. GetChannelTypes returns an
 * ordered list whose positions line up with a UI string array. GetChannelTypeBySelectIndex reads
 * from that list, and GetChannelType_String uses it first, then falls back to a chain of fixed
 * codes and finally to a color-temperature range built by MY_Seguan_Tools. The is* predicates test
 * codes against fixed sets. Some constants share a value (DENGTOU_OR_MENJING and AIR_BLOWER are
 * both 4098, and CURTAIN and DOUBLE_PIPE_DIMMER_LIGHT are both 8194), so no check here can tell
 * such pairs apart.
 */
package com.belvira.icontrol.entities.common;

import android.content.Context;

import com.belvira.R;
import com.belvira.tools.MY_Seguan_Tools;

public class ChannelType {

	/**
	 * Codes are plain decimal ints; in hex, 4097 is 0x1001 and 4353 is 0x1101. The hex form
	 * matters because MY_Seguan_Tools receives Integer.toHexString of a code, which is lowercase
	 * with no leading zeros.
	 */
	public final static int SIMPLE_LIGHT = 4097;
	public static final int DIMMER_LIGHT = 4101;
	public static final int CURTAIN_CONTROLLER = 4103;
	public static final int INFRARED = 4102;
	/***普通灯代*/
	public static final int SIMPLE_LIGHT_NEW = 4353;
	/***调光灯代*/
	public static final int DIMMER_LIGHT_NEW = 8449;

	/** 色温灯代 */
	public static final int COLOR_TEMPERATURE = 4104;

	/** 灯头红外转发器*/
	public static final int DENGTOU_OR_HONGWAI_ZHUANGFA = 4105;
	/** 灯头温控器 */
	public static final int DENGTOU_OR_THERMOSTAT = 4106;
	/** 灯头网关 */
	public static final int DENGTOU_WANGGUAN_0000 = 0x0000;
	/**  智能音箱 */
	public static final int DENGTOU_WANGGUAN_YINXIANG = 39320;//0x9998
	public static final int DENGTOU_WANGGUAN_0001 = 1;
	public static final int DENGTOU_WANGGUAN_0002 = 2;
	public static final int DENGTOU_WANGGUAN_0003 = 3;
	public static final int DENGTOU_WANGGUAN_0004 = 4;
	/** 网络转发器*/
	public static final int DENGTOU_WANGGUAN_0005 = 5;

	public final static int SMS = 12289; 
	
	public static final int DENGTOU_OR_HONGWAI_ZHUANGFA_MAKU = 4110;
	/**灯头语音面板*/
	public static final int DENGTOU_OR_HONGWAI_YUYIN_MAKU = 4111;
	/**灯头红外集成面板*/
	public static final int DENGTOU_OR_HONGWAI_JICHENG_MAKU = 4112;
	/**灯头门禁*/
	public static final int DENGTOU_OR_MENJING = 4098;
	/**灯头窗帘*/
	public static final int DENGTOU_OR_CHUANGLIAN = 4113;
	/**灯头灯座执行器*/
	public static final int DENGTOU_OR_DENGZUO_ZHIXINGQI = 4355;

	/** 窗帘 */
	public final static int CURTAIN =  8194;

	/**12路开关*/
	public static final int TONGDAO_12 = 7169;
	
	/**音乐播放器*/
	public static final int TONGDAO_YINYUEBOFANGQI = 4114;

	/** RGB灯带 */
	public static final int TONGDAO_RGB = 4115;

	/** 空调 */
	public static final int AC = 8193;
	
	/**温控器风机盘管*/
	public static final int FENGJIPANGUAN = 4107;

	/** 新风机*/
	public static final int AIR_BLOWER = 4098;


	/** 灯代双管调光   */
	public static final int DOUBLE_PIPE_DIMMER_LIGHT = 8194;
	/** 灯代双管普通     */
	public static final int DOUBLE_PIPE_SIMPLE_LIGHT = 4612;

	/***插座执行器****/
	public static final int CHAZUO_ZHIXINGQI = 4354;

	/**干节点执行器*/
	public static final int GANJIEDIANZHIXINGQI = 4358;

	/**智能窗*/
	public static final int ZHINENGCHUANG = 4117;

	/** 梦幻窗帘 */
	public static final int MENGHUANCHUANGLIAN = 4116;
	/**色温通道*/
	public static final int SE_WEN_CHANNEL = 14558;

	public final static int SE_WEN_2700 = 14054 ;
	/** 灯代2700K~6000K  */
	public final static int SE_WEN_2700_6000 = 14049 ;



	/**
	 * Returns a new array of 15 codes on each call. Position i pairs with entry i of
	 * R.array.setup_add_channel_actuator_h and with a select index, so reordering or inserting
	 * codes changes which label and which selection each code gets.
	 */
	public static int[] GetChannelTypes(){
		return new int[] { 
				SIMPLE_LIGHT,
				DIMMER_LIGHT,
				CURTAIN_CONTROLLER,
				COLOR_TEMPERATURE,
				CHAZUO_ZHIXINGQI,// 插座执行器
				DENGTOU_OR_DENGZUO_ZHIXINGQI,// 灯头灯座执行器
				DENGTOU_OR_HONGWAI_ZHUANGFA,
				DENGTOU_OR_HONGWAI_ZHUANGFA_MAKU,
				DENGTOU_OR_HONGWAI_YUYIN_MAKU,
				DENGTOU_OR_HONGWAI_JICHENG_MAKU,
				DENGTOU_OR_MENJING,
				DENGTOU_OR_THERMOSTAT,
				DENGTOU_OR_CHUANGLIAN,
				GANJIEDIANZHIXINGQI,
				MENGHUANCHUANGLIAN
				};
	}

	/**
	 * Maps a UI position to its code. For example, index 2 gives CURTAIN_CONTROLLER (4103), while
	 * -1 or 15 throws.
	 */
	public static int GetChannelTypeBySelectIndex(int select_index) throws Exception{
		int[] types = GetChannelTypes();
		if(select_index < 0 || select_index >= types.length){
			throw new Exception("Channel type index out of range");
		}

		return types[select_index];
	}

	public static String GetChannelType_String(Context context, int channelType){
		int[] channelTypes = GetChannelTypes();
		String[] dt = context.getResources().getStringArray(R.array.setup_add_channel_actuator_h);

		// The loop is bounded by the resource array, so that array must have no more than 15
		// entries, or channelTypes[i] runs past its end. Codes beyond the array's length drop
		// through to the fallback chain below.
		for(int i = 0; i < dt.length; i++)
		{
			if(channelType == channelTypes[i])
			{
				return dt[i];
			}
		}

		// An empty string is returned when no branch matches. The branches for SIMPLE_LIGHT,
		// DIMMER_LIGHT, the three MAKU panels and MENGHUANCHUANGLIAN are reached only when the
		// resource array ends before that code's position.
		String other_channel_type = "";
		if(channelType == SIMPLE_LIGHT || channelType == SIMPLE_LIGHT_NEW)
		{
			other_channel_type = context.getResources().getString(R.string.channel_controller);
		}else if(channelType == DIMMER_LIGHT || channelType == DIMMER_LIGHT_NEW)
		{
			other_channel_type = context.getResources().getString(R.string.dimmer_channel_controller);
		}else if(channelType == DENGTOU_OR_HONGWAI_ZHUANGFA_MAKU){
			other_channel_type = context.getResources().getString(R.string.DENGTOU_OR_HONGWAI_ZHUANGFA_MAKU);
		}else if(channelType == DENGTOU_OR_HONGWAI_YUYIN_MAKU){
			other_channel_type = context.getResources().getString(R.string.DENGTOU_OR_HONGWAI_YUYIN_MAKU);
		}else if(channelType == DENGTOU_OR_HONGWAI_JICHENG_MAKU){
			other_channel_type = context.getResources().getString(R.string.DENGTOU_OR_HONGWAI_JICHENG_MAKU);
		}else if(channelType == MENGHUANCHUANGLIAN){//梦幻窗帘
			other_channel_type = context.getResources().getString(R.string.MENGHUANCHUANGLIAN);
		}else if(channelType == DENGTOU_WANGGUAN_0001){//智能控制器
			other_channel_type = context.getResources().getString(R.string.UIZhinengKongzhiqi);
		}else if(channelType == DENGTOU_WANGGUAN_0002){
			other_channel_type = context.getResources().getString(R.string.UIYianWangguan);
		}else if(channelType == DENGTOU_WANGGUAN_0003){
			other_channel_type = context.getResources().getString(R.string.UIYianWangguanxin);
		}else if(channelType == DENGTOU_WANGGUAN_0004){
			other_channel_type = context.getResources().getString(R.string.UIYidajiaWangguan);
		}else if(channelType == DENGTOU_WANGGUAN_0005){//网络转发器
			other_channel_type = context.getResources().getString(R.string.UIWangluZhuanfaqi);
		}else if(channelType == 0x0122){//Smart switch
			other_channel_type = context.getResources().getString(R.string.UISmartSwitch);
		}else if(channelType == DENGTOU_WANGGUAN_YINXIANG){//智能音箱
			other_channel_type = context.getResources().getString(R.string.UIZhinengYinxiang);
		}else if(channelType == 0x0130){//背光开关
			other_channel_type = context.getResources().getString(R.string.UIBeiguangkaiguan);
		}else if(channelType == 0x0131){//背光开关8键
			other_channel_type = context.getResources().getString(R.string.UIBeiGuangKaiguan8);
		}else if(channelType == 0x0132){//背光开关单键
			other_channel_type = context.getResources().getString(R.string.UIBeiGuangKaiguanDanjian);
		}else if(channelType == 0x0133){//背光开关双键
			other_channel_type = context.getResources().getString(R.string.UIBeiGuangKaiguanShuangjian);
		}else if(channelType == 0x0134){//背光开关三键
			other_channel_type = context.getResources().getString(R.string.UIBeiGuangKaiguanSanjian);
		}else if(channelType == 0x0144){//背光开关六键
			other_channel_type = context.getResources().getString(R.string.UIBeiGuangKaiguanLiujian);
		}else if(channelType == TONGDAO_12){//多路控制器
			other_channel_type = context.getResources().getString(R.string.UIDuoLuTongduanZhixingqi);
		}else if(channelType == 0x0106){//弧角窗帘电机
			other_channel_type = context.getResources().getString(R.string.title_hujiao_kongzhiqi);
		}else if(channelType == 0x010c){
			other_channel_type = context.getResources().getString(R.string.UIHongwaiWuyuan);
		}else if(channelType == 0x010b){//人体红外感应器
			other_channel_type = context.getResources().getString(R.string.UIhongwairenti);
		}else if(channelType == 0x0150){//背光开关新添加开关类型
			other_channel_type = context.getResources().getString(R.string.UIBeiGuangKaiguanXin_Danjian);
		}else if(channelType == 0x0151){//背光开关新添加开关类型
			other_channel_type = context.getResources().getString(R.string.UIBeiGuangKaiguanXin_Shuangjian);
		}else if(channelType == 0x0152){//背光开关新添加开关类型
			other_channel_type = context.getResources().getString(R.string.UIBeiGuangKaiguanXin_Sanjian);
		}else if(channelType == 0x0153){//背光开关新添加开关类型
			other_channel_type = context.getResources().getString(R.string.UIBeiGuangKaiguanXin_Sijian);
		}else if(channelType == 0x0154){//背光开关新添加开关类型
			other_channel_type = context.getResources().getString(R.string.UIBeiGuangKaiguanXin_Liujian);
		}else if (channelType == 0x0156){//背光开关新添加开关类型
			other_channel_type = context.getResources().getString(R.string.UIBeiGuangKaiguanXin_Yuanniu);
		}else if (channelType == 0x0202){//光照度传感器
			other_channel_type = context.getResources().getString(R.string.UIIlluminance_sensor);
		}else if (channelType == 0x010e){//旋钮
			other_channel_type = context.getResources().getString(R.string.UIXuanniu);
		}else if (channelType == 0x010d){//雷达
			other_channel_type = context.getResources().getString(R.string.UIleida);
		}else if (channelType == 0x010f){//触屏开关
			other_channel_type = context.getString(R.string.UIChupingkaiguan);
		}
		else if(channelType == TONGDAO_YINYUEBOFANGQI){//音乐播放器
			other_channel_type= context.getResources().getString(R.string.UIYinyueBofangqi);
		}else if(channelType == TONGDAO_RGB){//RGB灯带
			other_channel_type =context.getResources().getString(R.string.UIRGBdengdai);
		}else if(channelType == FENGJIPANGUAN){//温控器风机盘管
			other_channel_type=context.getResources().getString(R.string.UIwenkongqifengji);
		}else if (channelType==ZHINENGCHUANG){
			other_channel_type=context.getResources().getString(R.string.UIzhinengchuang);
		}
		else if (MY_Seguan_Tools.isSeGuang(Integer.toHexString(channelType))){
			int[] aa=MY_Seguan_Tools.getnum(Integer.toHexString(channelType));
			if (aa!=null){
				other_channel_type=aa[0]+"00K-"+aa[1]+"00K";
			}
		}
		return other_channel_type;
	}

	/**
	 * Checks in turn: the GetChannelTypes list, MY_Seguan_Tools on the hex form, the
	 * infrared/thermostat set, extra light codes, then ZHINENGCHUANG and the backlight-switch
	 * codes. For example, 0x0131 is true. Codes such as 0x0122, 0x0202 or the gateway codes 0–5
	 * have labels in GetChannelType_String but return false here.
	 */
	public static boolean isChannelType(int type){
		int[] chan_type_s = GetChannelTypes();
		boolean has = false;
		for(int i = 0; i < chan_type_s.length; i++){
			if(chan_type_s[i] == type){
				has = true;
				break;
			}
		}
		if(has==false&&MY_Seguan_Tools.isSeGuang(Integer.toHexString(type))){
			has =true;
		}
		if (has==false&&isHongwaiOrWenkong(type)){
			has =true;
		}

		if(has==false&&(type==SIMPLE_LIGHT_NEW||
				type==TONGDAO_12||type==TONGDAO_RGB||type==DIMMER_LIGHT_NEW||type==DOUBLE_PIPE_SIMPLE_LIGHT
				||type==DOUBLE_PIPE_DIMMER_LIGHT)
		){
			has =true;
		}

		if(has==false&&(type==ZHINENGCHUANG||
				type==0x0130||//背光开关
				type==0x0131||//背光开关8键
				type==0x0132||//背光开关单键
				type==0x0133||//背光开关双键
				type==0x0134||//背光开关三键
				type==0x0144||//背光开关六键
				type==0x0150||
				type==0x0151||
				type==0x0152||
				type==0x0153||
				type==0x0154||
				type==0x0156

		)
		){
			has =true;
		}

		return has;
	}
	/**
	 * True for any positive code outside the listed exclusions. So an unlisted code such as 0x0202
	 * also counts as true, while 0 and negative codes are always false.
	 */
	public static boolean isDengguang(int channelType){
		boolean isDengguang = false;
		if ((channelType != 4098)//新风机
				&& (channelType != 4103)//窗帘控制器
				&& (channelType != 4113)//窗帘灯头
				&& (channelType != 4116)//梦幻窗帘
				&& (channelType != 4117)//智能窗
				&& (channelType != 4105)//灯头红外转发器
				&& (channelType != 4107)//风机盘管
				&& (channelType != 4110)
				&& (channelType != 4111)//语音面板
				&& (channelType != 4112)//集成面板
				&& (channelType != 4106)//温控器
				&& (channelType>0)
						){
			isDengguang = true;
		}
		return isDengguang;
	}
	/**
	 * Only 4103, 4113 and 4116 count. ZHINENGCHUANG (4117) and CURTAIN (8194) return false.
	 */
	public static boolean isChuangLian(int channelType){
		boolean ischuanglian = false;
		if((channelType == 4103)||
				(channelType == 4113)||
				(channelType == 4116)
		){
			ischuanglian = true;
		}
		return ischuanglian;
	}
	/**
	 * MY_Seguan_Tools is consulted first, and only if it says no is the fixed list of eight codes
	 * checked.
	 */
	public static boolean isShanshao(int channelType) {
		boolean isShanshao = false;
		if(MY_Seguan_Tools.isSeGuang(Integer.toHexString(channelType))){
			isShanshao=true;
		}else  if ((channelType == 4097) 
				|| (channelType == 4353) 
				|| (channelType == 4101) 
				|| (channelType == 8449)
				|| (channelType == 7169)
				|| (channelType == 4104)
				|| (channelType == 4115)
				|| (channelType == 4358)
		){
			isShanshao = true;
		}
		return isShanshao;
	}

	/**
	 * Returns the union of isHongwai (4105, 4110, 4111, 4112) and isWenkong (4106, 4107).
	 * isChannelType relies on it to accept these six codes.
	 */
	public static boolean isHongwaiOrWenkong(int channelType){
		boolean isHongwai = false;
		switch (channelType) {
		case 4105:
		case 4106:
		case 4107:
		case 4112:
		case 4111:
		case 4110:
			isHongwai = true;
			break;

		default:
			break;
		}
		return isHongwai;
	}

	public static boolean isHongwai(int channelType){
		boolean isHongwai = false;
		switch (channelType)
		{
		case 4105:
		case 4112:
		case 4111:
		case 4110:
			isHongwai = true;
			break;

		default:
			break;
		}

		return isHongwai;
	}
	public static boolean isWenkong(int channelType){
		boolean isWenkong = false;
		switch (channelType)
		{
			case 4106:
			case 4107:
			isWenkong=true;
			break;
			default:
				break;
		}
		return isWenkong;
	}

	/**
	 * True only for codes 0 through 5. DENGTOU_WANGGUAN_YINXIANG (39320) is not included.
	 */
	public static boolean isWangguanType(int channelType){
		boolean isWangguan = false;
		switch (channelType)
		{
		case DENGTOU_WANGGUAN_0000:
		case DENGTOU_WANGGUAN_0001:
		case DENGTOU_WANGGUAN_0002:
		case DENGTOU_WANGGUAN_0003:
		case DENGTOU_WANGGUAN_0004:
		case DENGTOU_WANGGUAN_0005:
			isWangguan = true;
			break;

		default:
			break;
		}

		return isWangguan;
	}
}
