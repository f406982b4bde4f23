/*
 * Pairs a blocking match id with a sensor id, both held as boxed Integers.
 */
package com.belvira.icontrol.entities;

/**
 * 阻止事件源id
 */

public class BlockingSensor {
    /**
     *阻止事件源id
     */
    private Integer blockingMatchId;
    /**
     *传感器id
     */
    private Integer sensorId;

    /**
     * Both fields start as null, and unboxing an unset value to int throws a NullPointerException.
     */
    public Integer getBlockingMatchId() {
        return blockingMatchId;
    }

    public void setBlockingMatchId(Integer blockingMatchId) {
        this.blockingMatchId = blockingMatchId;
    }

    public Integer getSensorId() {
        return sensorId;
    }

    public void setSensorId(Integer sensorId) {
        this.sensorId = sensorId;
    }
}
