/*
 * Groups the three kinds of HongwaiItemEntity lists into one value: library entries, key entries
 * and per-position custom entries. TouchuanUtil turns it into a config map, or builds it from
 * query data.
 */
package com.belvira.tuisong.uihongwaiyingshe.entity;

import java.util.List;

public class HongwaiYingsheEntity {
	
   private  List<HongwaiItemEntity> makuList;
   private 	List<HongwaiItemEntity>makuAnjianList;
   /**
    * Holds the position entries, each with a Position and a hex Mapping_Button_code.
    */
   private 	List<HongwaiItemEntity>zidingyiList;

	public List<HongwaiItemEntity> getMakuList() {
		return makuList;
	}

	public void setMakuList(List<HongwaiItemEntity> makuList) {
		this.makuList = makuList;
	}

	public List<HongwaiItemEntity> getMakuAnjianList() {
		return makuAnjianList;
	}

	public void setMakuAnjianList(List<HongwaiItemEntity> makuAnjianList) {
		this.makuAnjianList = makuAnjianList;
	}

	public List<HongwaiItemEntity> getZidingyiList() {
		return zidingyiList;
	}

	public void setZidingyiList(List<HongwaiItemEntity> zidingyiList) {
		this.zidingyiList = zidingyiList;
	}

}
