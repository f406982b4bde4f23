/*
 * Pairs a blocking match id with a channel id, both kept as strings. The plain getters and setters
 * do no validation, and unset fields are null.
 */
package com.belvira.icontrol.entities;

/**
 * 阻止事件源通道表
 *
 */
public class BlockingChannelItem {
    /**
     *阻止事件源id
     *
     */
    private String blockingMatchId;
    /**
     *通道id
     *
     */
    private String channelId;

    public String getBlockingMatchId() {
        return blockingMatchId;
    }

    public void setBlockingMatchId(String blockingMatchId) {
        this.blockingMatchId = blockingMatchId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
