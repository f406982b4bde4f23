/*
 * Converts between a multi-channel actuator's packed state string and a list of hongwai rows, one
 * per channel, and runs the dialogs and database updates around such devices. getAdapterList
 * decodes 12 positions of two bits each from a Channel's initial state, reads its run parameter
 * and applies stored sub-channel names; getinitialStr, setHeBingTihuan and getChannelState encode,
 * patch or read the same two-bit layout. tihuanData swaps a channel's group, scene, area and
 * control-match links between two passages. An instance holds the state of one sequential query
 * over a list of channels, driven by a Handler and a five-second timeout per channel.
 */
package com.belvira.tuisong.uiduotongdao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.AreaChannelItemManager;
import com.belvira.icontrol.businesslogic.ChannelGroupItemManager;
import com.belvira.icontrol.businesslogic.ChannelGroupManager;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.businesslogic.ControlMatchChannelItemManager;
import com.belvira.icontrol.businesslogic.SceneChannelItemManager;
import com.belvira.icontrol.entities.AreaChannelItem;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.ChannelGroupItem;
import com.belvira.icontrol.entities.ControlMatchChannelItem;
import com.belvira.icontrol.entities.SceneChannelItem;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.listener.MySwitchListener;
import com.belvira.listener.ShezhiListener;
import com.belvira.tools.MY_Seguan_Tools;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.DuotongTihuanEntity;
import com.belvira.tuisong.entity.hongwai;
import com.belvira.tuisong.listener.TishiClickListener;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.tools.MYProgrssDialog;
import com.belvira.tuisong.tools.TouchuanBL;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.tuisong.uiduotongdao.view.DuoTongdaoView;
import com.belvira.tuisong.uikongzhimoshi.listener.QueryChannelStateListener;
import com.belvira.tuisong.view.DuoTongDaoTihuanView;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class DuoTongdaoUtil {

	/**
	 * Number of sub-channel positions decoded and named; positions run 1 to 12 and are packed into
	 * the first three of the four state bytes.
	 */
	public static final int DUOTONGDAO_MAXID =12;


	public static List<hongwai> getAdapterList(Context context, Channel item){
		List<hongwai> ss = new ArrayList<hongwai>();
		ChannelManager channelManager = new ChannelManager(context);
		// A bare "FF" state is widened to eight hex digits so that the substrings below, which
		// need at least eight characters, can take all four bytes.
		if("FF".equalsIgnoreCase(item.getInitialstate())){
			item.setInitialstate("00FFFFFF");
		}

		//1.运行参数
		String paramBit12Str = null;
		// The run parameter is read as hex and turned into a 12-digit bit string whose last
		// character belongs to position 1. For example, param "0FFE" is 4094, binary 111111111110,
		// so only position 1 sees a 0.
		if(!StringTool.getIsNull(item.getParam())){
			String paramStr = TouchuanUtil.puJianchaNum(item.getParam(), 4);
			int param16 = Integer.parseInt(paramStr, 16);
			paramStr = TouchuanUtil.puJianchaNum(Integer.toBinaryString(param16),12);
			paramBit12Str = paramStr;
		}

		//每个字节存4个通道的状态，每个通道占2位
		String initialState = TouchuanUtil.puJianchaNum(item.getInitialstate(), 8);
		// Byte order is reversed here: element 0 is the last two hex digits, so positions 1-4 come
		// from that byte and 9-12 from the third element. Each element is then rewritten as an
		// 8-digit binary string holding four two-bit states.
		String[] initialStateArr = {initialState.substring(6),initialState.substring(4,6),initialState.substring(2,4),initialState.substring(0,2)} ;
		for(int j=0;j<initialStateArr.length;j++){
			try {
				int state = Integer.parseInt(initialStateArr[j], 16);
				initialStateArr[j] = Integer.toBinaryString(state);
				initialStateArr[j] = TouchuanUtil.puJianchaNum(initialStateArr[j],8);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Stored sub-channels that share this device's base; their names replace the defaults
		// below.
		List<Channel> datas =  channelManager.GetChannelsByBaseID(item);

		for (int i = 0; i < DUOTONGDAO_MAXID; i++) {
			String poseName = item.getName()+"-"+(i+1);//名称，默认： "名字"+"-1"
			int group = i / 4;
			int posGroup = i % 4;
			if(posGroup < 0)posGroup = 0;
			String groupStatus = initialStateArr[group];//某组状态值
			// Within a byte, posGroup 0 is the rightmost two bits: it gives startIndex 8 (chars
			// 6-8), and posGroup 3 gives 2 (chars 0-2). For i=5, group 1 and posGroup 1 read chars
			// 4-6 of the second element; with state "00FFFFFF" every position reads "11".
			int startIndex = (4-posGroup)*2;
			groupStatus = groupStatus.substring(startIndex-2, startIndex);
			hongwai ff = new hongwai();
			ff.setPositionName(poseName); //真实名称
			ff.setAddress(item.getAddress());//通道地址
			ff.shangdianStr = groupStatus;//状态
			ff.setPositionID(""+(i+1)); //通道位置编号  //真实编号
			// Rows of a channel with id 0 start selected.
			if(item.getChannelId() == 0){
				ff.isxuanze = true ;
			}

			//存护标值
			ff.cunhuFlag = 0;
			if(!StringTool.getIsNull(paramBit12Str)){
				//运行参数位为0时，存护标值为1
				if("0".equalsIgnoreCase(TouchuanUtil.mySubstring(paramBit12Str, DUOTONGDAO_MAXID-1-i, 1))){
					ff.cunhuFlag = 1;
				}
			}

			for (int j = 0; j < datas.size(); j++) {
				Channel channelItem =  datas.get(j);
				String address = channelItem.getAddress();
				// The first hex digit of a stored address is its position. "A" to "C" therefore
				// match positions 10-12, because the parsed value is compared as decimal text. The
				// first match wins, and an empty stored name keeps the default.
				int sh = Integer.parseInt(TouchuanUtil.mySubstring(address, 0, 1), 16);
				if(ff.getPositionID().equalsIgnoreCase(""+sh)){ 
					if(!StringTool.getIsNull(channelItem.getName())){
						ff.setPositionName(channelItem.getName());
					}
					break;
				}
			}
			ss.add(ff);
		}

		return ss;
	}

	/**
	 * Reverses the decoding above. Each row adds two bits to its byte, prepended so that row 0 of
	 * a group lands in the rightmost bits, and any state other than "00" is written as "11". Bytes
	 * are emitted highest index first and empty ones are skipped, so 12 rows give three bytes
	 * before the final padding call; at most 16 rows fit the four slots. Example: rows 0-3 with
	 * "00","11","11","11" build "11111100", which becomes "fc".
	 */
	public static String getinitialStr(List<hongwai> adapters){
		String[] value = new String[4];
		for(int i=0;i<adapters.size();i++){
			int groupIndex = i / 4;
			if(StringTool.getIsNull(value[groupIndex]))
				value[groupIndex] = "";
			if("00".equalsIgnoreCase(adapters.get(i).shangdianStr)){
				value[groupIndex] = "00"+value[groupIndex];
			}else {
				value[groupIndex] = "11"+value[groupIndex];
			}
		}
		StringBuffer sb = new StringBuffer();
		for(int i=3;i>=0;i--){
			if(!StringTool.getIsNull(value[i])){
				try {
					String groupStatus = Integer.toHexString(Integer.parseInt(value[i], 2));
					sb.append(TouchuanUtil.puJianchaNum(groupStatus,2));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		String result = sb.toString();
		result = TouchuanUtil.puJianchaNum(result,8);
		return result;
	}

	/**
	 * Rebuilds the whole row list, including its database query, on each call; returns "" when
	 * xulie is not in 1-12.
	 */
	public static String getXulieName(Context context, Channel item, int xulie){
		String xuliename = "";
		List<hongwai> adapters = getAdapterList(context, item);
		for(int i=0;i<adapters.size();i++){
			if((xulie+"").equalsIgnoreCase(adapters.get(i).getPositionID())){
				xuliename = adapters.get(i).getPositionName();
				break;
			}
		}
		return xuliename;
	}


	/**
	 * Same lookup as getXulieName but for cunhuFlag; returns 0 when xulie is outside 1-12.
	 */
	public static int getXulieFlag(Context context, Channel item, int xulie){
		int flag = 0;
		List<hongwai> adapters = getAdapterList(context, item);
		for(int i=0;i<adapters.size();i++){
			if((xulie+"").equalsIgnoreCase(adapters.get(i).getPositionID())){
				flag = adapters.get(i).cunhuFlag;
				break;
			}
		}
		return flag;
	}


	/**
	 * Builds default rows only: names, address and positions, with no state, flag or stored names.
	 */
	public static List<hongwai> setXulieNamesDef(Context context, Channel item){
		List<hongwai> ss = new ArrayList<hongwai>();
		for (int i = 0; i < DUOTONGDAO_MAXID; i++) {
			String poseName = item.getName()+"-"+(i+1);//名称，默认： "名字"+"-1"
			hongwai ff = new hongwai();
			ff.setPositionName(poseName); //真实名称
			ff.setAddress(item.getAddress());//通道地址
			ff.setPositionID(""+(i+1)); //通道位置编号  //真实编号
			ss.add(ff);
		}
		return ss;
	}


	/**
	 * 非高级模式下去掉背光设备并排序
	 * @param context
	 * @param datas
	 */
	public static void setAllChannels(Context context, List<Channel> datas){
		setAllChannels(context, datas, true);
	}

	/**
	 * 非高级模式下去掉背光设备并排序
	 * @param context
	 * @param datas
	 * @param isShowBGaddress
	 */
	public static void setAllChannels(Context context, List<Channel> datas, boolean isShowBGaddress){
		// Backlight channels are kept only when the advanced flag is 1 or when isShowBGaddress is
		// false; the one-argument overload passes true.
		int gaojiFlag = ConfigManager.GetBeiguangGaojiFlag();
		boolean tf = false;
		if(gaojiFlag == 1){
			tf = true;
		}

		List<Channel> addChannels = new ArrayList<Channel>();
		for (int i = 0; i < datas.size(); i++) {
			Channel item = datas.get(i);
			if(SensorType.isBeiguang(item.getChannelType()) && isShowBGaddress && !tf){
				// Removing an item shifts the list left, so i steps back to check the element that
				// moved into this slot.
				datas.remove(item); 
				i--;
			}
		}

		datas.addAll(addChannels);

		//排序
		try {
			// The comparator returns -1 only when rhs has id 0 and lhs does not, 0 for two nulls,
			// and 1 otherwise. Any exception from sorting is printed and leaves the list in
			// whatever order the sort reached.
			Collections.sort(datas, new Comparator<Channel>() {
				@Override
				public int compare(Channel lhs, Channel rhs) {
					if(lhs == null && rhs == null) return 0;
					if((rhs.getChannelId()==0)&&(lhs.getChannelId()  != 0)){
						return -1;
					}else return 1;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 设置原状态值替换value的位值
	 * @param initialState
	 * @param tongdao
	 * @param shangdian
	 * @return
	 */
	public static String setHeBingTihuan(String initialState,int tongdao, String shangdian){
		// Returns the input unchanged when it is empty or the text "null".
		String value = initialState;
		if(!StringTool.getIsNull(initialState) && !"null".equalsIgnoreCase(initialState)){
			initialState = TouchuanUtil.puJianchaNum(initialState, 8);
			String[] initialStateArr = {initialState.substring(6),initialState.substring(4,6),initialState.substring(2,4),initialState.substring(0,2)} ;
			for(int j=0;j<initialStateArr.length;j++){
				try {
					int state = Integer.parseInt(initialStateArr[j], 16);
					initialStateArr[j] = Integer.toBinaryString(state);
					initialStateArr[j] = TouchuanUtil.puJianchaNum(initialStateArr[j],8);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 

			// tongdao is 1-based; 0 is left as it is and so also addresses position 1.
			if(tongdao > 0){
				tongdao -= 1;
			}

			DebugLog.E_Z("tongdao=="+tongdao);
			int enterIndex = tongdao/4;//数组组的位置
			int posGroup = tongdao % 4;//组里面子位置
			StringBuffer sb = new StringBuffer(initialStateArr[enterIndex]);
			int startIndex = (4-posGroup)*2;
			try {
				// Writes shangdian over the two bits of that position, using the same byte and bit
				// layout as getAdapterList. Example: state "FFFFFFFF", tongdao 2 and shangdian
				// "00" give enterIndex 0, posGroup 1 and startIndex 6, so "11111111" becomes
				// "11110011", which is "f3".
				sb.replace(startIndex-2, startIndex, shangdian);
			} catch (Exception e) {
				e.printStackTrace();
			}
			initialStateArr[enterIndex] = sb.toString();

			sb = new StringBuffer();
			for(int i=initialStateArr.length-1;i>=0;i--){
				// Fallback if the parse fails: "00" for the lowest byte and "55" for the others;
				// the finally block appends whichever value is held. For the example above the
				// result is "fffffff3", in lower case.
				String groupStatus = "55";
				if(i == 0){
					groupStatus = "00";
				}
				try {
					groupStatus = Integer.toHexString(Integer.parseInt(initialStateArr[i], 2));
					groupStatus = TouchuanUtil.puJianchaNum(groupStatus,2);
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					sb.append(groupStatus);
				}
			}
			value = sb.toString();
		}
		return value;
	}

	public static String getChannelState(String initialState,int tongdao){
		// Default returned when there is no state to read.
		String value = "01";
		if(!StringTool.getIsNull(initialState) && !"null".equalsIgnoreCase(initialState)){
			initialState = TouchuanUtil.puJianchaNum(initialState, 8);
			String[] initialStateArr = {initialState.substring(6),initialState.substring(4,6),initialState.substring(2,4),initialState.substring(0,2)} ;
			for(int j=0;j<initialStateArr.length;j++){
				try {
					int state = Integer.parseInt(initialStateArr[j], 16);
					initialStateArr[j] = Integer.toBinaryString(state);
					initialStateArr[j] = TouchuanUtil.puJianchaNum(initialStateArr[j],8);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 1-based like setHeBingTihuan; 0 or a negative value reads position 1. Reading
			// "FFFFFFF3" at tongdao 2 returns "00".
			if(tongdao <= 0){
				tongdao = 0;
			}else {
				tongdao -= 1;
			}
			if(tongdao < 0 ){
				tongdao = 0;
			}

			int enterIndex = tongdao/4;//数组组的位置
			int posGroup = tongdao % 4;//组里面子位置
			String groupStatus = initialStateArr[enterIndex];//某组状态值
			int startIndex = (4-posGroup)*2;
			groupStatus = groupStatus.substring(startIndex-2, startIndex);
			value = groupStatus;
		}
		return value;
	}

	public static void showDuoTongdao(final Context context,final String address, final String name){

		// Uses category 2 and no listeners.
		showDuoTongdao(context, address, name,2);
	}


	public static void showDuoTongdao(final Context context,final String address, final String name,int fenlei){

		showDuoTongdao(context, address, name, fenlei,null,null);
	}



	/**
	 * The dialog view gets a Channel built only from name and address, not a stored record.
	 * Confirm and cancel both close the dialog before forwarding to tishiClickListener, if one is
	 * set; ShezhiListener goes only to the view's Jiance call.
	 */
	public static void showDuoTongdao(final Context context,final String address, final String name ,int fenlei , final ShezhiListener ShezhiListener, final TishiClickListener tishiClickListener ){
		final ShowDialog showDialog = new ShowDialog(context);
		Channel item = new Channel();
		item.setName(name);
		item.setAddress(address);

		DuoTongdaoView view = new DuoTongdaoView(context);
		view.setFlag(fenlei);
		view.setChannel(item);
		view.Jiance(ShezhiListener);
		view.setMySwitchListener(new MySwitchListener() {
			@Override
			public void queding(Object object) {
				if(showDialog != null)showDialog.dismiss();
				if(tishiClickListener != null ) tishiClickListener.quedingClick(object);
			}

			@Override
			public void quxiao() {
				if(showDialog != null)showDialog.dismiss();
				if(tishiClickListener != null) tishiClickListener.quxiaoClick();
			}
		});
		showDialog.setView(view);
	}


	public static boolean isGroup(Context context,Channel item){
		return isGroup(context, item, null);
	}

	public static boolean isGroup(Context context,Channel item , final MySwitchListener mySwitchListener ){
		ChannelGroupItemManager ChannelGroupItemManager = new ChannelGroupItemManager(context);
		ChannelGroupManager groupManager = new ChannelGroupManager(context);
		ChannelGroupItem groupItem = ChannelGroupItemManager.GetChannelGroupItem(item.getChannelId(), item.getPassage());
		// The prompt appears only for grouped channels whose type is matched by neither
		// SensorType.isBeiguang nor MY_Seguan_Tools.isSeGuang (which is given the type in hex) and
		// is none of the three listed codes.
		if(groupItem != null && !SensorType.isBeiguang(item.getChannelType())
				&& !MY_Seguan_Tools.isSeGuang(Integer.toHexString(item.getChannelType())) 
				&& item.getChannelType() != 4101
				&& item.getChannelType() != 8449 
				&& item.getChannelType() != 4104){
			ChannelGroup groupItem2 = groupManager.GetChannelGroup(groupItem.getChannelGroupId());
			String str = context.getResources().getString(R.string.str_actuator_added_control_group) + "“"+groupItem2.getName()+"”";
			final ShowDialog showDialog = new ShowDialog(context);
			tianjiachangyong_dialog_view view = new tianjiachangyong_dialog_view(context,
					str, 5);
			view.setanniu(context.getResources().getString(
					R.string.UI_JinruKongzhizu),
					context.getResources().getString(R.string.quxiao));
			// Confirm closes the dialog and then calls mySwitchListener.queding(null); cancel only
			// closes it.
			view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
				@Override
				public void quxiao() {
					if (showDialog != null)
						showDialog.dismiss();
				}

				@Override
				public void queding() {
					if (showDialog != null)
						showDialog.dismiss();
					if (mySwitchListener != null)
						mySwitchListener.queding(null);
				}
			});
			showDialog.setView(view);
			// true reports group membership as soon as the dialog is set up; it does not wait for
			// the user's choice.
			return true;
		}
		return false;
	}


	/**
	 * Confirm forwards to ShezhiListener only when the view returns a DuotongTihuanEntity; any
	 * other object, and cancel, just close the dialog.
	 */
	public static void showTihuan(final Context context,Channel item, Channel replayChannel, final ShezhiListener ShezhiListener){
		final ShowDialog showDialog = new ShowDialog(context);
		DuoTongDaoTihuanView view = new DuoTongDaoTihuanView(context);
		view.SetChannel(item, replayChannel);
		view.setSwitchListener(new MySwitchListener() {
			public void queding(Object object) {
				if(showDialog != null) showDialog.dismiss();
				try {
					if(object != null && object instanceof DuotongTihuanEntity){
						DuotongTihuanEntity daoTihuanEntity = (DuotongTihuanEntity) object;
						if(ShezhiListener != null) ShezhiListener.Shezhireturn(daoTihuanEntity);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			public void quxiao() {
				if(showDialog != null) showDialog.dismiss();
			}
		});
		showDialog.setView(view);
	}

	/**
	 * 交换两个通道在控制组、场景、区域和控制匹配中的关联
	 * @param context
	 * @param item
	 * @param passage  //新通道
	 */
	public static void tihuanData(Context context, Channel item, String passage){
		// Only channel type 7169 with both passages non-empty is processed; in any other case
		// nothing changes.
		if(item != null && 7169 == item.getChannelType()){
			if(!StringTool.getIsNull(item.getPassage()) && !StringTool.getIsNull(passage)){
				ChannelGroupItemManager ChannelGroupItemManager = new ChannelGroupItemManager(context);
				SceneChannelItemManager sceneChannelItemManager = new SceneChannelItemManager(context);
				AreaChannelItemManager areaChannelItemManager = new AreaChannelItemManager(context);
				ControlMatchChannelItemManager controlMatchChannelItemManager = new ControlMatchChannelItemManager(context);

				//查询原通道的关联
				ChannelGroupItem channelGroupItem = ChannelGroupItemManager.GetChannelGroupItem(item.getChannelId(), item.getPassage());
				List<SceneChannelItem> sceneChannelItems = sceneChannelItemManager.getAllSceneChannelItemsByChannelId(item.getChannelId(), item.getPassage());
				List<AreaChannelItem> areaChannelItems = areaChannelItemManager.GetAllAreaChannelItemByChannel(item.getChannelId(), item.getPassage());
				List<ControlMatchChannelItem> controlMatchChannelItems = controlMatchChannelItemManager.GetControlMatchChannelItem(item.getChannelId(), item.getPassage());
				//查询通道替换的通道
				ChannelGroupItem channelGroupItem2 = ChannelGroupItemManager.GetChannelGroupItem(item.getChannelId(), passage);
				List<SceneChannelItem> sceneChannelItems2 = sceneChannelItemManager.getAllSceneChannelItemsByChannelId(item.getChannelId(), passage);
				List<AreaChannelItem> areaChannelItems2 = areaChannelItemManager.GetAllAreaChannelItemByChannel(item.getChannelId(), passage);
				List<ControlMatchChannelItem> controlMatchChannelItems2 = controlMatchChannelItemManager.GetControlMatchChannelItem(item.getChannelId(), passage);

				//更新
				channelGroupItem.setPassage(passage);
				ChannelGroupItemManager.UpdateChannelGroupByPassage(channelGroupItem);

				for(int i=0;i<sceneChannelItems.size();i++){
					SceneChannelItem channelItem = sceneChannelItems.get(i);
					channelItem.setPassage(passage);
					sceneChannelItemManager.updateSceneChannelItemByPassage(channelItem);
				}

				for(int i=0;i<areaChannelItems.size();i++){
					AreaChannelItem channelItem = areaChannelItems.get(i);
					channelItem.setPassage(passage);
					areaChannelItemManager.updateChannelItemByPassage(channelItem);
				}

				for(int i=0;i<controlMatchChannelItems.size();i++){
					ControlMatchChannelItem channelItem = controlMatchChannelItems.get(i);
					channelItem.setPassage(passage);
					controlMatchChannelItemManager.updateChannelItemByPassage(channelItem);
				}

				//替换的 通道
				channelGroupItem2.setPassage(item.getPassage());
				ChannelGroupItemManager.UpdateChannelGroupByPassage(channelGroupItem2);

				for(int i=0;i<sceneChannelItems2.size();i++){
					SceneChannelItem channelItem = sceneChannelItems2.get(i);
					channelItem.setPassage(item.getPassage());
					sceneChannelItemManager.updateSceneChannelItemByPassage(channelItem);
				}

				for(int i=0;i<areaChannelItems2.size();i++){
					AreaChannelItem channelItem = areaChannelItems2.get(i);
					channelItem.setPassage(item.getPassage());
					areaChannelItemManager.updateChannelItemByPassage(channelItem);
				}

				for(int i=0;i<controlMatchChannelItems2.size();i++){
					ControlMatchChannelItem channelItem = controlMatchChannelItems2.get(i);
					channelItem.setPassage(item.getPassage());
					controlMatchChannelItemManager.updateChannelItemByPassage(channelItem);
				}

			}
		}
	}


	/**
	 * These fields hold one query run and are overwritten by each DuotongDaoChaxun call, so one
	 * instance carries one run at a time.
	 */
	private MYProgrssDialog myProgrssDialog;
	private ShezhiListener shezhiListener;
	private List<Channel> channels;
	private Context context;
	/**
	 * Queries the channels one after another and, when done, hands the same list to shezhiListener
	 * with params updated from the replies. An empty or null list does nothing, and the listener
	 * is then never called.
	 */
	public void DuotongDaoChaxun(Context context, List<Channel> channelItems, ShezhiListener shezhiListener){
		this.channels = channelItems;
		this.context = context;
		this.shezhiListener = shezhiListener;
		if(channelItems != null && channelItems.size() != 0){
			Sendnum = 0;
			myProgrssDialog = MYProgrssDialog.createProgrssDialog(context);
			myProgrssDialog.shows(myProgrssDialog, "查询多路执行器设备信息中...", 0, 0);
			chaxun(context,channelItems.get( 0) );
		}
	}

	/**
	 * Number of channels whose query has been sent; it is also the index of the next channel to
	 * query.
	 */
	private int Sendnum = 0;

	/**
	 * Created without a Looper, so it runs on the looper of the thread that constructs the
	 * instance; Android requires that thread to have one. Message 1 comes from either a reply or a
	 * timeout.
	 */
	Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
				// Once every channel has been sent, the progress dialog closes and the list is
				// returned; otherwise the next channel is queried.
				if(channels.size()-Sendnum <= 0){
					if(myProgrssDialog != null && myProgrssDialog.isShowing() ) myProgrssDialog.dismiss();
					if(shezhiListener != null) shezhiListener.Shezhireturn(channels);
				}else {
					chaxun(context, channels.get(Sendnum));
				}
			}
		};
	};

	private void chaxun(Context context, final Channel item ){
		if(item == null) return;
		// The 5-second timer moves on to the next channel when no reply arrives. A reply cancels
		// it, and only the first of the two advances the chain, so each channel advances it once.
		final Timer timer = new Timer();
		final AtomicBoolean done = new AtomicBoolean(false);
		//超时后继续查询下一个
		timer.schedule( new TimerTask() {
			public void run() {
				if(done.compareAndSet(false, true)) handler.sendEmptyMessage(1);
			}
		}, 5000);

		// Incremented before sending, so the handler's next index is the following channel.
		Sendnum++;
		TouchuanBL touchuanBL = TouchuanBL.getInstance(context);
		// The listener on the shared TouchuanBL instance is replaced for each channel, so a reply
		// is taken as belonging to the channel queried last.
		touchuanBL.setQueryChannelStateListener(new QueryChannelStateListener() {
			@Override
			public void returnQueryChannelState(String Param) {
				if(timer != null) timer.cancel();
				if(!done.compareAndSet(false, true)) return;
				// An empty reply keeps the old param.
				if(!StringTool.getIsNull(Param))  item.setParam(Param);
				handler.sendEmptyMessage(1);
			}
		});
		touchuanBL.QueryChannelState(item.getAddress());
	}

	public static void setAllChannelsDef(Context context, List<Channel> datas){}

}
