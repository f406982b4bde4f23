/*
 * Plain holder of five string fields for one blocking parameter; each getter returns whatever its
 * setter last stored, or null if it was never set, with no parsing of delay or the state strings.
 */
package com.belvira.icontrol.xmlentities;

/**
 * Blocking参数内部属性
 */
public class BlockingParameter {
	private String eventlogicId;
	private String states;
	private String delay;
    private String paramId;
    /**
     * Kept apart from states and set only through its own setter.
     */
    private String states2;

    public String getStates2() {
        return states2;
    }

    public void setStates2(String states2) {
        this.states2 = states2;
    }

    public String getEventlogicId() {
        return eventlogicId;
    }

    public void setEventlogicId(String eventlogicId) {
        this.eventlogicId = eventlogicId;
    }

    public String getParamId() {
        return paramId;
    }

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }

    public String getStates() {
        return states;
    }

    public void setStates(String states) {
        this.states = states;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }
}
