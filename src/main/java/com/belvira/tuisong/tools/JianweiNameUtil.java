/*
 * Maps a numeric type plus a code string to a display label, and a state string to a readable
 * status or percentage. GetNmae picks a branch by type. Most branches compare the code with fixed
 * values and return a string resource or a fixed Chinese label; one branch looks the code up
 * through EntryManager; and codes that match nothing fall back to the raw code plus a key suffix.
 * GetstateNmae and GetstateNmae2 keep the last two characters of a state, read them as hex and
 * clamp the value into a percentage. The Context given to the constructor supplies resources and
 * locale and is also used to build the EntryManager.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.R;
import com.belvira.Yuyin.SQL.EntryManager;
import com.belvira.Yuyin.entity.Entrys;
import com.belvira.tools.StringTool;

import java.util.Locale;

public class JianweiNameUtil {
	private Context context;
	/**
	 * Created once in the constructor through init and used only by the type 1537 branch.
	 */
	private EntryManager entryManager;

	public JianweiNameUtil(Context context) {
		this.context = context;
		init();
	}

	private void init() {
		entryManager = new EntryManager(context);
	}

	/**
	 * Type 0 returns the code unchanged, and so does a code that StringTool.getIsNull flags. For
	 * any other type with a real code, a branch that leaves jianwei null is caught by the fallback
	 * below, so the result is never null there.
	 */
	public String GetNmae(int type, String tablecategorys) {
		if (type == 0) {
			return tablecategorys;
		} else if (StringTool.getIsNull(tablecategorys)) {
			return tablecategorys;
		} else {
			String jianwei = null;
			String jian = "键";
			// The suffix depends only on the country of the current configuration locale. US gets
			// an English suffix with a leading space and every other country keeps the Chinese
			// one. It is used only in the default branch and the fallback.
			Locale mCurrentLocal = context.getResources().getConfiguration().locale;
			if (mCurrentLocal.getCountry().equalsIgnoreCase("US")) {
				jian = " Key";
			}
			switch (type) {
			case 274:
				if ("10".equalsIgnoreCase(tablecategorys)) {
					jianwei = context.getResources().getString(R.string.UI_tishi_dakai_open);
				} else {
					jianwei = context.getResources().getString(R.string.curtain_button_close);
				}
				break;
			case 276:
			case 1282:
				if ("ff".equalsIgnoreCase(tablecategorys)) {
					jianwei = context.getResources().getString(R.string.UI_tishi_dakai_youren);
				} else {
					jianwei = context.getResources().getString(R.string.UI_tishi_dakai_wuren);
				}
				break;
			case 272:
				// Both padded and unpadded forms of 8 and 9 are accepted. Any other code leaves
				// the label null and reaches the fallback, e.g. "07" becomes "07" plus the suffix.
				if ("09".equalsIgnoreCase(tablecategorys) || "9".equalsIgnoreCase(tablecategorys)) {
					jianwei = context.getResources().getString(R.string.curtain_button_close);
				} else if ("08".equalsIgnoreCase(tablecategorys) || "8".equalsIgnoreCase(tablecategorys)) {
					jianwei = context.getResources().getString(R.string.UI_tishi_dakai_fenli);
				}
				break;
			case 263:
				if ("10".equalsIgnoreCase(tablecategorys)) {
					jianwei = context.getResources().getString(R.string.UI_tishi_dakai_anjian);
				} else if ("40".equalsIgnoreCase(tablecategorys)) {
					jianwei = context.getResources().getString(R.string.UI_tishi_dakai_zuoxuan);
				} else if ("20".equalsIgnoreCase(tablecategorys)) {
					jianwei = context.getResources().getString(R.string.UI_tishi_dakai_youxuan);
				}
				break;
			case 324:
			case 340:
				if ("10".equalsIgnoreCase(tablecategorys)) {
					jianwei = "右上键";
				} else if ("30".equalsIgnoreCase(tablecategorys)) {
					jianwei = "右下键";
				} else if ("50".equalsIgnoreCase(tablecategorys)) {
					jianwei = "中上键";
				} else if ("70".equalsIgnoreCase(tablecategorys)) {
					jianwei = "中下键";
				} else if ("90".equalsIgnoreCase(tablecategorys)) {
					jianwei = "左上键";
				} else if ("B0".equalsIgnoreCase(tablecategorys)) {
					jianwei = "左下键";
				}
				break;
			case 306:
			case 336:
				if ("10".equalsIgnoreCase(tablecategorys)) {
					jianwei = "按键";
				}
				break;
			case 307:
			case 337:
				if ("10".equalsIgnoreCase(tablecategorys)) {
					jianwei = "右键";
				} else {
					jianwei = "左键";
				}
				break;
			case 308:
			case 338:
				if ("10".equalsIgnoreCase(tablecategorys)) {
					jianwei = "右键";
				} else if ("30".equalsIgnoreCase(tablecategorys)) {
					jianwei = "中键";
				} else {
					jianwei = "左键";
				}
				break;
			case 1537:
				// 统一成不带前导零的十六进制再查场景名
				try {
					if (!StringTool.getIsNull(tablecategorys)) {
						// Example: "0A" parses to 10 and becomes "a". toHexString yields
						// lowercase, so the lookup key is lowercase whenever parsing succeeds. A
						// code that is not valid hex throws, the exception is caught, and the code
						// is looked up unchanged.
						tablecategorys = Integer.toHexString(Integer.parseInt(tablecategorys, 16));
					}
				} catch (Exception e) {
				}
				// A missing entry, or an entry with a null name, leaves jianwei null, so the
				// result falls back to the code plus the suffix.
				Entrys GetEntrysByparam = entryManager.GetEntrysByparam(tablecategorys);
				if (GetEntrysByparam != null) {
					jianwei = GetEntrysByparam.getName();
				}
				break;
			default:
				// Every type not listed above lands here. "50", "70" and "10" select three
				// positions and any other code gets the fourth, so this branch always sets a
				// label.
				if ("50".equalsIgnoreCase(tablecategorys)) {
					jianwei = context.getResources().getString(R.string.switch_double_push_on_delay_off_upper_left)
							+ jian;
				} else if ("70".equalsIgnoreCase(tablecategorys)) {
					jianwei = context.getResources().getString(R.string.switch_double_push_on_delay_off_lower_left)
							+ jian;
				} else if ("10".equalsIgnoreCase(tablecategorys)) {
					jianwei = context.getResources().getString(R.string.switch_double_push_on_delay_off_upper_right)
							+ jian;
				} else {
					jianwei = context.getResources().getString(R.string.switch_double_push_on_delay_off_lower_right)
							+ jian;
				}
				break;
			}
			// Reached only when a listed case matched no code, e.g. type 263 with code "30"
			// returns "30" plus the suffix.
			if (jianwei == null) {
				jianwei = tablecategorys + jian;
			}
			return jianwei;
		}
	}

	/**
	 * Only the last two characters count, so "01FF" and "FF" both give the open label.
	 */
	public String GetstateNmae(String state) {
		if (StringTool.getIsNull(state)){
			return null;
		}else{
			String StrState =null;
			if (state.length() > 2) // 只取最后两位
				state = state.substring(state.length() - 2, state.length()); 
			if ("00".equalsIgnoreCase(state)||"0".equalsIgnoreCase(state)) {
				StrState = context.getResources().getString(R.string.close);
			}else if ("FF".equalsIgnoreCase(state)) {
				StrState = context.getResources().getString(R.string.open);
			} else if ("FA".equalsIgnoreCase(state)) {
				StrState = context.getResources().getString(R.string.curtain_button_open);
			} else if ("FB".equalsIgnoreCase(state)) {
				StrState = context.getResources().getString(R.string.curtain_button_close);
			} else if ("FC".equalsIgnoreCase(state)) {
				StrState = context.getResources().getString(R.string.UI_tishi_zhuangtai_tiaoliang);
			} else if ("FD".equalsIgnoreCase(state)) {
				StrState = context.getResources().getString(R.string.UI_tishi_zhuangtai_tiaoan);
			}else if ("F0".equalsIgnoreCase(state)) {
				StrState = context.getResources().getString(R.string.UI_tishi_kaiguanqufan);
			}else if ("F7".equalsIgnoreCase(state)) {
				StrState = context.getResources().getString(R.string.UI_tishi_sewenxunhuan);
			}else if ("F8".equalsIgnoreCase(state)) {
				StrState = context.getResources().getString(R.string.UI_tishi_sewenzengjia);
			}else if ("F9".equalsIgnoreCase(state)) {
				StrState = context.getResources().getString(R.string.UI_tishi_sewenjianshao);
			}
			else if (state.length() < 4){
				 int parseInt = Integer.parseInt(state, 16);
				 if(parseInt < 0){
					 parseInt = 0;
				 }else if (parseInt > 100 && parseInt <= 200) {
					 parseInt = parseInt - 100;
					 
				}else if (parseInt > 200) {
					 parseInt = 100;
					 
				}
				 StrState = context.getResources().getString(R.string.StrTiaojie)+" "+parseInt+"%";
			}
			return StrState;
		}
		
	}
	/**
	 * 只有百分比
	 *
	 */
	public String GetstateNmae2(String state) {
		if (StringTool.getIsNull(state)){
			return null;
		}else{
			String StrState =null;
			if (state.length() > 2) // 只取最后两位
				state = state.substring(state.length() - 2, state.length());

			// Same trimming and clamping as GetstateNmae, but without the special codes. "32"
			// gives "50%", and "FF" is 255, which is above 200, so it gives "100%".
			int parseInt = Integer.parseInt(state, 16);
			if(parseInt < 0){
				parseInt = 0;
			}else if (parseInt > 100 && parseInt <= 200) {
				parseInt = parseInt - 100;
			}else if (parseInt > 200) {
				parseInt = 100;

			}
			StrState = parseInt+"%";
			
			return StrState;
		}
		
	}
}
