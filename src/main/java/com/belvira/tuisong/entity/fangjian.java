/*
 * Holds one room record, tying a local row to its room id on the server and its project. It also
 * records the room's configuration file both as a remote url and as a local path. The local and
 * server versions are kept side by side as text so callers can compare them. The accessors do no
 * parsing or checks.
 */
package com.belvira.tuisong.entity;

/**
 * 房间（t_fangjian 表的一行）
 */
public class fangjian {
	private int id;
	private String name; // 名称
	private String houseid; // 服务器上的房间id
	private String xiangmuid; // 所属项目
	private String url; // 配置文件地址
	private String version; // 本地版本
	private String servers_version; // 服务器版本
	private String datetime; // 时间
	private String path; // 本地配置文件路径
	private int flag;
	/**
	 * Public and without a getter or setter, unlike the other fields, so callers read and write it
	 * directly.
	 */
	public String message; // 上传失败时服务器返回的信息

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHouseid() {
		return houseid;
	}

	public void setHouseid(String houseid) {
		this.houseid = houseid;
	}

	public String getXiangmuid() {
		return xiangmuid;
	}

	public void setXiangmuid(String xiangmuid) {
		this.xiangmuid = xiangmuid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getServers_version() {
		return servers_version;
	}

	public void setServers_version(String servers_version) {
		this.servers_version = servers_version;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}
