/*
 * Data holder for a server template, with a nullable Integer id, a name, and a creation time that
 * only has a setter.
 */
package com.belvira.tuisong.uimubanxiangmu.entity;

/**
 * 服务器上的一个模板项目；templateid 为 null 表示还没上传过
 */
public class Template {
	private Integer templateid;
	private String name;
	private String createtime;

	public Integer getTemplateid() {
		return templateid;
	}

	public void setTemplateid(Integer templateid) {
		this.templateid = templateid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
