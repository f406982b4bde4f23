/*
 * Plain serializable record for one s_entry row, with one field per table column. It is either
 * built empty and filled through setters while XML is parsed, or built through the seven-argument
 * constructor, which leaves Spare1 and Spare2 null. toString writes every field for log output.
 */
package com.belvira.Yuyin.entity;

import java.io.Serializable;

public class Entrys implements Serializable {

	//该词条在数据库中的ID	
	private int EntryId;
	//词条的名称	
	private String Name;
	private int Myid;
	/**
	 * The XML parser makes this negative for entries with state FC or FD; isopen compares Myid
	 * with its absolute value.
	 */
	private int Groupid;
	/**
	 * Key code string; setAnjianEntities uses it as the single key code of a child entry.
	 */
	private String param;
	//词条的开关状态
	private boolean isopen;
	//版本号 
	private String version;
	//备用字段
	private String Spare1;
	//备用字段
	private String Spare2;
	
	
	public int getEntryId() {
		return EntryId;
	}
	public void setEntryId(int entryId) {
		EntryId = entryId;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public int getMyid() {
		return Myid;
	}
	public void setMyid(int myid) {
		Myid = myid;
	}
	public int getGroupid() {
		return Groupid;
	}
	public void setGroupid(int groupid) {
		Groupid = groupid;
	}
	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}
	public boolean isIsopen() {
		return isopen;
	}
	public void setIsopen(boolean isopen) {
		this.isopen = isopen;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}

	public String getSpare1() {
		return Spare1;
	}
	public void setSpare1(String spare1) {
		Spare1 = spare1;
	}
	
	public String getSpare2() {
		return Spare2;
	}
	public void setSpare2(String spare2) {
		Spare2 = spare2;
	}
	//构造函数 
	public Entrys(int id, String name, int myid, int groupid, String param,
			boolean isopen, String version) {
		super();
		// The id argument fills EntryId, the table's primary key, not Myid.
		EntryId = id;
		Name = name;
		Myid = myid;
		Groupid = groupid;
		this.param = param;
		this.isopen = isopen;
		this.version = version;
	} 
	
	public Entrys() {
		super();
	}
	@Override
	public String toString() {
		return "Entrys{EntryId=" + EntryId + ", Name='" + Name + "', Myid="
				+ Myid + ", Groupid=" + Groupid + ", param='" + param
				+ "', isopen=" + isopen + ", version='" + version + "', Spare1='"
				+ Spare1 + "', Spare2='" + Spare2 + "'}";
	}


	
	 
}
