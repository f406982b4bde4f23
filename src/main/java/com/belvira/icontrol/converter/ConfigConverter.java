/*
 * Stores an update package's version number through the static ConfigManager, logging any failure
 * instead of throwing it.
 */
package com.belvira.icontrol.converter;

import android.content.Context;
import android.util.Log;

import com.belvira.icontrol.businesslogic.ConfigManager;

public class ConfigConverter {

	private Context context = null;
	
	public ConfigConverter(Context _context){
		context = _context;
	}
	
	/**
	 * 将更新包的升级版本信息写入Database
	 */
	public void XmlToDatabase(String m_versionNo){
		try {
			ConfigManager.UpdateVersion(m_versionNo);
		} catch (Exception e) {
			Log.v("DB", "写入Xml version出错 > " + e.getMessage());
		}
	}
}
