/*
 * Builds and reads the "0002" gateway configuration by wrapping the SCN 2.0 configuration from
 * GatewaySCN20PeizhiUtil. To write, getbyte strips the "0001" header and checksum from the 2.0
 * output, and zuhe re-wraps the blocks with the new header and the side block from ConfigManager;
 * getbyteByFu sends the side block alone. To read, the rest is rebuilt as a "0001" configuration
 * and parsed by GatewaySCN20PeizhiUtil. cfgver and the WiFi and server settings are then added
 * before ReadSCNconfigListener is called.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.listener.TuisongFupeizhiListener;
import com.belvira.listener.TuisongZongjieListener;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.SCNconfigEntity;
import com.belvira.tuisong.listener.ReadSCNconfigListener;
import com.belvira.tuisong.showtools.ShowView;
import com.belvira.view.tianjiachangyong_dialog_view;

/**
 * "0002" 版网关配置：在 SCN 2.0 配置（GatewaySCN20PeizhiUtil）前面加了副配置块（WiFi 和服务器）。
 * <pre>
 * 长度 4B | "0002" | cfgver 4B | "04" 副配置（长度 4B + WiFi 块 + 服务器块）| "01" 列表 ... 同 "0001" 版 | 校验 2B
 * </pre>
 * 只推副配置时，"04" 块后面什么都没有。
 */
public class SCNConfigNewUtil {
	private static final String FU_BIAOJI = "04";
	private static final String KONG_KUAI = "000400000000"; // 没有 WiFi 或服务器数据时的空块
	private Context context;
	private ReadSCNconfigListener readSCNconfigListener;

	public SCNConfigNewUtil(Context context) {
		this.context = context;
	}

	public void setReadSCNconfigListener(ReadSCNconfigListener readSCNconfigListener) {
		this.readSCNconfigListener = readSCNconfigListener;
	}

	/**
	 * 副配置块：长度 4B + WiFi 块 + 服务器块
	 */
	private String getFuKuai() {
		String wifi = ConfigManager.GetWIFIdata();
		// Stored data of 4 hex characters or fewer holds at most a length field, so it is replaced
		// by the empty block.
		if (wifi == null || wifi.length() <= 4) {
			wifi = KONG_KUAI;
		}
		String servers = ConfigManager.GetServerdata();
		if (servers == null || servers.length() <= 4) {
			servers = KONG_KUAI;
		}
		String fu = wifi + servers;
		// This 4-byte length counts only the WiFi and server blocks; for example, 24 hex
		// characters give 12 bytes, written "0000000c" and uppercased when converted to bytes.
		return TouchuanUtil.puJianchaNum(Integer.toHexString(fu.length() / 2), 8) + fu;
	}

	private byte[] zuhe(String houmian) {
		StringBuilder sb = new StringBuilder();
		sb.append("0002");
		// cfgver is padded or trimmed to 4 bytes.
		sb.append(TouchuanUtil.puJianchaNum(ConfigManager.GetVersion(), 8));
		sb.append(FU_BIAOJI);
		sb.append(getFuKuai());
		sb.append(houmian);
		// The length counts bytes from "0002" to the end of houmian, not itself or the checksum.
		// The checksum then covers the length as well.
		String pei = TouchuanUtil.puJianchaNum(Integer.toHexString(sb.length() / 2), 8) + sb.toString();
		pei = pei + TouchuanUtil.bytesToHexString(TouchuanUtil.jiaoYan(TouchuanUtil.hexStringToBytes(pei)));
		return TouchuanUtil.hexStringToBytes(pei);
	}

	/**
	 * 完整配置
	 */
	public byte[] getbyte() {
		// The 2.0 text starts with 8 characters of length, 4 of "0001" and 8 of cfgver, and ends
		// with 4 of checksum. These 20 leading and 4 trailing characters are dropped before
		// re-wrapping; for example, a 100-character text keeps characters 20 to 95.
		String pei20 = new GatewaySCN20PeizhiUtil(context).getPeizhi();
		// 去掉 SCN 2.0 配置的长度、"0001"、cfgver 和末尾校验，只留 "01" 开始的各块
		String kuai = pei20.substring(8 + 4 + 8, pei20.length() - 4);
		return zuhe(kuai);
	}

	/**
	 * 只有副配置
	 */
	public byte[] getbyteByFu() {
		// The "04" marker and the side block are still written, with nothing after them.
		return zuhe("");
	}

