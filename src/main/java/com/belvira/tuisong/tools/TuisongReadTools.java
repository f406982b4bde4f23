/*
 * Downloads a gateway's configuration through ControlBL as numbered hex packets, checks and parses
 * it, then either stores it locally or compares it with the local database. send starts the read
 * and a one-second timeout ticker. returnJinxing collects packets into maps and drives the
 * handler, whose message codes lead from progress updates through one re-read, to assembly and
 * checksum in pinjiePeizhi, and then to a parser listener that calls showTishi. In download mode
 * the handler's store step resolves clashing names, rewrites the database and walks the conflict
 * dialogs of setConfiguration; in query mode contrastByConfig builds a difference-only
 * Configuration for showDuibi. The packets, progress dialog, parsed entity, current configuration
 * and run flag live in fields shared by all these steps, so a second send on the same instance
 * resets them, and results reach the caller through enXiazaiPeizhiListener.
 */
package com.belvira.tuisong.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvira.R;
import com.belvira.entity.YunbaIo;
import com.belvira.icontrol.behavior.ControlBehavior;
import com.belvira.icontrol.businesslogic.AreaManager;
import com.belvira.icontrol.businesslogic.ChannelGroupManager;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.businesslogic.ControlMatchManager;
import com.belvira.icontrol.businesslogic.SceneManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.businesslogic.XmlOrDatabaseOperator;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.SceneChannelItem;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.xmlentities.Area;
import com.belvira.icontrol.xmlentities.ChannelDef;
import com.belvira.icontrol.xmlentities.ChannelDefItem;
import com.belvira.icontrol.xmlentities.ChannelGroupDef;
import com.belvira.icontrol.xmlentities.Configuration;
import com.belvira.icontrol.xmlentities.ControlMatch;
import com.belvira.icontrol.xmlentities.Scene;
import com.belvira.icontrol.xmlentities.SensorDef;
import com.belvira.tools.StringTool;
import com.belvira.tools.YuyanUtil;
import com.belvira.tools.commonTool;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.entity.SCNconfigEntity;
import com.belvira.tuisong.entity.chanxunEntity;
import com.belvira.tuisong.entity.fangjian;
import com.belvira.tuisong.entity.huilu;
import com.belvira.tuisong.entity.se_fangjian;
import com.belvira.tuisong.entity.xiangmu;
import com.belvira.tuisong.listener.OnclickQuedingquxiaoListener;
import com.belvira.tuisong.listener.QuedingQuxiao_Listener;
import com.belvira.tuisong.listener.ReadSCNconfigListener;
import com.belvira.tuisong.showtools.ShowView;
import com.belvira.tuisong.showtools.Showlist;
import com.belvira.tuisong.sql.FangjianManager;
import com.belvira.tuisong.sql.SeManager;
import com.belvira.tuisong.sql.XiangmuManager;
import com.belvira.tuisong.tools.jikong.JikongUtil;
import com.belvira.tuisong.view.dialog_chongtuview;
import com.belvira.tuisong.view.duibi_dialog_view;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 读取SCN网关配制文件工具类
 */
public class TuisongReadTools implements ControlBehavior.ReadConfigurationFilesLinsener, HuiFuFile_Util.huifu_Listener {
	/**
	 * Used for resources, for every manager built in init and as the parent of every dialog and
	 * toast.
	 */
	private Context context;
	private ControlBL controlBL;
	/**
	 * True makes the handler's store step write the parsed configuration into the database; false
	 * only compares it with local data and shows the differences. send overwrites it on each call.
	 */
	private boolean booDownload = true;
	/**
	 * Parser for configurations whose assembled hex has anything other than "0002" at characters 8
	 * to 12.
	 */
	private SCNConfigUtil sCU;
	/**
	 * Parser for configurations with "0002" at characters 8 to 12, and for every read made while
	 * isTuisongFupeizhi is set.
	 */
	private SCNConfigNewUtil sCU2;
	private XmlOrDatabaseOperator xmlOrDatabaseOperator;
	private enXiazaiPeizhiListener enListener;
	private SeManager seManager;
	private FangjianManager fangjianManager;
	private HuiFuFile_Util huiFuFile_util;
	private QieHuan_Util qieHuan_util;
	private XiangmuManager xiangmuManager;
	private ChannelManager channelManager;
	private SensorManager sensorManager;
	private SceneManager sceneManager;
	private AreaManager areaManager;
	private ControlMatchManager controlMatchManager;
	private ChannelGroupManager channelGroupManager;
	/**
	 * Shared by every stage and replaced by tankuang, waitfor, xinjian and qiehuanQuyu; each end
	 * point dismisses whichever instance is current, so a stage that creates a new one must not
	 * rely on the old one still being shown.
	 */
	private MYProgrssDialog progressDialog;
	/**
	 * Parse result, set by the parser listeners or by jiexipeizhiWangguanPeizhi; getConfiguration,
	 * updataConfiguration and contrastByConfigOnSensor replace a null value with an empty entity
	 * before reading it.
	 */
	private SCNconfigEntity scnen;
	/**
	 * Address the read was started for; returnJinxing drops packets whose addr differs from it,
	 * ignoring case, and the result toasts use it to name the channel.
	 */
	private String address;
	/**
	 * Address-to-name maps filled by contrastByConfig from the database; getMessage and the area
	 * and scene comparisons read them to show names instead of raw addresses, falling back to the
	 * address when a key is missing.
	 */
	private Map<String, String> channels;
	private Map<String, String> sensors;
	private Map<String, String> scenes;
	private Map<String, String> areas;
	private JianweiNameUtil jianweiNameUtil;
	/**
	 * Passed to ReadConfigurationFiles as 1 or 0 and, when true, makes pinjiePeizhi only compare
	 * the gateway's server data instead of parsing a full configuration; set it before send so
	 * both uses agree.
	 */
	private boolean isTuisongFupeizhi = false;

	/**
	 * Builds all managers and parsers at once, so the object is ready for send or
	 * jiexipeizhiWangguanPeizhi right after construction.
	 */
	public TuisongReadTools(Context context) {
		super();
		this.context = context;
		init();
	}

	/**
	 * Read by send, by the re-read in the handler and by pinjiePeizhi, so changing it while a read
	 * is running mixes the two modes.
	 */
	public void setTuisongFupeizhi(boolean isTuisongFupeizhi) {
		this.isTuisongFupeizhi = isTuisongFupeizhi;
	}

	/**
	 * Each manager and helper is created once here and reused for every read made by this
	 * instance.
	 */
	private void init() {
		controlBL = ControlBL.getInstance(context);
		xmlOrDatabaseOperator = new XmlOrDatabaseOperator(context);
		seManager = new SeManager(context);
		qieHuan_util = new QieHuan_Util(context);
		fangjianManager = new FangjianManager(context);
		xiangmuManager = new XiangmuManager(context);
		huiFuFile_util = new HuiFuFile_Util(context);
		channelManager = new ChannelManager(context);
		sensorManager = new SensorManager(context);
		sceneManager = new SceneManager(context);
		areaManager = new AreaManager(context);
		controlMatchManager = new ControlMatchManager(context);
		channelGroupManager = new ChannelGroupManager(context);
		jianweiNameUtil = new JianweiNameUtil(context);
		sCU = new SCNConfigUtil(context);
		sCU2 = new SCNConfigNewUtil(context);
	}

	/**
	 * Starts a read in download mode, so a complete configuration ends in the store step rather
	 * than the comparison.
	 */
	public void send(String addres) {
		send(addres, true);
	}

	/**
	 * The order matters: tankuang sets run and starts the timeout before the request goes out, and
	 * maps must exist before the first packet reaches returnJinxing. Setting ischongchuan allows
	 * exactly one re-request if the last packet arrives while others are still missing.
	 */
	public void send(String addres, boolean booDownload) {
		this.booDownload = booDownload;
		tankuang();
		maps = new HashMap<Integer, Object>();
		this.address = addres;
		ischongchuan = true;
		DebugLog.E_Z("--isTuisongFupeizhi-" + isTuisongFupeizhi);
		controlBL.ReadConfigurationFiles(addres, 0, isTuisongFupeizhi ? 1 : 0, this);
	}

	/**
	 * Sums the bytes as unsigned values, writes the sum in hex, pads or cuts it to four digits and
	 * turns those into two bytes. Example: bytes 0x01 and 0xFF sum to 256, giving "100", then
	 * "0100" and the bytes 0x01 0x00; a sum of 0x1ABCD keeps only "abcd", the low 16 bits. A null
	 * input gives an empty array.
	 */
	private byte[] jiaoYan(byte[] src) {
		if (src == null)
			return new byte[0];
		int i;
		int sum = 0;
		for (i = 0; i < src.length; i++) {
			sum += src[i] & 0xff;
		}
		String string = Integer.toHexString(sum);
		string = "" + string;
		string = jianchaNum(string, 4);
		return hexStringToBytes(string);
	}

