/*
 * Groups values under short keys (GW, VS, MC, AC, flag and time) with accessors, alongside public
 * fields: a delay, three boolean flags, lists of ConModelItemEntity and ConModelTiaojianEntity,
 * and an AddParam string. Nothing here fills or links these fields, and the lists stay null until
 * assigned.
 */
package com.belvira.icontrol.jsonentities;

import com.belvira.tuisong.entity.ConModelItemEntity;
import com.belvira.tuisong.entity.ConModelTiaojianEntity;

import java.util.Arrays;
import java.util.List;

public class UnidentifiedEntity {
	private int flag;
	private int time;
	private String GW;
	private String VS;
	private String MC;
	private String[] AC;
	public int Read_delay;
	public boolean isVS;
	public boolean isMC;
	public boolean istime;
	public List<ConModelItemEntity> Clist;
	public List<ConModelItemEntity> MClist;
	public List<ConModelItemEntity> AClist;
	public List<ConModelItemEntity> Slist;

	public List<ConModelTiaojianEntity> Tlist;
	public List<ConModelTiaojianEntity> CFlist;
	public String AddParam;
	
	public String getGW() {
		return GW;
	}

	public void setGW(String gW) {
		GW = gW;
	}

	
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public String getVS() {
		return VS;
	}
	public void setVS(String vS) {
		VS = vS;
	}
	public String getMC() {
		return MC;
	}
	public void setMC(String mC) {
		MC = mC;
	}
	public String[] getAC() {
		return AC;
	}
	public void setAC(String[] aC) {
		AC = aC;
	}
	/**
	 * Prints only GW, flag, time, VS, MC, AC and AClist, leaving the other public fields out. For
	 * a null AC, Arrays.toString gives "null" instead of throwing.
	 */
	@Override
	public String toString() {
		return "UnidentifiedEntity{GW='" + GW + "', flag=" + flag + ", time=" + time + ", VS='" + VS + "', MC='" + MC
				+ "', AC=" + Arrays.toString(AC) + ", AClist=" + AClist + "}";
	}
	
}