	/**
	 * 解析完整的 "0002" 版配置（不带末尾校验）
	 */
	public void analyticalConfiguration(String peizhi) {
		// Skips 8 characters of length and 4 of "0002".
		int pos = 8 + 4;
		String cfgver = TouchuanUtil.mySubstring(peizhi, pos, 8);
		// Steps over cfgver and the 2-character "04" marker to reach the side block's length.
		pos += 8 + 2;
		String fuLen = TouchuanUtil.mySubstring(peizhi, pos, 8);
		// The length is in bytes, so "00000010" means 32 hex characters follow. A missing length
		// reads as 0.
		int len = StringTool.getIsNull(fuLen) ? 0 : Integer.parseInt(fuLen, 16) * 2;
		String fu = TouchuanUtil.mySubstring(peizhi, pos + 8, len);
		pos += 8 + len;
		// 余下的部分拼成 "0001" 版交给 GatewaySCN20PeizhiUtil
		String body = "0001" + cfgver + TouchuanUtil.mySubstring(peizhi, pos, peizhi.length() - pos);
		// The rebuilt "0001" text gets a fresh length and checksum because jiexiPeizhi expects
		// both. The checksum here is computed locally, not taken from the gateway.
		String pei20 = TouchuanUtil.puJianchaNum(Integer.toHexString(body.length() / 2), 8) + body;
		pei20 = pei20 + TouchuanUtil.bytesToHexString(TouchuanUtil.jiaoYan(TouchuanUtil.hexStringToBytes(pei20)));
		SCNconfigEntity scnconfigEntity = new GatewaySCN20PeizhiUtil(context).jiexiPeizhi(pei20);
		// The 2.0 parser does not read the side block, so cfgver and yunbaIo are set after it
		// returns.
		scnconfigEntity.cfgver = cfgver;
		scnconfigEntity.yunbaIo = new TouchuanUtil().jiexiWifiandpeizhi(fu);
		if (readSCNconfigListener != null) {
			readSCNconfigListener.ReadSCNconfig(scnconfigEntity);
		}
	}

	/**
	 * 只解析副配置（不带末尾校验），结果只有 cfgver 和 yunbaIo
	 */
	public void analyticalConfigurationByFu(String peizhi) {
		int pos = 8 + 4;
		// On this path the entity carries no list or block data, only cfgver and yunbaIo.
		SCNconfigEntity scnconfigEntity = new SCNconfigEntity();
		scnconfigEntity.cfgver = TouchuanUtil.mySubstring(peizhi, pos, 8);
		pos += 8 + 2;
		String fuLen = TouchuanUtil.mySubstring(peizhi, pos, 8);
		int len = StringTool.getIsNull(fuLen) ? 0 : Integer.parseInt(fuLen, 16) * 2;
		scnconfigEntity.yunbaIo = new TouchuanUtil().jiexiWifiandpeizhi(TouchuanUtil.mySubstring(peizhi, pos + 8, len));
		if (readSCNconfigListener != null) {
			readSCNconfigListener.ReadSCNconfig(scnconfigEntity);
		}
	}

	/**
	 * 询问是否把副配置推送到网关；确定时推送，推送结束或取消都回调 tuisongWancheng（是否推送了）
	 */
	public static void tishiTuisongFuPeizhi(final Context context, final TuisongFupeizhiListener listener) {
		final ShowView showView = new ShowView(context);
		tianjiachangyong_dialog_view view = new tianjiachangyong_dialog_view(context,
				context.getString(R.string.tishi_tuisong_fupeizhi), 6);
		view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
			@Override
			public void queding() {
				if (showView.dlg != null) {
					showView.dlg.dismiss();
				}
				TuisongNew tuisongNew = new TuisongNew(context);
				// Marks this push as the side configuration only; the overall result comes back as
				// isTuisong.
				tuisongNew.setTuisongFupeizhi(true);
				tuisongNew.setTuisongZongjieListener(new TuisongZongjieListener() {
					@Override
					public void TuisongZongjie(boolean isTuisong) {
						if (listener != null) {
							listener.tuisongWancheng(isTuisong);
						}
					}
				});
				tuisongNew.send();
			}

			@Override
			public void quxiao() {
				if (showView.dlg != null) {
					showView.dlg.dismiss();
				}
				if (listener != null) {
					// Cancelling counts as not pushed.
					listener.tuisongWancheng(false);
				}
			}
		});
		showView.showDialog(view);
	}
}