	/**
	 * 把字节数组转换为16进制字符串,每个字节不足两位，在前面补0
	 * 
	 * @param src
	 * @return
	 */
	public static String bytesToHexString(byte[] src) {
		// Returns null for a null or empty array, so callers must check for null before comparing.
		// Example: bytes 0x0A and 0xF3 give "0AF3", always in upper case and two digits per byte.
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);// Integer.toHexString(int i),返回十六进制的字符串表示形式。
			if (hv.length() < 2) { // 不足两位，
				stringBuilder.append(0); // 前面补零
			}
			stringBuilder.append(hv.toUpperCase());
		}
		return stringBuilder.toString();
	}

	/**
	 * Upper-cases the text and reads it two characters at a time, so "1aF0" gives 0x1A 0xF0; with
	 * an odd length the last character is dropped, and null or empty text returns null.
	 */
	public static byte[] hexStringToBytes(String hexString) {
		byte[] bytes = null;
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase();
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			bytes[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return bytes;
	}

	/**
	 * Returns the position of the character in the upper-case hex digit string, which is the
	 * digit's value for 0-9 and A-F.
	 */
	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * 检查长度 不足前面加0，超出截取末尾
	 * 
	 * @param s
	 * @param a
	 * @return
	 */
	private String jianchaNum(String s, int a) {
		if (s == null || "null".equalsIgnoreCase(s)) {
			s = "";
		}
		int i = s.length();
		if (i < a) {
			for (int ii = 0; ii < a - i; ii++) {
				s = "0" + s;
			}
		} else if (i > a) {
			s = s.substring(i - a);
		}
		return s;
	}

	/**
	 * Returns a new array holding byt1 followed by byt2; neither input may be null.
	 */
	private byte[] getbytes(byte[] byt1, byte[] byt2) {
		byte[] byt3 = new byte[byt1.length + byt2.length];
		System.arraycopy(byt1, 0, byt3, 0, byt1.length);
		System.arraycopy(byt2, 0, byt3, byt1.length, byt2.length);
		return byt3;
	}

	/**
	 * Packet number to hex payload, filled by returnJinxing; a repeated packet number overwrites
	 * the earlier payload, so its size counts distinct packet numbers.
	 */
	private Map<Integer, Object> maps;
	/**
	 * Total packet count taken from the most recent accepted packet.
	 */
	private int pkall;

	/**
	 * 配制拼接
	 */
	private void pinjiePeizhi() {
		try {
			// With no packet at all, pkall and the map size are both 0, so this branch runs with
			// an empty result and ends in the timeout or version toast below.
			if (pkall == maps.size()) {
				byte[] bs = new byte[0];
				// Numbers missing from 1..pkall are skipped rather than reported, so a gap only
				// shows up as a checksum failure.
				for (int i = 1; i <= pkall; i++) {
					if (maps.containsKey(i)) {
						String string = (String) maps.get(i);
						byte[] by = hexStringToBytes(string);
						bs = getbytes(bs, by);
					}
				}
				String pc = bytesToHexString(bs);
				boolean jiaoyan = false;
				// At least five hex digits are needed so that both the body and the four-digit
				// checksum are present.
				if (pc != null && pc.length() > 4) {
					String s = pc.substring(pc.length() - 4, pc.length());
					String s1 = pc.substring(0, pc.length() - 4); // 去掉末尾四位
					if (s1 != null && !"".equalsIgnoreCase(s1)) {
						byte[] s2 = jiaoYan(hexStringToBytes(s1)); // 计算配制文件校验码
						// bytesToHexString returns upper case, and equalsIgnoreCase lets a
						// lower-case checksum in the packets still match.
						if (s != null && s.equalsIgnoreCase(bytesToHexString(s2))) { // 通过校验码
							jiaoyan = true;
						}
					}
					if (jiaoyan) {
						if (isTuisongFupeizhi) {
							sCU2.setReadSCNconfigListener(new ReadSCNconfigListener() {
								@Override
								public void ReadSCNconfig(SCNconfigEntity scnconfigEntity) {
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
									// Only the server data decides this result, and a match ends
									// the flow with a toast while a mismatch offers to push the
									// configuration.
									boolean a = jiaoyanFupeizhi(scnconfigEntity.yunbaIo);
									String add = "";
									// The label starts as the Chinese word for "this" and is
									// replaced by the channel's name when the address belongs to a
									// stored channel (id not 0), or by the raw address otherwise.
									if (YuyanUtil.GetIsZhong(context)) {
										add = "该";
									}
									if (address != null && !"".equals(address)) {
										Channel ch = channelManager.GetChannel(address);
										if (ch.getChannelId() != 0) {
											add = "“" + ch.getName() + "”";
										} else {
											add = "“" + address + "”";
										}
									}
									if (a) {
										jichuActivity.showToast(
												context, add + context.getResources()
														.getString(R.string.StrHuiluPeizhiZhengChangYizhi),
												1);
									} else {
										showTuisong(add);
									}
								}
							});
							// Only the body without the checksum is passed on, and the parser
							// reports back through the listener set just above.
							sCU2.analyticalConfigurationByFu(s1);
						} else if (s1.length() >= 12) {
							// Characters 8 to 12 of the hex text are the fifth and sixth payload
							// bytes; the value "0002" selects the newer parser.
							if ("0002".equalsIgnoreCase(s1.substring(8, 12))) {
								sCU2.setReadSCNconfigListener(new ReadSCNconfigListener() {
									@Override
									public void ReadSCNconfig(SCNconfigEntity scnconfigEntity) {
										// The parsed entity must be stored before showTishi,
										// because getConfiguration builds the configuration from
										// scnen.
										scnen = scnconfigEntity;
										showTishi();
									}
								});
								sCU2.analyticalConfiguration(s1);
							} else {
								sCU.setReadSCNconfigListener(new ReadSCNconfigListener() {
									@Override
									public void ReadSCNconfig(SCNconfigEntity scnconfigEntity) {
										scnen = scnconfigEntity;
										showTishi();
									}
								});
								sCU.analyticalConfiguration(s1);
							}
						}
					}
				}
				// Covers a checksum mismatch, a body too short to split and an empty assembly;
				// pkall tells a received but broken configuration apart from no data at all.
				if (!jiaoyan) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					if (pkall != 0) {
						jichuActivity.showToast(context,
								context.getResources().getString(R.string.StrHuilujiaoyanShibai), 1);
					} else {
						jichuActivity.showToast(context,
								context.getResources().getString(R.string.StrTuisongChaoshiJianchaBanben), 1);
					}
				}
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				jichuActivity.showToast(context,
						context.getResources().getString(R.string.StrPeizhiJieshouBuWanzheng), 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the user to push the app's configuration to the gateway when its server data differs.
	 * The English text does not use the add label. Confirming copies every stored channel into
	 * huilu entries and pushes them with tuisong_tools; with no channels nothing is sent, and an
	 * app version of "2" picks the three-argument constructor with the flag cleared, any other
	 * version the list-only constructor with the flag set.
	 */
	private void showTuisong(String add) {
		String ss = add + "的网关配置信息与APP中的不一致，请推送网关配置后重试";
		if (!YuyanUtil.GetIsZhong(context)) {
			ss = "The gateway configuration information of this loop is inconsistent with the APP, please push the gateway configuration and try again";
		}
		final ShowView showView = new ShowView(context);
		final tianjiachangyong_dialog_view dv = new tianjiachangyong_dialog_view(context, ss, 5);
		dv.setanniu(context.getResources().getString(R.string.tuisong),
				context.getResources().getString(R.string.act_main_ignore));
		dv.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
			@Override
			public void quxiao() {
				if (showView != null && showView.dlg != null) {
					showView.dlg.dismiss();
				}
			}

			@Override
			public void queding() {
				if (showView != null && showView.dlg != null) {
					showView.dlg.dismiss();
				}
				List<huilu> list = new ArrayList<huilu>();
				List<Channel> myList = channelManager.GetAllChannelsG(); // 所有灯列表
				for (Channel dev : myList) {
					huilu ch = new huilu();
					ch.setName(dev.getName());
					ch.setDizhi(dev.getAddress());
					ch.setLeixing(dev.getChannelType() + "");
					ch.setId(dev.getChannelId());
					list.add(ch);
				}
				if (list.size() == 0) {
					return;
				}
				tuisong_tools tuisong = null;
				if ("2".equals(ConfigManager.GetAPPVersion())) {
					tuisong = new tuisong_tools(context, 1, 1, list);
					tuisong.setSCNFupeizhiflag(false);
				} else {
					tuisong = new tuisong_tools(context, list);
					tuisong.setSCNFupeizhiflag(true);
				}
				tuisong.tuisong();
			}
		});
		showView.showDialog(dv);
	}

	@Override
	public void returnReadConfig(int result, Object pkCfg) {
	}

	/**
	 * Packet callback: result 0 carries JSON with addr, pkall, pkcur and cfg. A matching packet
	 * with data is stored under pkcur and then posts 4369 when pkcur equals a non-zero pkall,
	 * otherwise 4368; an empty cfg posts 4372. Packets for another address and non-zero results
	 * change nothing, and a JSON error is only printed.
	 */
	@Override
	public void returnJinxing(int result, Object pass) {
		if (result == 0) {
			try {
				JSONObject json = new JSONObject(pass.toString());
				String addr = json.getString("addr");
				int pkall = json.getInt("pkall");
				int pkcur = json.getInt("pkcur");
				String cfg = json.getString("cfg");
				if (address != null && address.equalsIgnoreCase(addr)) {
					if (cfg != null && !"".equalsIgnoreCase(cfg)) {
						// Each accepted packet overwrites the total, so the value from the latest
						// packet is the one pinjiePeizhi checks against.
						this.pkall = pkall;
						maps.put(pkcur, cfg);
						if (pkall == pkcur && pkall != 0) {
							handler.sendEmptyMessage(4369);
						} else {
							handler.sendEmptyMessage(4368);
						}
					} else {
						handler.sendEmptyMessage(4372);
					}
				}
				DebugLog.E_Z(addr + "=2105==" + pkall + "==" + pkcur);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created with the Looper of the thread that builds this object, so all message handling,
	 * dialogs and database work below run on that thread in arrival order.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Mid-read packet: resetting currentCount restarts the silence timeout, and progress
			// is the share of distinct packets stored, e.g. 3 of 12 gives 25.
			case 4368:
				if (run) {
					currentCount = 0;
					if (progressDialog != null) {
						int s = maps.size();
						if (pkall != 0) {
							progressDialog.setprogress(s * 100 / pkall);
						}
					}
				}
				break;
			// Last packet arrived. With gaps and a re-read still allowed, the same request is sent
			// again while maps keeps what was already received, so resent packets fill the holes;
			// a second incomplete read ends with a toast. A complete set stops the timeout and
			// assembles after half a second.
			case 4369:
				if (run) {
					if (pkall != maps.size()) {
						if (ischongchuan) {
							if (progressDialog != null) {
								progressDialog.setMessage(
										context.getResources().getString(R.string.StrZhengZaiXiazai2));
								progressDialog.setprogress(100, true, false);
							}
							controlBL.ReadConfigurationFiles(address, 0, isTuisongFupeizhi ? 1 : 0, TuisongReadTools.this);
							// Cleared after the re-request so a second incomplete finish is
							// reported instead of looping.
							ischongchuan = false;
						} else {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							jichuActivity.showToast(context,
									context.getResources().getString(R.string.StrPeizhiJieshouBuWanzheng), 1);
						}
					} else {
						if (progressDialog != null) {
							progressDialog.setMessage(context.getResources().getString(R.string.StrXiaZaipeizhiJiexi));
							progressDialog.setprogress(100, true, false);
						}
						// Stopping run here makes the ticker exit and any late 4368, 4369, 4371 or
						// 4372 message do nothing.
						run = false;
						new Timer().schedule(new TimerTask() {
							@Override
							public void run() {
								handler.sendEmptyMessage(4370);
							}
						}, 500);
					}
				}
				break;
			// Always runs assembly, whether reached from a complete read or from the timeout.
			case 4370:
				pinjiePeizhi();
				break;
			// Timeout: the read stops, but assembly is still attempted after half a second, so
			// pinjiePeizhi reports whatever is missing.
			case 4371:
				if (run) {
					if (progressDialog != null) {
						progressDialog.setMessage(context.getResources().getString(R.string.StrXiazaiChaoshi));
						progressDialog.setprogress(100, true, false);
					}
					run = false;
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							handler.sendEmptyMessage(4370);
						}
					}, 500);
				}
				break;
			// The gateway sent a packet with no data; the read stops at once and the user is told.
			case 4372:
				if (run) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					run = false;
					jichuActivity.showToast(context,
							context.getResources().getString(R.string.StrWeiCunchuXitongPeizhi), 1);
				}
				break;
			// Download mode: duplicate names are resolved first because that step fills the
			// buffers checkRename needs, the database is emptied before the new configuration is
			// written, the conflict dialogs follow, and then the room's sensor links and
			// JikongUtil run. Query mode only compares and shows the differences.
			case 4373:
				if (booDownload) {
					updataConfiguration();
					xmlOrDatabaseOperator.ClearAllDataFromDataBase();
					xmlOrDatabaseOperator.putdata(context, configuration);
					checkRename();
					fangjian f = qieHuan_util.GET_F();
					huiFuFile_util.setseManager(f);

					JikongUtil.send(context);
				} else {
					showDuibi(contrastByConfig());
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			// The message carries a room name or path from xinjian or qiehuanQuyu; the restore
			// reports back through on_wancheng, which posts 4373.
			case 4374:
				String newtext = (String) msg.obj;
				huiFuFile_util.setHuifu_Listener(TuisongReadTools.this);
				huiFuFile_util.huifu(newtext + "", progressDialog, true);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Built by showTishi from the parsed entity and read by the store step and all comparison
	 * methods; comparisons change its entries in place.
	 */
	private Configuration configuration;
	/**
	 * Allows one re-request per send when the last packet arrives with gaps.
	 */
	private boolean ischongchuan = true;

	/**
	 * Builds the configuration, finds whether its sensors already belong to a room and then either
	 * goes straight to the compare step in query mode or asks how to apply it. The buttons depend
	 * on intfangjianFlag: 0 offers overwrite, new area and cancel; 1 offers overwrite and cancel;
	 * 2 names the other room and offers switch-and-overwrite and cancel.
	 */
	private void showTishi() {
		configuration = getConfiguration();
		checkSwitchInformation();
		if (!booDownload) {
			// Flag 2 is only set together with fangjian, so its name is available here.
			if (intfangjianFlag == 2) {
				if (YuyanUtil.GetIsZhong(context)) {
					jichuActivity.showToast(context, "您查询的配置与您本地的“" + fangjian.getName() + "”存在相同开关。", 1);
				} else {
					jichuActivity.showToast(context, "Your query configuration has the same switch as your local "
							+ fangjian.getName() + " .", 1);
				}
			}
			handler.sendEmptyMessage(4373);
			return;
		}
		final ShowView showView = new ShowView(context);
		tianjiachangyong_dialog_view dv = null;
		if (YuyanUtil.GetIsZhong(context)) {
			if (intfangjianFlag == 2) {
				dv = new tianjiachangyong_dialog_view(context,
						"解析配置完成,发现该配置与您本地的“" + fangjian.getName() + "”相同，是否覆盖该控制区域？", 6);
				dv.setanniu("切换并覆盖", "取消");
			} else {
				dv = new tianjiachangyong_dialog_view(context, "解析配置完成,是否覆盖当前控制区域？", 6);
				if (intfangjianFlag == 0) {
					dv.setanniu("覆盖", "新建控制区域");
					dv.setQuxiao2("取消");
				} else {
					dv.setanniu("覆盖", "取消");
				}
			}
		} else {
			if (intfangjianFlag == 2) {
				dv = new tianjiachangyong_dialog_view(context, "Parsing the configuration is complete and found to "
						+ "be the same as your local " + fangjian.getName() + " . Do you want to overwrite the control area?",
						6);
				dv.setanniu("Switch and override", "Cancel");
			} else {
				dv = new tianjiachangyong_dialog_view(context,
						"Parsing configuration complete. Do you want to overwrite the current control area?", 6);
				if (intfangjianFlag == 0) {
					dv.setanniu("Override", context.getString(R.string.qiehuan_XinJianQuyu));
					dv.setQuxiao2("Cancel");
				} else {
					dv.setanniu("Override", "Cancel");
				}
			}
		}
		// Cancel with flag 1 or 2 reports enFail; with flag 0 the second button means "new control
		// area" and opens the name editor.
		dv.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
			@Override
			public void quxiao() {
				if (showView.dlg != null) {
					showView.dlg.dismiss();
				}
				if (intfangjianFlag == 2) {
					if (enListener != null) {
						enListener.enFail();
					}
				} else if (intfangjianFlag == 1) {
					if (enListener != null) {
						enListener.enFail();
					}
				} else {
					showedit();
				}
			}

			@Override
			public void queding() {
				if (showView.dlg != null) {
					showView.dlg.dismiss();
				}
				// Flag 2 switches to the room that already owns the sensors; otherwise a storing
				// dialog is shown and the store step runs 150 ms later.
				if (intfangjianFlag == 2) {
					qiehuanQuyu(fangjian.getPath());
				} else {
					waitfor();
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							handler.sendEmptyMessage(4373);
						}
					}, 150);
				}
			}
		});
		// The extra cancel button shown for flag 0 only closes the dialog and reports nothing.
		dv.setQuxiao2Listener(new tianjiachangyong_dialog_view.quxiao2_Listener() {
			@Override
			public void quxiao2() {
				if (showView.dlg != null) {
					showView.dlg.dismiss();
				}
			}
		});
		// The download progress dialog is closed before the choice dialog appears.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		showView.showDialog(dv);
	}

	/**
	 * 生成不重复的区域名称
	 */
	public String getnew_name(String s, int i) {
		fangjian f = fangjianManager.select_By_name(s + i);
		if (f != null && f.getId() != 0) {
			return getnew_name(s, i + 1);
		}
		return s + i;
	}

	/**
	 * 新建 名称
	 */
	private void showedit() {
		if (qieHuan_util.GET_F() == null) {
			return;
		}
		final ShowView ShowView = new ShowView(context);
		String name = context.getResources().getString(R.string.qiehuan_quyu);
		int s = fangjianManager.GetMaxId();
		name = getnew_name(name, s + 1);
		Showlist dv = new Showlist(context);
		dv.setTitle_text(context.getResources().getString(R.string.StrShezhiQuyuMingcheng));
		dv.setType(1);
		dv.setedittext(name);
		dv.setName_TV(context.getResources().getString(R.string.qiehuan_XinJianQuyu));
		dv.setOnclick_quedingquxiao_Listener(new OnclickQuedingquxiaoListener() {
			@Override
			public void queding(Object object) {
				String newtext = (String) object;
				fangjian f = fangjianManager.select_By_name(newtext);
				if (f == null || f.getId() == 0) {
					xinjian(newtext);
				} else {
					jichuActivity.showToast(context, context.getString(R.string.act_controller_nameExist));
					return;
				}
				if (ShowView.dlg.isShowing()) {
					ShowView.dlg.dismiss();
				}
			}

			@Override
			public void quxiao() {
				if (ShowView.dlg.isShowing()) {
					ShowView.dlg.dismiss();
				}
			}
		});
		ShowView.showDialog2(dv);
	}

	/**
	 * Creates the room record if the name is unused, makes it the default project's room, clears
	 * scene and controller data, takes a backup and, 300 ms later, posts 4374 with the name to
	 * restore into it. Both branches of the token check run these same steps.
	 */
	private void xinjian(final String newtext) {
		if (!commonTool.getIsNull(MYhttptools.totoken(context))) {
			if (progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = MYProgrssDialog.createProgrssDialog(context);
				progressDialog.shows(progressDialog,
						context.getResources().getString(R.string.StrXinjianPeizhiZhong), 0);
			} else {
				progressDialog.shows(progressDialog, context.getString(R.string.str_please_wait) + "...", 0, 0);
			}
			xiangmu x = xiangmuManager.select_ByDefault();
			fangjian f = fangjianManager.select_By_name(newtext);
			if (f == null || f.getId() == 0) {
				f = new fangjian();
				f.setXiangmuid(x.getId() + "");
				f.setName(newtext);
				// 新建
				f.setFlag(2);
				// The new room gets flag 2 and the id returned by add_entity, which is then
				// written to the default project.
				f.setId(fangjianManager.add_entity(f));
			}
			x.setFangjianid(f.getId() + "");
			xiangmuManager.UpdateXiangmu(x);
			xmlOrDatabaseOperator.ClearAllDataFromDataBase_scene();
			xmlOrDatabaseOperator.DeleteController();

			huiFuFile_util.beifen();

			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					Message message = Message.obtain();
					message.obj = newtext;
					message.what = 4374;
					handler.sendMessage(message);
				}
			}, 300);
		} else {
			if (progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = MYProgrssDialog.createProgrssDialog(context);
				progressDialog.shows(progressDialog,
						context.getResources().getString(R.string.StrXinjianPeizhiZhong), 0);
			} else {
				progressDialog.shows(progressDialog, context.getString(R.string.str_please_wait) + "...", 0, 0);
			}
			xiangmu x = xiangmuManager.select_ByDefault();
			fangjian f = fangjianManager.select_By_name(newtext);
			if (f == null || f.getId() == 0) {
				f = new fangjian();
				f.setXiangmuid(x.getId() + "");
				f.setName(newtext);
				// 新建
				f.setFlag(2);
				f.setId(fangjianManager.add_entity(f));
			}
			x.setFangjianid(f.getId() + "");
			xiangmuManager.UpdateXiangmu(x);
			xmlOrDatabaseOperator.ClearAllDataFromDataBase_scene();
			xmlOrDatabaseOperator.DeleteController();

			huiFuFile_util.beifen();

			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					Message message = Message.obtain();
					message.obj = newtext;
					message.what = 4374;
					handler.sendMessage(message);
				}
			}, 300);
		}
	}

	/**
	 * 切换区域
	 */
	private void qiehuanQuyu(final String newtext) {
		if (!commonTool.getIsNull(MYhttptools.totoken(context))) {
			huiFuFile_util.beifen(false);

			progressDialog = MYProgrssDialog.createProgrssDialog(context);
			progressDialog.shows(progressDialog, context.getString(R.string.str_please_wait) + "...", 0, 0);
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					Message message = Message.obtain();
					message.obj = newtext;
					message.what = 4374;
					handler.sendMessage(message);
				}
			}, 300);
		} else {
			huiFuFile_util.beifen(false);

			progressDialog = MYProgrssDialog.createProgrssDialog(context);
			progressDialog.shows(progressDialog, context.getString(R.string.str_please_wait) + "...", 0, 0);
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					Message message = Message.obtain();
					message.obj = newtext;
					message.what = 4374;
					handler.sendMessage(message);
				}
			}, 300);
		}
	}

	/**
	 * Room that already holds one of the configuration's sensors when it is not the current room;
	 * set only when intfangjianFlag becomes 2.
	 */
	private fangjian fangjian = null;
	/**
	 * 0 when no configured sensor is linked to a room or there is no current room, 1 when linked
	 * sensors exist but none outside the current room, 2 when one belongs to another room.
	 */
	private int intfangjianFlag = 0;

	/**
	 * Runs only when the default project has a current room with a non-zero id; each configured
	 * sensor address is looked up in the sensor-room table and the loop stops at the first sensor
	 * that belongs to another room. Returns true when the last matched link has a non-zero room
	 * id.
	 */
	private boolean checkSwitchInformation() {
		if (configuration == null) {
			return false;
		}
		intfangjianFlag = 0;
		fangjian = null;
		List<SensorDef> sensorDefs = configuration.getSensorDefs();
		xiangmu x = new XiangmuManager(context).select_ByDefault();
		fangjian f = null;
		FangjianManager fm = new FangjianManager(context);
		if (!commonTool.getIsNull(x.getFangjianid())) {
			f = fm.select_entity(Integer.parseInt(x.getFangjianid()));
		}
		if (sensorDefs != null) {
			int fangjianid = 0;
			for (int i = 0; i < sensorDefs.size(); i++) {
				if (f != null && f.getId() != 0) {
					String a = sensorDefs.get(i).getAddress();
					se_fangjian s = seManager.select_By_address(a);
					if (s.getId() != 0) {
						intfangjianFlag = 1;
						fangjianid = Integer.parseInt(s.getFangjianid());
						if (fangjianid != 0 && fangjianid != f.getId()) {
							fangjian = fm.select_entity(fangjianid);
							intfangjianFlag = 2;
							break;
						}
					}
				}
			}
			return fangjianid != 0;
		}
		return false;
	}

	/**
	 * Reports and shows the comparison. With no channel, sensor, scene or area difference a toast
	 * says the configuration matches and the listener gets 1; otherwise the listener gets 2 and a
	 * dialog lists the differences, where confirm calls enxiazai, the middle button enChufaxitong
	 * and cancel only closes.
	 */
	private void showDuibi(Configuration configuration) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (configuration == null) {
			return;
		}
		if ((configuration.getChannelDefs() == null || configuration.getChannelDefs().size() == 0)
				&& (configuration.getSensorDefs() == null || configuration.getSensorDefs().size() == 0)
				&& (configuration.getScenes() == null || configuration.getScenes().size() == 0)
				&& (configuration.getAreas() == null || configuration.getAreas().size() == 0)) {
			String add = "";
			if (YuyanUtil.GetIsZhong(context)) {
				add = "该";
			}
			if (address != null && !"".equals(address)) {
				Channel ch = channelManager.GetChannel(address);
				if (ch.getChannelId() != 0) {
					add = "“" + ch.getName() + "”";
				} else {
					add = "“" + address + "”";
				}
			}
			jichuActivity.showToast(context,
					add + context.getResources().getString(R.string.StrHuiluPeizhiZhengChangYizhi), 1);
			if (enListener != null) {
				enListener.enPeizhichaxun(address, 1);
			}
		} else {
			if (enListener != null) {
				enListener.enPeizhichaxun(address, 2);
			}
			final ShowView showView = new ShowView(context);
			duibi_dialog_view dv = new duibi_dialog_view(context, configuration);
			dv.setClickDuibiListener(new duibi_dialog_view.clickDuibiListener() {
				@Override
				public void queding() {
					if (showView.dlg != null) {
						showView.dlg.dismiss();
					}
					if (enListener != null) {
						enListener.enxiazai();
					}
				}

				@Override
				public void zhongjian() {
					if (showView.dlg != null) {
						showView.dlg.dismiss();
					}
					if (enListener != null) {
						enListener.enChufaxitong(address);
					}
				}

				@Override
				public void quxiao() {
					if (showView.dlg != null) {
						showView.dlg.dismiss();
					}
				}
			});
			showView.showDialog2(dv);
		}

	}

	// 配置文档处理
	private Configuration contrastByConfig() {
		channels = channelManager.GetAllChannelsMap(); // 所有灯地址名称列表
		sensors = sensorManager.GetAllSensorsMap(); // 所有开关地址名称列表
		scenes = sceneManager.GetAllScenesMap(); // 所有情景地址名称列表
		areas = areaManager.GetAllAreasMap(); // 所有区域地址名称列表
		if (configuration != null) { // 从配制获取
			// 添加回路地址至集合中；作为有效地址
			List<ChannelDef> channelListForSecond = configuration.getChannelDefs();
			if (channelListForSecond != null) {
				for (int i = 0; i < channelListForSecond.size(); i++) {
					if (!channels.containsKey(channelListForSecond.get(i).getAddress())) {
						String name = channelListForSecond.get(i).getName();
						if (channelManager.ChannelIsExist(channelListForSecond.get(i).getAddress()) == false) {
							if (name.contains(context.getResources().getString(R.string.actuator))) {
								name = name.replace(context.getResources().getString(R.string.actuator),
										context.getResources().getString(R.string.unnamed));
							}
						}
						channels.put(channelListForSecond.get(i).getAddress(), name);
					}
				}
			}
		}
		List<ChannelDef> channelList = configuration.getChannelDefs();
		for (int i = 0; i < channelList.size(); i++) {
			ChannelDef chd = channelList.get(i);
			if (channelManager.ChannelIsExist(chd.getAddress()) == false) {
				String name = chd.getName();
				if (name.contains(context.getResources().getString(R.string.actuator))) {
					name = name.replace(context.getResources().getString(R.string.actuator),
							context.getResources().getString(R.string.unnamed));
					chd.setName(name);
				}
			}
		}

		List<ChannelDef> list = contrastByConfigOnChannel(); // 比较回路
		List<SensorDef> list2 = contrastByConfigOnSensor(); // 比较开关传感器
		List<Scene> tblist = contrastByConfigOnScene(); // 比较场景信息
		List<Area> arealist = contrastByConfigOnArea(); // 比较区域信息
		Configuration configuration = new Configuration();
		configuration.setChannelDefs(list);
		configuration.setSensorDefs(list2);
		configuration.setScenes(tblist);
		configuration.setAreas(arealist);
		return configuration;
	}

	/**
	 * A configured area's key is its channel addresses joined after sorting, e.g. "0A02","0A01"
	 * give "0A010A02"; a gateway area matches only when its channelids text equals a key exactly.
	 * Matched areas are not listed; gateway-only areas get the none-area new_name and config-only
	 * areas the none-area name. Two configured areas with the same key keep only the later index.
	 * A sort error leaves the list in its original order.
	 */
	private List<Area> contrastByConfigOnArea() {
		List<Area> list = new ArrayList<Area>();
		if (configuration == null) {
			return list;
		}
		List<Area> list1 = configuration.getAreas();
		Map<String, Integer> dev_Exe = new HashMap<String, Integer>();
		// 配置里的
		if (list1 != null) {
			for (int i = 0; i < list1.size(); i++) {
				List<ChannelDefItem> l = list1.get(i).getChannels();
				if (l != null) { // 设备（进行从小到大排序）
					try {
						Collections.sort(l, new Comparator<ChannelDefItem>() {
							Collator collator = Collator.getInstance();

							@Override
							public int compare(ChannelDefItem lhs, ChannelDefItem rhs) {
								return collator.getCollationKey(lhs.Addr)
										.compareTo(collator.getCollationKey(rhs.Addr));
							}
						});
					} catch (Exception e) {
					}
				}
				StringBuffer Exe_sb = new StringBuffer();
				StringBuffer pghgw_sb = new StringBuffer();
				if (l != null) {
					for (int j = 0; j < l.size(); j++) {
						Exe_sb.append(l.get(j).Addr); // 设备list添加
						String name = l.get(j).Addr;
						if (channels != null) {
							if (channels.containsKey(name)) {
								name = channels.get(name);
							}
						}
						pghgw_sb.append(context.getResources().getString(R.string.actuator) + "“" + name + "”" + "\n"); // 执行器list添加
					}
				}

				// new_message lists each actuator by its stored name, or by its address when the
				// name map has no entry.
				list1.get(i).new_message = pghgw_sb.toString();
				dev_Exe.put(Exe_sb.toString(), i);
			}
		}
		// 网关中的
		List<com.belvira.icontrol.entities.Area> alist = areaManager.GetAllAreasByname(); // 所有区域
		for (int i = 0; i < alist.size(); i++) {
			if (dev_Exe.containsKey(alist.get(i).channelids) == false) { // 添加
				Area a = new Area();
				a.new_name = context.getResources().getString(R.string.StrWuQuyu); // 网关中为无
				a.setName(alist.get(i).getName());
				a.message = alist.get(i).message + ""; // 网关中区域实体MESSAGE
				list.add(a);
			} else {
				dev_Exe.remove(alist.get(i).channelids); // 移除
			}
		}
		// 配置里面的多余区域
		if (dev_Exe.size() > 0) {
			Set<String> keySet = dev_Exe.keySet();
			for (String key : keySet) {
				int j = dev_Exe.get(key);
				if (list1 != null && j >= 0 && j < list1.size()) {
					Area a = list1.get(j);
					String name = a.getName();
					if (name.contains(context.getResources().getString(R.string.area))) {
						name = name.replace(context.getResources().getString(R.string.area),
								context.getResources().getString(R.string.unnamed));
					}
					a.new_name = name;
					a.setName(context.getResources().getString(R.string.StrWuQuyu)); // 配置里为无
					list.add(a);
				}
			}
		}
		return list;
	}

	/**
	 * A configured scene is keyed by its addr or, when that is empty, by its sorted joined channel
	 * addresses, and statebuf records its channel states in the same order. A gateway scene
	 * matches by channelids first, then by addr; it is listed when the state strings differ,
	 * ignoring case, unless its id is 1 or 2 and it has no items. Unmatched scenes on either side
	 * are listed with the none-scene text on the missing side.
	 */
	private List<Scene> contrastByConfigOnScene() {
		List<Scene> list = new ArrayList<Scene>();
		if (configuration == null) {
			return list;
		}
		List<Scene> tblist = configuration.getScenes();
		Map<String, Integer> dev_Exe = new HashMap<String, Integer>();
		// 配置里的情景
		if (tblist != null) {
			for (int i = 0; i < tblist.size(); i++) {
				List<ChannelDefItem> l = tblist.get(i).getChannels();
				if (l != null) { // 设备（进行从小到大排序）
					try {
						Collections.sort(l, new Comparator<ChannelDefItem>() {
							Collator collator = Collator.getInstance();

							@Override
							public int compare(ChannelDefItem lhs, ChannelDefItem rhs) {
								return collator.getCollationKey(lhs.Addr)
										.compareTo(collator.getCollationKey(rhs.Addr));
							}
						});
					} catch (Exception e) {
					}
				}
				StringBuffer Exe_sb = new StringBuffer();
				StringBuffer es_sb = new StringBuffer();
				StringBuffer pghgw_sb = new StringBuffer();
				if (l != null) {
					for (int j = 0; j < l.size(); j++) {
						Exe_sb.append(l.get(j).Addr); // 设备list添加
						es_sb.append(l.get(j).getState());
						String name = l.get(j).Addr;
						if (channels != null) {
							if (channels.containsKey(name)) {
								name = channels.get(name);
							}
						}
						String str = jianweiNameUtil.GetstateNmae(l.get(j).getState());
						pghgw_sb.append(context.getResources().getString(R.string.actuator) + "“" + name + "”"
								+ context.getResources().getString(R.string.StrChufa) + " " + str + "\n");
					}
				}
				tblist.get(i).statebuf = es_sb.toString();
				tblist.get(i).new_message = pghgw_sb.toString();
				if (!StringTool.getIsNull(tblist.get(i).getAddr())) {
					dev_Exe.put(tblist.get(i).getAddr(), i);
				} else {
					dev_Exe.put(Exe_sb.toString(), i);
				}
			}
		}
		// 网关中的场景
		List<com.belvira.icontrol.entities.Scene> alist = sceneManager.GetScenesByname(); // 所有场景
		for (int i = 0; i < alist.size(); i++) {
			if (dev_Exe.containsKey(alist.get(i).channelids)
					|| dev_Exe.containsKey(alist.get(i).getAddr())) { // 存在

				String add = alist.get(i).getAddr();
				if (dev_Exe.containsKey(alist.get(i).channelids)) {// 用表示了地址
					add = alist.get(i).channelids;
				}
				// The key is removed once matched, so each configured scene pairs with at most one
				// gateway scene and leftover keys become config-only entries below.
				int j = dev_Exe.get(add);
				dev_Exe.remove(add); // 移除

				if (tblist != null && j >= 0 && j < tblist.size()) {
					int leibie = alist.get(i).getId();
					boolean isEmpty = false;
					if (leibie <= 2 && leibie > 0) {
						List<SceneChannelItem> l = alist.get(i).getSceneChannelItems();
						if (l == null || l.size() == 0) {
							isEmpty = true;
						}
					}
					if (!isEmpty) {
						Scene s = tblist.get(j);
						if (s.statebuf == null || !s.statebuf.equalsIgnoreCase(alist.get(i).channelidsBystate)) {
							// 如果不相同
							String name = s.getName();
							if (name.contains(context.getResources().getString(R.string.act_main_scene))) {
								name = name.replace(context.getResources().getString(R.string.act_main_scene),
										context.getResources().getString(R.string.unnamed));
							}
							s.new_name = name;
							s.setName(alist.get(i).getName());
							s.message = alist.get(i).message + "";
							// 网关中场景实体MESSAGE
							list.add(s);
						}
					}

				}

			} else { // 不存在
				Scene s = new Scene();
				s.new_name = context.getResources().getString(R.string.StrWuChangjing); // 网关中为无
				s.setName(alist.get(i).getName());
				s.message = alist.get(i).message + ""; // 网关中场景实体MESSAGE
				list.add(s);
			}
		}
		// 配置里面的多余情景
		if (dev_Exe.size() > 0) {
			Set<String> keySet = dev_Exe.keySet();
			for (String key : keySet) {
				int j = dev_Exe.get(key);
				if (tblist != null && j >= 0 && j < tblist.size()) {
					Scene s = tblist.get(j);
					String name = s.getName();
					if (name.contains(context.getResources().getString(R.string.act_main_scene))) {
						name = name.replace(context.getResources().getString(R.string.act_main_scene),
								context.getResources().getString(R.string.unnamed));
					}
					s.new_name = name;
					s.setName(context.getResources().getString(R.string.StrWuChangjing));
					list.add(s);
				}
			}
		}
		return list;
	}

	// 比较开关传感器
	private List<SensorDef> contrastByConfigOnSensor() {
		if (scnen == null) {
			scnen = new SCNconfigEntity();
		}
		List<SensorDef> contrastByConfigOnSensor = new ArrayList<SensorDef>();
		if (configuration == null) {
			return contrastByConfigOnSensor;
		}
		List<SensorDef> sensor_on_cfg = configuration.getSensorDefs(); // 配置内开关
		Map<String, Integer> sensorMaps_on_cfg = new HashMap<String, Integer>();
		if (sensor_on_cfg != null) {
			for (int i = 0; i < sensor_on_cfg.size(); i++) {
				sensorMaps_on_cfg.put(sensor_on_cfg.get(i).getAddress(), i);
			}
		}
		List<com.belvira.icontrol.entities.Sensor> sensor_on_db = sensorManager.GetNotContainTimeSensor(); // 网关内开关

		for (int i = 0; i < sensor_on_db.size(); i++) {
			String s_addr = sensor_on_db.get(i).getAddress(); // sensor地址
			String sensor_type = Integer.toHexString(sensor_on_db.get(i).getType()); // sensor类型
			if (sensorMaps_on_cfg.containsKey(s_addr)) {

				int k = sensorMaps_on_cfg.get(s_addr);
				sensorMaps_on_cfg.remove(s_addr); // 移除
				if (sensor_on_cfg != null && k >= 0 && k < sensor_on_cfg.size()) {
					if (scnen.kaiguanconfig.containsKey(s_addr)) {
						List<chanxunEntity> stringList = controlMatchManager
								.GetControlMatchItemBysnesorid(sensor_on_db.get(i).getSensorId());
						List<chanxunEntity> stringList2 = sceneManager
								.GetSensorsBysnesorid(sensor_on_db.get(i).getSensorId());
						List<chanxunEntity> stringList3 = areaManager
								.GetSensorsBysnesorid(sensor_on_db.get(i).getSensorId());
						// All three sources are merged into one list before the comparison, so a
						// key counts as present whichever table it came from.
						stringList.addAll(stringList2);
						stringList.addAll(stringList3);
						Map<String, Integer> a = new HashMap<String, Integer>();
						for (int j = 0; j < stringList.size(); j++) {
							DebugLog.E_Z("stringList.get(j).getkey()==" + stringList.get(j).getkey());
							a.put(stringList.get(j).getkey(), j);
						}
						List<String> config = scnen.kaiguanconfig.get(s_addr);
						try {
							// Sorting changes the order of the list held in scnen and of the
							// output lines, not the set comparison.
							Collections.sort(config, new Comparator<String>() {
								Collator collator = Collator.getInstance();

								@Override
								public int compare(String lhs, String rhs) {
									return collator.getCollationKey(lhs).compareTo(collator.getCollationKey(rhs));
								}
							});
							Collections.sort(stringList, new Comparator<chanxunEntity>() {
								Collator collator = Collator.getInstance();

								@Override
								public int compare(chanxunEntity lhs, chanxunEntity rhs) {
									return collator.getCollationKey(lhs.getkey())
											.compareTo(collator.getCollationKey(rhs.getkey()));
								}
							});
						} catch (Exception e) {
						}
						for (int s = 0; s < config.size(); s++) {
							DebugLog.E_Z("-config.get(j)--" + config.get(s));
						}
						boolean renamed = false;
						// 配置中的触发与本地逐一比对，有缺失或多余即为不同
						for (int j = 0; j < config.size(); j++) {
							if (!a.containsKey(config.get(j))) {
								renamed = true;
								break;
							} else {
								a.remove(config.get(j));
							}
						}
						if (a.size() > 0) {
							renamed = true;
						}

						if (renamed) {
							if (sensor_on_cfg != null) {
								SensorDef s = sensor_on_cfg.get(k);
								String name = s.getName();

								if (sensorManager.SensorIsExist(s.getAddress()) == false) {
									if (name.contains(context.getResources().getString(R.string.sensor))) {
										name = name.replace(context.getResources().getString(R.string.sensor),
												context.getResources().getString(R.string.unnamed));
									}
								}
								s.new_name = name;
								s.new_addr = s.getAddress();
								StringBuffer ap = new StringBuffer();
								for (int j = 0; j < config.size(); j++) {
									int flag = 0;
									if (scnen.kaiguanconfigbykey.containsKey(config.get(j))) {
										flag = scnen.kaiguanconfigbykey.get(config.get(j));
									}
									// The flag from kaiguanconfigbykey is passed as the
									// area-or-scene id, or 0 when the key has no entry; a line
									// already in the text is not added again.
									String str = getMessage(s.getType(), config.get(j), flag);
									if (!ap.toString().contains(str)) {
										ap.append(str + "\n");
									}
								}

								s.new_message = ap.toString() + "";
								StringBuffer pghgw_sb = new StringBuffer();
								for (int j = 0; j < stringList.size(); j++) {
									// For local triggers the sum of AreaId and SceneId is passed
									// as the area-or-scene id.
									String str = getMessage(sensor_type, stringList.get(j).getkey(),
											stringList.get(j).AreaId + stringList.get(j).SceneId);
									if (!pghgw_sb.toString().contains(str)) {
										pghgw_sb.append(str + "\n");
									}
								}
								s.message = pghgw_sb.toString() + "";
								contrastByConfigOnSensor.add(s);
							}
						}
					}
				}
			} else { // 不存在
				SensorDef a = new SensorDef();
				a.new_name = context.getResources().getString(R.string.StrWuKaiguan); // -网关中为无-
				a.setName(sensor_on_db.get(i).getName());
				a.setAddress(sensor_on_db.get(i).getAddress());
				a.message = "";
				contrastByConfigOnSensor.add(a);
			}
		}

		// 配置里面的多余开关
		if (sensorMaps_on_cfg.size() > 0) {
			Set<String> keySet = sensorMaps_on_cfg.keySet();
			for (String key : keySet) {
				int k = sensorMaps_on_cfg.get(key);
				if (sensor_on_cfg != null && k >= 0 && k < sensor_on_cfg.size()) {
					SensorDef s = sensor_on_cfg.get(k);
					String name = s.getName();

					if (sensorManager.SensorIsExist(s.getAddress()) == false) {
						if (name.contains(context.getResources().getString(R.string.sensor))) {
							name = name.replace(context.getResources().getString(R.string.sensor),
									context.getResources().getString(R.string.unnamed));
						}
					}
					s.new_name = name;
					s.new_addr = s.getAddress();

					// Messages for a config-only sensor use the same key format and flag lookup as
					// matched sensors.
					if (scnen.kaiguanconfig.containsKey(key)) {
						List<String> scr = scnen.kaiguanconfig.get(key);
						StringBuffer ap = new StringBuffer();
						for (int j = 0; j < scr.size(); j++) {
							int flag = 0;
							if (scnen.kaiguanconfigbykey.containsKey(scr.get(j))) {
								flag = scnen.kaiguanconfigbykey.get(scr.get(j));
							}
							String str = getMessage(s.getType(), scr.get(j), flag);
							if (!ap.toString().contains(str)) {
								ap.append(str + "\n");
							}
						}

						s.new_message = ap.toString() + "";
					}

					s.setName(context.getResources().getString(R.string.StrWuKaiguan));
					s.setAddress("");
					s.new_message = "";
					contrastByConfigOnSensor.add(s);
				}
			}
		}
		return contrastByConfigOnSensor;
	}

	// 配置文件与sql数据库 回路地址对比
	private List<ChannelDef> contrastByConfigOnChannel() {
		List<ChannelDef> contrastByConfigOnChannel = new ArrayList<ChannelDef>();
		if (configuration == null) {
			return contrastByConfigOnChannel;
		}
		List<ChannelDef> list = configuration.getChannelDefs();
		Map<String, Integer> addressMaps = new HashMap<String, Integer>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				String s = list.get(i).getType();
				if (s != null && !"".equalsIgnoreCase(s)) {
					s = s.toUpperCase(); // 转为大写
				}
				addressMaps.put(list.get(i).getAddress() + "-" + s, i);
			}
		}

		List<Channel> list2 = channelManager.GetAllChannels();
		for (int j = 0; j < list2.size(); j++) { // 一次找出 在配置里面有的，不对的

			String s = Integer.toHexString(list2.get(j).getChannelType());
			if (s != null && !"".equalsIgnoreCase(s)) {
				s = s.toUpperCase(); // 转为大写
			}
			String string = list2.get(j).getAddress() + "-" + s;
			if (addressMaps.containsKey(string)) {
				int k = addressMaps.get(string);
				addressMaps.remove(string); // 移除
				if (list != null && k >= 0 && k < list.size()) {
					ChannelDef c = list.get(k);
					if (c.getInitialstate() == null ||
							!c.getInitialstate().equalsIgnoreCase(list2.get(j).getInitialstate())) { // 初始状态不相等
						c.new_name = c.getName();
						c.new_addr = c.getAddress();
						try {
							// Config-side states are read by type text "1007": "00" and "FB" map
							// to their own strings and anything else to open; every other type
							// shows open only for "FF".
							if ("1007".equalsIgnoreCase(c.getType())) { // 电灯开关 触点

								String state = context.getResources().getString(R.string.UI_tishi_dakai_open);
								if ("00".equalsIgnoreCase(c.getInitialstate())) {
									state = context.getResources().getString(R.string.StrBudong);
								} else if ("FB".equalsIgnoreCase(c.getInitialstate())) {
									state = context.getResources().getString(R.string.str_close_colour);
								}
								c.new_message = context.getResources().getString(R.string.StrShangDianZhuangtai) + " "
										+ state;
							} else {
								String state = null;
								if ("FF".equalsIgnoreCase(c.getInitialstate())) {
									state = context.getResources().getString(R.string.UI_tishi_dakai_open);
								} else {
									state = context.getResources().getString(R.string.str_close_colour);
								}
								c.new_message = context.getResources().getString(R.string.StrShangDianZhuangtai) + " "
										+ state;
							}
						} catch (Exception e) {
							e.printStackTrace();
							String state = null;
							if ("FF".equalsIgnoreCase(c.getInitialstate())) {
								state = context.getResources().getString(R.string.UI_tishi_dakai_open);
							} else {
								state = context.getResources().getString(R.string.str_close_colour);
							}
							c.new_message = context.getResources().getString(R.string.StrShangDianZhuangtai) + " "
									+ state;
						}
						// The entry then takes the stored name, address and state, so name and
						// message describe the gateway side and new_name and new_message the
						// configuration side.
						c.setName(list2.get(j).getName());
						c.setAddress(list2.get(j).getAddress());
						c.setInitialstate(list2.get(j).getInitialstate());
						try {
							// The stored side uses the same state mapping for numeric types 0x1007
							// and 0x1011.
							if (0x1007 == list2.get(j).getChannelType() || 0x1011 == list2.get(j).getChannelType()) {// 电灯开关

								String state = context.getResources().getString(R.string.UI_tishi_dakai_open);
								if ("00".equalsIgnoreCase(c.getInitialstate())) {
									state = context.getResources().getString(R.string.StrBudong);
								} else if ("FB".equalsIgnoreCase(c.getInitialstate())) {
									state = context.getResources().getString(R.string.str_close_colour);
								}
								c.message = context.getResources().getString(R.string.StrShangDianZhuangtai) + " "
										+ state;
							} else {
								String state = null;
								if ("FF".equalsIgnoreCase(c.getInitialstate())) {
									state = context.getResources().getString(R.string.UI_tishi_dakai_open);
								} else {
									state = context.getResources().getString(R.string.str_close_colour);
								}
								c.message = context.getResources().getString(R.string.StrShangDianZhuangtai) + " "
										+ state;
							}
						} catch (Exception e) {
							e.printStackTrace();
							String state = null;
							if ("FF".equalsIgnoreCase(list2.get(j).getInitialstate())) {
								state = context.getResources().getString(R.string.UI_tishi_dakai_open);
							} else {
								state = context.getResources().getString(R.string.str_close_colour);
							}
							c.message = context.getResources().getString(R.string.StrShangDianZhuangtai) + " "
									+ state;
						}
						contrastByConfigOnChannel.add(c);
					}
				}
			} else {
				// A stored channel with no configured counterpart; new_name carries the
				// none-channel text while message shows the stored state.
				ChannelDef b = new ChannelDef();
				b.new_name = context.getResources().getString(R.string.StrWuHuilu); // 在设备中为无
				b.setName(list2.get(j).getName());
				b.setAddress(list2.get(j).getAddress());
				b.setInitialstate(list2.get(j).getInitialstate());
				try {
					if (0x1007 == list2.get(j).getChannelType() || 0x1011 == list2.get(j).getChannelType()) {// 电灯开关

						String state = context.getResources().getString(R.string.UI_tishi_dakai_open);
						if ("00".equalsIgnoreCase(b.getInitialstate())) {
							state = context.getResources().getString(R.string.StrBudong);
						} else if ("FB".equalsIgnoreCase(b.getInitialstate())) {
							state = context.getResources().getString(R.string.str_close_colour);
						}
						b.message = context.getResources().getString(R.string.StrShangDianZhuangtai) + " " + state;
					} else {
						String state = null;
						if ("FF".equalsIgnoreCase(b.getInitialstate())) {
							state = context.getResources().getString(R.string.UI_tishi_dakai_open);
						} else {
							state = context.getResources().getString(R.string.str_close_colour);
						}
						b.message = context.getResources().getString(R.string.StrShangDianZhuangtai) + " " + state;
					}
				} catch (Exception e) {
					e.printStackTrace();
					String state = null;
					if ("FF".equalsIgnoreCase(list2.get(j).getInitialstate())) {
						state = context.getResources().getString(R.string.UI_tishi_dakai_open);
					} else {
						state = context.getResources().getString(R.string.str_close_colour);
					}
					b.message = context.getResources().getString(R.string.StrShangDianZhuangtai) + " " + state;
				}
				contrastByConfigOnChannel.add(b);
			}
		}

		// Leftover keys are configured channels with no stored counterpart; their name becomes the
		// none-channel text and the address is cleared.
		if (addressMaps.size() > 0) { // 配置文件里面多余的
			Set<String> keySet = addressMaps.keySet();
			for (String key : keySet) {
				int j = addressMaps.get(key);
				if (list != null && j >= 0 && j < list.size()) {
					ChannelDef ch = list.get(j);
					ch.new_name = ch.getName();
					ch.new_addr = ch.getAddress();
					try {
						if ("1007".equalsIgnoreCase(ch.getType())) { // 电灯开关 触点
							String state = context.getResources().getString(R.string.UI_tishi_dakai_open);
							if ("00".equalsIgnoreCase(ch.getInitialstate())) {
								state = context.getResources().getString(R.string.StrBudong);
							} else if ("FB".equalsIgnoreCase(ch.getInitialstate())) {
								state = context.getResources().getString(R.string.str_close_colour);
							}
							ch.new_message = context.getResources().getString(R.string.StrShangDianZhuangtai) + " "
									+ state;
						} else {
							String state = null;
							if ("FF".equalsIgnoreCase(ch.getInitialstate())) {
								state = context.getResources().getString(R.string.UI_tishi_dakai_open);
							} else {
								state = context.getResources().getString(R.string.str_close_colour);
							}
							ch.new_message = context.getResources().getString(R.string.StrShangDianZhuangtai) + " "
									+ state;
						}
					} catch (Exception e) {
						e.printStackTrace();
						String state = null;
						if ("FF".equalsIgnoreCase(ch.getInitialstate())) {
							state = context.getResources().getString(R.string.UI_tishi_dakai_open);
						} else {
							state = context.getResources().getString(R.string.str_close_colour);
						}
						ch.new_message = context.getResources().getString(R.string.StrShangDianZhuangtai) + " "
								+ state;
					}
					ch.setName(context.getResources().getString(R.string.StrWuHuilu));
					ch.setAddress("");
					contrastByConfigOnChannel.add(ch);
				}
			}
		}
		return contrastByConfigOnChannel;
	}

	/**
	 * Builds one readable line from a trigger key split on "-". For a key shaped like
	 * 01-a-b-c-d-e, a is named through GetNmae with the sensor type, d is the state and e the
	 * channel address; "02" and "03" in the first field use areaOrSceneId to look up a scene or
	 * area name, falling back to the resource word plus the id. A key without "-" gives an empty
	 * line, a type that is not hex becomes 0, and too few fields stop early with whatever text was
	 * built.
	 */
	private String getMessage(String send_type, String key, int areaOrSceneId) {
		int sensor_type = 0;
		try {
			sensor_type = Integer.parseInt(send_type, 16);
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringBuffer mg = new StringBuffer();

		try {
			if (!StringTool.getIsNull(key) && key.contains("-")) {
				String s = key;
				String[] point = s.split("-"); // 解析
				mg.append(jianweiNameUtil.GetNmae(sensor_type, point[1]) + " ");

				if ("01".equalsIgnoreCase(point[0])) { // 控制灯

					String add2 = point[5]; // 地址
					String name2 = add2;
					if (channels != null) {
						if (channels.containsKey(add2)) {
							name2 = channels.get(add2);
						}
					}
					mg.append(context.getResources().getString(R.string.StrKongzhiDeng) + "“" + name2 + "”" + " "); // 控制灯

				} else if ("02".equalsIgnoreCase(point[0])) { // 控制场景
					String add2 = "" + areaOrSceneId;
					String name2 = context.getResources().getString(R.string.act_main_scene) + areaOrSceneId;
					if (scenes != null) {
						if (scenes.containsKey(add2)) {
							name2 = scenes.get(add2);
						}
					}
					mg.append(context.getResources().getString(R.string.StrKongzhiChangjing) + "“" + name2 + "”" + " ");
				} else if ("03".equalsIgnoreCase(point[0])) { // 控制区域
					String add2 = "" + areaOrSceneId;
					String name2 = context.getResources().getString(R.string.area) + areaOrSceneId;
					if (areas != null) {
						if (areas.containsKey(add2)) {
							name2 = areas.get(add2);
						}
					}
					mg.append(context.getResources().getString(R.string.qiehuan_quyu) + "“" + name2 + "”" + " ");
				}
				String state = point[4];

				mg.append(" " + jianweiNameUtil.GetstateNmae(state));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mg.toString();
	}

	/**
	 * Starts the read state: run set and count cleared before the ticker is posted, which runs at
	 * once and then every second. Example: ticks at 0, 1, 2 and 3 seconds raise the count to 4 and
	 * the tick at 4 seconds posts the timeout, unless a packet resets the count first. The dialog
	 * text depends on download or query mode.
	 */
	private void tankuang() {
		run = true;
		currentCount = 0;
		timeoutHandler.post(myRunnable);
		progressDialog = MYProgrssDialog.createProgrssDialog(context);
		if (booDownload) {
			progressDialog.shows(progressDialog, context.getResources().getString(R.string.StrZhengZaiXiazai), 1);
		} else {
			progressDialog.shows(progressDialog, context.getResources().getString(R.string.StrZhengZaiChaxun), 1);
		}
	}

	/**
	 * Replaces the progress dialog with a storing message before the store step runs.
	 */
	private void waitfor() {
		progressDialog = MYProgrssDialog.createProgrssDialog(context);
		progressDialog.shows(progressDialog, context.getResources().getString(R.string.StrZhengZaiCunchu), 0);
	}

	/**
	 * True while packets are expected; the handler ignores progress, completion, timeout and
	 * empty-data messages while it is false, and the ticker stops at its next run.
	 */
	private boolean run = false;
	private int currentCount = 0;
	private Handler timeoutHandler = new Handler();
	/**
	 * Counts seconds without packets and posts the timeout message when the count reaches 4; once
	 * run is false it resets the count and stops rescheduling.
	 */
	private Runnable myRunnable = new Runnable() {
		@Override
		public void run() {
			if (run == false) {
				currentCount = 0;
				return;
			}
			if (currentCount >= 4) {
				currentCount = 0;
				handler.sendEmptyMessage(4371);
			} else {
				timeoutHandler.postDelayed(this, 1000);
				currentCount++;
			}
		}
	};

	/**
	 * Called when the restore started by message 4374 finishes; the upload record is added before
	 * the store step runs.
	 */
	@Override
	public void on_wancheng(Object object) {
		qieHuan_util.add_SHANGCHUAN();

		handler.sendEmptyMessage(4373);
	}

	/**
	 * May stay null; every use checks for null, so without a listener the results only appear as
	 * dialogs and toasts.
	 */
	public void setEnListener(enXiazaiPeizhiListener enListener) {
		this.enListener = enListener;
	}

	/**
	 * Items that updataConfiguration renamed because no existing local item matched them;
	 * checkRename shows them in the conflict dialogs.
	 */
	private List<SensorDef> sensorDefsbuf;
	private List<ChannelDef> channelDefsbuf;
	private List<Scene> sceneListbuf;
	private List<Area> areaListbuf;
	private List<ChannelGroupDef> channelGroupbuf;

	/**
	 * Must run after updataConfiguration, which fills these buffers; the chain then starts at
	 * stage 0 with channels.
	 */
	private void checkRename() {
		Configuration c = new Configuration();
		c.setChannelDefs(channelDefsbuf);
		c.setSensorDefs(sensorDefsbuf);
		c.setScenes(sceneListbuf);
		c.setAreas(areaListbuf);
		c.setChannelGroupDefs(channelGroupbuf);
		setConfiguration(c, 0);
	}

	/**
	 * 逐步检查重名冲突 0 回路 1 开关 2 控制组 4 场景 5 区域
	 * 
	 * @param c
	 * @param case1
	 */
	private int setConfiguration(Configuration c, int case1) {
		if (c == null)
			return -1;
		int next = case1 + 1;
		switch (case1) {
		case 0: // 0 回路
			if (c.getChannelDefs().size() > 0) {// 回路
				showChongtu(c, case1);
			} else {
				DebugLog.E_DPID("回路正常==");
				try {
					setConfiguration(c, next);
				} catch (Throwable throwable) {
					throw throwable;
				}
			}
			break;
		case 1: // 1 开关
			if (c.getSensorDefs().size() > 0) {
				showChongtu(c, case1);
			} else {
				DebugLog.E_DPID("开关正常==");
				setConfiguration(c, next);
			}
			break;
		case 2: // 2 控制组
			if (c.getChannelGroupDefs().size() > 0) {
				showChongtu(c, case1);
			} else {
				DebugLog.E_DPID("控制组正常==");
				setConfiguration(c, case1 + 2);
			}
			break;
		case 3:
			setConfiguration(c, next);
			break;
		case 4: // 4 场景
			if (c.getScenes().size() > 0) {
				showChongtu(c, case1);
			} else {
				DebugLog.E_DPID("场景正常==");
				setConfiguration(c, next);
			}
			break;
		case 5: // 5 区域
			if (c.getAreas().size() > 0) {
				DebugLog.E_Z("-configuration.getAreas()--" + c.getAreas().size());
				showChongtu(c, case1);
			} else {
				DebugLog.E_DPID("区域正常==");
				setConfiguration(c, next);
			}
			break;
		default:
			DebugLog.E_DPID("存数据库=o(╥﹏╥)o");
			next = 0;
			if (enListener != null) {
				enListener.enSuccess();
			}
			break;
		}
		return next;
	}

	/**
	 * Closes the progress dialog and shows the entries of one stage; both buttons close the dialog
	 * before continuing or ending the chain.
	 */
	private void showChongtu(final Configuration configuration, final int case1) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		final ShowView showView = new ShowView(context);
		dialog_chongtuview d = new dialog_chongtuview(context);
		d.bind(configuration, case1);
		d.setMyclickListener(new QuedingQuxiao_Listener() {
			@Override
			public void queding(String tag) {
				if (showView.dlg != null) {
					showView.dlg.dismiss();
				}
				setConfiguration(configuration, case1 + 1);
			}

			@Override
			public void quxiao() {
				if (showView.dlg != null) {
					showView.dlg.dismiss();
				}
				if (enListener != null) {
					enListener.enSuccess();
				}
			}
		});
		showView.showDialog2(d, false);
	}

	/**
	 * Collects the parser's maps into one Configuration, uses the parsed channel list as it is,
	 * then makes group ids unique before filling missing Spare fields. Empty lists are set for
	 * every kind, so comparisons and renaming see empty lists rather than null when the parser
	 * found nothing.
	 */
	private Configuration getConfiguration() {
		if (scnen == null) {
			scnen = new SCNconfigEntity();
		}
		// 将解析结果组装成配置
		Configuration configuration = new Configuration();
		List<SensorDef> ses = new ArrayList<SensorDef>();
		List<Area> es_ars = new ArrayList<Area>();
		List<ControlMatch> cms = new ArrayList<ControlMatch>();
		List<Scene> ss = new ArrayList<Scene>();
		List<ChannelGroupDef> cgds = new ArrayList<ChannelGroupDef>();
		configuration.setSensorDefs(ses);
		configuration.setChannelDefs(scnen.analyticalChannel);
		configuration.setControlMatchs(cms);
		configuration.setAreas(es_ars);
		configuration.setScenes(ss);
		configuration.setVersion(scnen.cfgver);
		configuration.setConModelEntities(scnen.conModelEntities);
		configuration.setChannelGroupDefs(cgds);

		for (Integer a : scnen.channelGroupDefMap.keySet()) {
			cgds.add(scnen.channelGroupDefMap.get(a));
		}

		for (String a : scnen.analyticalSensor.keySet()) {
			ses.add(scnen.analyticalSensor.get(a));
		}
		for (Integer a : scnen.controlMatchMap.keySet()) {
			cms.add(scnen.controlMatchMap.get(a));
		}
		for (Integer a : scnen.sceneMap.keySet()) {
			ss.add(scnen.sceneMap.get(a));
		}
		for (Integer a : scnen.areaMap.keySet()) {
			es_ars.add(scnen.areaMap.get(a));
		}
		jianchaKongzhizu(configuration);
		DuotongdaoTiaozheng(configuration);

		return configuration;
	}

	/**
	 * 多通道调整
	 * 
	 * @param c
	 */
	private void DuotongdaoTiaozheng(Configuration c) {
		if (c != null && c.getChannelDefs() != null) {
			for (int i = 0; i < c.getChannelDefs().size(); i++) {
				ChannelDef cha = c.getChannelDefs().get(i);
				if (Integer.parseInt(cha.getType(), 16) == 0x1c01) { // 多路可调
					if (StringTool.getIsNull(cha.Spare)) {
						cha.Spare = TouchuanUtil.mySubstring(cha.getAddress(), 1, 7);
					}
				}
			}
		}
	}

	/**
	 * 检查控制组id 如果和设备id相同，调整使其唯一；同时更新区域、场景、控制匹配中对该控制组的引用
	 * 
	 * @param c
	 */
	private void jianchaKongzhizu(Configuration c) {
		if (c != null && c.getChannelGroupDefs() != null) {
			int max_dev = 0;
			if (c.getChannelDefs() != null) {
				for (int i = 0; i < c.getChannelDefs().size(); i++) {
					String id = c.getChannelDefs().get(i).getId();
					if (!StringTool.getIsNull(id)) {
						int aa = Integer.parseInt(id);
						if (aa > max_dev) {
							max_dev = aa;
						}
					}
				}
			}
			if (c.getChannelGroupDefs() != null) {
				for (int i = 0; i < c.getChannelGroupDefs().size(); i++) {
					String id = c.getChannelGroupDefs().get(i).getId();
					if (!StringTool.getIsNull(id)) {
						int aa = Integer.parseInt(id);
						if (aa > max_dev) {
							max_dev = aa;
						}
					}
				}
			}
			for (int i = 0; i < c.getChannelGroupDefs().size(); i++) {
				String id = c.getChannelGroupDefs().get(i).getId();
				if (!StringTool.getIsNull(id)) {
					if (c.getChannelDefs() != null) {
						for (int j = 0; j < c.getChannelDefs().size(); j++) { // 与设备id相同
							if (id.equalsIgnoreCase(c.getChannelDefs().get(j).getId())) {
								int id_k = (max_dev + i + 1);
								c.getChannelGroupDefs().get(i).setId(id_k + "");
								// 引用此控制组的内容 写入该id
								if (c.getAreas() != null) {
									for (int k = 0; k < c.getAreas().size(); k++) {
										if (c.getAreas().get(k).getChannels() != null) {
											for (int l = 0; l < c.getAreas().get(k).getChannels().size(); l++) {
												int cha_ty = c.getAreas().get(k).getChannels().get(l).getChannelType();
												if (id.equalsIgnoreCase(
														c.getAreas().get(k).getChannels().get(l).getChannelId())
														&& cha_ty == 1) { // 控制组
													c.getAreas().get(k).getChannels().get(l).setChannelId(id_k + "");
													break;
												}
											}
										}
									}
								}
								if (c.getScenes() != null) {
									for (int k = 0; k < c.getScenes().size(); k++) {
										if (c.getScenes().get(k).getChannels() != null) {
											for (int l = 0; l < c.getScenes().get(k).getChannels().size(); l++) {
												int cha_ty = c.getScenes().get(k).getChannels().get(l).getChannelType();
												if (id.equalsIgnoreCase(
														c.getScenes().get(k).getChannels().get(l).getChannelId())
														&& cha_ty == 1) { // 控制组
													c.getScenes().get(k).getChannels().get(l).setChannelId(id_k + "");
													break;
												}
											}
										}
									}
								}
								if (c.getControlMatchs() != null) {
									for (int k = 0; k < c.getControlMatchs().size(); k++) {
										ControlMatch cm = c.getControlMatchs().get(k);

										if (cm.getChannelDefItems() != null) {
											for (int l = 0; l < cm.getChannelDefItems().size(); l++) {
												int cha_ty = cm.getChannelDefItems().get(l).getChannelType();
												if (id.equalsIgnoreCase(cm.getChannelDefItems().get(l).getChannelId())
														&& cha_ty == 1) { // 控制组
													cm.getChannelDefItems().get(l).setChannelId(id_k + "");
													break;
												}
											}
										}
									}
								}
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 名称重名逻辑 ，自动加序号
	 * 
	 * @param name
	 * @param j
	 *            0 回路 1 开关 2 区域 3 场景
	 * @param i
	 *            当前序号
	 * @param cfg
	 *            配置内已有名称
	 */
	private String getNames(String name, int j, int i, List<String> cfg) {
		String new_name = name;
		switch (j) {
		case 0:
			boolean isExist = false;
			for (int k = 0; k < cfg.size(); k++) {
				if (new_name.equals(cfg.get(k))) {
					isExist = true;
					break;
				}
			}
			isExist = isExist ? isExist : channelManager.ChannelContainChannelName(new_name);
			if (isExist) {
				new_name = context.getResources().getString(R.string.actuator) + (i + 1);
				new_name = getNames(new_name, j, i + 1, cfg);
			}
			break;
		case 1:
			isExist = false;
			for (int k = 0; k < cfg.size(); k++) {
				if (new_name.equals(cfg.get(k))) {
					isExist = true;
					break;
				}
			}
			isExist = isExist ? isExist : sensorManager.SensorContainSensorName(new_name);
			if (isExist) {
				new_name = context.getResources().getString(R.string.sensor) + (i + 1);
				new_name = getNames(new_name, j, i + 1, cfg);
			}

			break;
		case 2:
			isExist = false;
			for (int k = 0; k < cfg.size(); k++) {
				if (new_name.equals(cfg.get(k))) {
					isExist = true;
					break;
				}
			}
			isExist = isExist ? isExist : areaManager.AreaContainAreaName(new_name);
			if (isExist) {
				new_name = context.getResources().getString(R.string.area) + (i + 1);
				new_name = getNames(new_name, j, i + 1, cfg);
			}
			break;
		case 3:
			isExist = false;
			for (int k = 0; k < cfg.size(); k++) {
				if (new_name.equals(cfg.get(k))) {
					isExist = true;
					break;
				}
			}
			// 如果场景 已存在
			if (!isExist && sceneManager.GetScene(new_name).size() > 0) {
				isExist = true;
			}
			if (isExist) {
				new_name = context.getResources().getString(R.string.act_main_scene) + (i + 1);
				new_name = getNames(new_name, j, i + 1, cfg);
			}
			break;
		}
		return new_name;
	}

	/**
	 * 下载配置的重名处理
	 */
	private void updataConfiguration() {
		if (scnen == null) {
			scnen = new SCNconfigEntity();
		}
		List<SensorDef> ch_defs = configuration.getSensorDefs();
		List<ChannelDef> se_defs = configuration.getChannelDefs();
		List<Scene> s_defs = configuration.getScenes();
		List<Area> a_defs = configuration.getAreas();
		List<ChannelGroupDef> g_defs = configuration.getChannelGroupDefs();
		sensorDefsbuf = new ArrayList<SensorDef>();
		channelDefsbuf = new ArrayList<ChannelDef>();
		sceneListbuf = new ArrayList<Scene>();
		areaListbuf = new ArrayList<Area>();
		channelGroupbuf = new ArrayList<ChannelGroupDef>();
		// 回路名称重名处理 首先与框内无名称重复处理
		List<Channel> channels_exit = channelManager.GetAllChannelsG(); // 所有灯列表
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < se_defs.size(); i++) {
			names.add(se_defs.get(i).getName());
		}

		for (int i = 0; i < se_defs.size(); i++) {
			String dizhi = se_defs.get(i).getAddress();
			boolean renamed = false;
			if (!StringTool.getIsNull(se_defs.get(i).getType())) {
				int leibie = Integer.parseInt(se_defs.get(i).getType(), 16);
				// Channels of type 0x100f, 0x130 or a type SensorType.isBeiguang accepts take the
				// name of the configured sensor with the same address and never go to the buffer.
				if (leibie == 0x100f || leibie == 0x130 || SensorType.isBeiguang(leibie)) {
					// 在开关里面搜索
					for (int j = 0; j < ch_defs.size(); j++) {
						if (!StringTool.getIsNull(dizhi) && dizhi.equalsIgnoreCase(ch_defs.get(j).getAddress())) {
							se_defs.get(i).setName(ch_defs.get(j).getName());
							break;
						}
					}
					renamed = true;
				}
			}

			if (dizhi != null) {
				for (int j = 0; j < channels_exit.size(); j++) {
					if (dizhi.equalsIgnoreCase(channels_exit.get(j).getAddress())) { // 有一样的
						se_defs.get(i).setName(channels_exit.get(j).getName());
						se_defs.get(i).setnameflag = 1;
						renamed = true;
						break;
					}
				}
			}

			if (!renamed) {
				// The id must be numeric; it seeds the number appended when the name has to
				// change.
				int aa = Integer.parseInt(se_defs.get(i).getId());
				names.remove(se_defs.get(i).getName());
				se_defs.get(i).setName(getNames(se_defs.get(i).getName(), 0, aa, names));
				names.add(se_defs.get(i).getName());
				channelDefsbuf.add(se_defs.get(i));
			}
		}

		List<ChannelGroup> cgs = channelGroupManager.GetAllChannelGroups();
		List<String> names_con = new ArrayList<String>();
		for (int i = 0; i < g_defs.size(); i++) {
			names_con.add(g_defs.get(i).getName());
		}
		for (int i = 0; i < g_defs.size(); i++) {
			boolean renamed = false;
			String dizhi = g_defs.get(i).getAddr();

			if (dizhi != null) {
				for (int j = 0; j < cgs.size(); j++) {
					if (dizhi.equalsIgnoreCase(cgs.get(j).getAddress())) { // 有一样的
						g_defs.get(i).setName(cgs.get(j).getName());
						renamed = true;
						break;
					}
				}
			}

			if (!renamed) {
				int aa = Integer.parseInt(g_defs.get(i).getId());
				names_con.remove(g_defs.get(i).getName());
				g_defs.get(i).setName(getNames(g_defs.get(i).getName(), 1, aa, names_con));
				names_con.add(g_defs.get(i).getName());
				channelGroupbuf.add(g_defs.get(i));
			}
		}

		// 开关名称重名处理 首先与框内无名称重复处理
		List<Sensor> sensors_exit = sensorManager.GetNotContainTimeSensor(); // 所有开关列表
		List<String> names_se = new ArrayList<String>();
		for (int i = 0; i < ch_defs.size(); i++) {
			names_se.add(ch_defs.get(i).getName());
		}
		for (int i = 0; i < ch_defs.size(); i++) { // 检查到重名
			String dizhi = ch_defs.get(i).getAddress();
			boolean renamed = false;
			if (!StringTool.getIsNull(ch_defs.get(i).getType())) {
				int leibie = Integer.parseInt(ch_defs.get(i).getType(), 16);
				// Sensors of type 0x100f take the name of the configured channel with the same
				// address and are treated as already named.
				if (leibie == 0x100f) { // 多路开关
					// 在设备里面搜索
					for (int j = 0; j < se_defs.size(); j++) {
						if (!StringTool.getIsNull(dizhi) && dizhi.equalsIgnoreCase(se_defs.get(j).getAddress())) {
							ch_defs.get(i).setName(se_defs.get(j).getName());
							break;
						}
					}
					renamed = true;
				}
			}

			if (dizhi != null) {
				if (!renamed) {
					for (int j = 0; j < sensors_exit.size(); j++) {
						if (dizhi.equalsIgnoreCase(sensors_exit.get(j).getAddress())) { // 有一样的

							// The stored name is written to the entry in scnen.analyticalSensor
							// under this address.
							scnen.analyticalSensor.get(dizhi).setName(sensors_exit.get(j).getName());
							scnen.analyticalSensor.get(dizhi).setnameflag = 1;
							renamed = true;
							break;
						}
					}
				}
			}

			if (!renamed) {
				int aa = Integer.parseInt(ch_defs.get(i).getId());
				names_se.remove(ch_defs.get(i).getName());
				ch_defs.get(i).setName(getNames(ch_defs.get(i).getName(), 1, aa, names_se));
				names_se.add(ch_defs.get(i).getName());
				sensorDefsbuf.add(ch_defs.get(i));
			}
		}
		// 场景名称重名处理 首先与框内无名称重复处理
		List<com.belvira.icontrol.entities.Scene> allscense = sceneManager.GetScenes(); // 所有场景列表
		List<String> names_sce = new ArrayList<String>();
		for (int i = 0; i < s_defs.size(); i++) {
			names_sce.add(s_defs.get(i).getName());
		}
		for (int i = 0; i < s_defs.size(); i++) {
			boolean renamed = false;
			List<ChannelDefItem> channels = s_defs.get(i).getChannels();

			// A configured scene matches a stored one by equal id and then either the same number
			// of channel items or the same addr, ignoring case.
			for (int j = 0; j < allscense.size(); j++) {
				if (s_defs.get(i).getId() != null
						&& s_defs.get(i).getId().equalsIgnoreCase("" + allscense.get(j).getId())) {
					if (channels.size() == allscense.get(j).getSceneChannelItems().size()) {
						s_defs.get(i).setName(allscense.get(j).getName());
						s_defs.get(i).setnameflag = 1;
						renamed = true;
						break;
					} else if (s_defs.get(i).getAddr() != null
							&& s_defs.get(i).getAddr().equalsIgnoreCase(allscense.get(j).getAddr())) {
						s_defs.get(i).setName(allscense.get(j).getName());
						s_defs.get(i).setnameflag = 1;
						renamed = true;
						break;
					}
				}
			}

			if (!renamed) {
				int aa = Integer.parseInt(s_defs.get(i).getId());
				names_sce.remove(s_defs.get(i).getName());
				s_defs.get(i).setName(getNames(s_defs.get(i).getName(), 3, aa, names_sce));
				names_sce.add(s_defs.get(i).getName());
				sceneListbuf.add(s_defs.get(i));
			}
		}

		// 区域名称重名处理 首先与框内无名称重复处理
		List<com.belvira.icontrol.entities.Area> allarea = areaManager.GetAllAreas(); // 所有区域列表
		List<String> names_ar = new ArrayList<String>();
		for (int i = 0; i < a_defs.size(); i++) {
			names_ar.add(a_defs.get(i).getName());
		}
		for (int i = 0; i < a_defs.size(); i++) {
			boolean renamed = false;
			List<ChannelDefItem> channels = a_defs.get(i).getChannels();

			// Areas match like scenes, by equal area id and then the same number of channel items
			// or the same addr.
			for (int j = 0; j < allarea.size(); j++) {
				if (a_defs.get(i).getId() != null
						&& a_defs.get(i).getId().equalsIgnoreCase("" + allarea.get(j).getAreaId())) {
					if (channels.size() == allarea.get(j).getChannelItems().size()) {
						a_defs.get(i).setName(allarea.get(j).getName());
						a_defs.get(i).setnameflag = 1;
						renamed = true;
						break;
					} else if (a_defs.get(i).getAddr() != null
							&& a_defs.get(i).getAddr().equalsIgnoreCase(allarea.get(j).getAddr())) {
						a_defs.get(i).setName(allarea.get(j).getName());
						a_defs.get(i).setnameflag = 1;
						renamed = true;
						break;
					}
				}
			}

			DebugLog.E_Z(a_defs.get(i).getName() + "--区域renamed-" + renamed);
			if (!renamed) {
				int aa = Integer.parseInt(a_defs.get(i).getId());
				names_ar.remove(a_defs.get(i).getName());
				a_defs.get(i).setName(getNames(a_defs.get(i).getName(), 2, aa, names_ar));
				names_ar.add(a_defs.get(i).getName());
				areaListbuf.add(a_defs.get(i));
			}
		}
	}

	/**
	 * 校验网关中的服务器配置是否与本地一致
	 */
	private boolean jiaoyanFupeizhi(YunbaIo io) {
		boolean f = false;
		String Serverdata = ConfigManager.GetServerdata();
		String WIFIdata = ConfigManager.GetWIFIdata();
		if (io != null) {
			DebugLog.E_Z("=1==" + Serverdata);
			DebugLog.E_Z("=2==" + io.serverdata);
			DebugLog.E_Z("=3==" + WIFIdata);
			DebugLog.E_Z("=4==" + io.wifidata);
			if (Serverdata != null && io.serverdata != null && Serverdata.equals(io.serverdata)) {
				DebugLog.E_Z("Serverdata is T");
				f = true;
			}
			if (f && WIFIdata != null && io.wifidata != null && WIFIdata.equals(io.wifidata)) {
				DebugLog.E_Z("WIFIdata is T");
			}
		}
		return f;
	}

	/**
	 * Entry point for a configuration that is already parsed: it skips the packet read and goes
	 * straight to showTishi, using whatever booDownload the last send left (true for a new
	 * instance).
	 */
	public void jiexipeizhiWangguanPeizhi(SCNconfigEntity scnen) {
		this.scnen = scnen;
		showTishi();
	}

	/**
	 * enFail when an overwrite choice is cancelled, enPeizhichaxun with 1 when a query finds no
	 * differences and 2 when it shows them, enxiazai and enChufaxitong from the difference dialog,
	 * and enSuccess when the conflict chain ends or is cancelled.
	 */
	public interface enXiazaiPeizhiListener {
		/**
		 * 取消覆盖
		 */
		public void enFail();

		/**
		 * 配制查询结果
		 */
		public void enPeizhichaxun(String adder, int bu);

		/**
		 * 重新下载配制
		 */
		public void enxiazai();

		/**
		 * 重新触发回路
		 */
		public void enChufaxitong(String adderss);

		/**
		 * 配置处理结束
		 */
		public void enSuccess();
	}
}
