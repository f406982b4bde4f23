/*
 * Mutable container for one configuration: version and namespace strings plus separate lists of
 * areas, scenes, channels, sensors, controllers, SMS definitions, templates, blocking matches and
 * several entity types from the tuisong package. Every field has a getter and setter that store
 * and return the same reference, with no copying, validation or defaults, so each list is null
 * until its setter runs, and changes made through a returned list show up in this object.
 */
package com.belvira.icontrol.xmlentities;

import com.belvira.icontrol.entities.Blocking;
import com.belvira.tuisong.entity.BeiguangZhuangtaiEntity;
import com.belvira.tuisong.entity.ConModelEntity;
import com.belvira.tuisong.entity.HongwaiMakuSQLEntity;
import com.belvira.tuisong.entity.HongwaiYingsheSQLEntity;
import com.belvira.tuisong.entity.hongwai;

import java.util.List;

public class Configuration {
	private String version;
	private String namespace;

	/**
	 * The four tuisong entity lists are carried alongside the other lists with the same accessor
	 * pattern.
	 */
	private List<HongwaiYingsheSQLEntity>hongwaiYingsheSQLEntities;
	private List<HongwaiMakuSQLEntity>hongwaiMakuSQLEntities;
	private List<ConModelEntity>conModelEntities;
	private List<BeiguangZhuangtaiEntity>beiguangZhuangtaiEntities;

	/**
	 * areas and ctareas hold the same Area type but are set and read independently.
	 */
	private List<Area> areas;
	private List<Area> ctareas;
	private List<Scene> scenes;
	private List<ControlMatch> controlMatchs;
	private List<ChannelGroupDef> channelGroupDefs;
	private List<ChannelDef> channelDefs;
	private List<SensorDef> sensorDefs;
	private List<DoorSenserDef> doorDefs;



	private List<ControllerDef> controllerDefs;
	
	/**
	 * The three SMS lists sit side by side; this class keeps no link between a definition and its
	 * content or receivers.
	 */
	private List<SmsDef> smsDefs;
	private List<SmsContentDef> smsContentDefs;
	private List<SmsReceiverDef> smsReceiverDefs;
    private List<ChannelTemplates> channelTemplates;
    /**
     * Holds Blocking from the entities package, not an xmlentities type like most lists here.
     */
    private List<Blocking> blockingMatchs;

    /**
     * Getters return the stored list itself, so a caller can add to it without calling a setter.
     */
    public List<HongwaiYingsheSQLEntity> getHongwaiYingsheSQLEntities() {
        return hongwaiYingsheSQLEntities;
    }

    public void setHongwaiYingsheSQLEntities(List<HongwaiYingsheSQLEntity> hongwaiYingsheSQLEntities) {
        this.hongwaiYingsheSQLEntities = hongwaiYingsheSQLEntities;
    }

    public List<HongwaiMakuSQLEntity> getHongwaiMakuSQLEntities() {
        return hongwaiMakuSQLEntities;
    }

    public void setHongwaiMakuSQLEntities(List<HongwaiMakuSQLEntity> hongwaiMakuSQLEntities) {
        this.hongwaiMakuSQLEntities = hongwaiMakuSQLEntities;
    }

    public List<ConModelEntity> getConModelEntities() {
        return conModelEntities;
    }

    public void setConModelEntities(List<ConModelEntity> conModelEntities) {
        this.conModelEntities = conModelEntities;
    }

    public List<BeiguangZhuangtaiEntity> getBeiguangZhuangtaiEntities() {
        return beiguangZhuangtaiEntities;
    }

    public void setBeiguangZhuangtaiEntities(List<BeiguangZhuangtaiEntity> beiguangZhuangtaiEntities) {
        this.beiguangZhuangtaiEntities = beiguangZhuangtaiEntities;
    }

    /**
     * Returns the list given to setCtareas, never the one in areas.
     */
    public List<Area> getCtareas() {
		return ctareas;
	}

	public void setCtareas(List<Area> ctareas) {
		this.ctareas = ctareas;
	}

	public List<DoorSenserDef> getDoorDefs() {
		return doorDefs;
	}
	public void setDoorDefs(List<DoorSenserDef> doorDefs) {
		this.doorDefs = doorDefs;
	}
	public List<SensorDef> getSensorDefs() {
		return sensorDefs;
	}
	public void setSensorDefs(List<SensorDef> sensorDefs) {
		this.sensorDefs = sensorDefs;
	}
	public List<ChannelDef> getChannelDefs() {
		return channelDefs;
	}
	public void setChannelDefs(List<ChannelDef> channelDefs) {
		this.channelDefs = channelDefs;
	}
	public List<ChannelGroupDef> getChannelGroupDefs() {
		return channelGroupDefs;
	}
	public void setChannelGroupDefs(List<ChannelGroupDef> channelGroupDefs) {
		this.channelGroupDefs = channelGroupDefs;
	}
	public List<ControlMatch> getControlMatchs() {
		return controlMatchs;
	}
	public void setControlMatchs(List<ControlMatch> controlMatchs) {
		this.controlMatchs = controlMatchs;
	}
	public List<Scene> getScenes() {
		return scenes;
	}
	public void setScenes(List<Scene> scenes) {
		this.scenes = scenes;
	}
	public List<Area> getAreas() {
		return areas;
	}
	public void setAreas(List<Area> areas) {
		this.areas = areas;
	}
	/**
	 * version and namespace are stored as plain strings and never parsed or checked here.
	 */
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getNamespace() {
		return namespace;
	}
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
	public List<ControllerDef> getControllerDefs() {
		return controllerDefs;
	}
	public void setControllerDefs(List<ControllerDef> controllerDefs) {
		this.controllerDefs = controllerDefs;
	}
	public List<SmsDef> getSmsDefs() {
		return smsDefs;
	}
	public void setSmsDefs(List<SmsDef> smsDefs) {
		this.smsDefs = smsDefs;
	}
	public List<SmsContentDef> getSmsContentDefs() {
		return smsContentDefs;
	}
	public void setSmsContentDefs(List<SmsContentDef> smsContentDefs) {
		this.smsContentDefs = smsContentDefs;
	}
	public List<SmsReceiverDef> getSmsReceiverDefs() {
		return smsReceiverDefs;
	}
	public void setSmsReceiverDefs(List<SmsReceiverDef> smsReceiverDefs) {
		this.smsReceiverDefs = smsReceiverDefs;
	}

    public List<ChannelTemplates> getChannelTemplates() {
        return channelTemplates;
    }

    public void setChannelTemplates(List<ChannelTemplates> channelTemplates) {
        this.channelTemplates = channelTemplates;
    }

    public List<Blocking> getBlockingMatchs() {
        return blockingMatchs;
    }

    public void setBlockingMatchs(List<Blocking> blockingMatchs) {
        this.blockingMatchs = blockingMatchs;
    }

	/**
	 * Declared after the other accessors but handled the same way: null until setHongwai_entities
	 * is called.
	 */
	private List<hongwai> hongwai_entities;

	public List<hongwai> getHongwai_entities() {
		return hongwai_entities;
	}

	public void setHongwai_entities(List<hongwai> hongwai_entities) {
		this.hongwai_entities = hongwai_entities;
	}
}
