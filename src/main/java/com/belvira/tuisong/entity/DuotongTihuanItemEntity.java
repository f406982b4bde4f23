/*
 * Pairs a Channel with two passage strings, passage and newPassage, as plain fields with getters
 * and setters. No code here compares the two strings or applies newPassage to the channel.
 */
package com.belvira.tuisong.entity;

import com.belvira.icontrol.entities.Channel;

public class DuotongTihuanItemEntity {
     private Channel channel;
     private String passage;
     private String newPassage;

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public String getPassage() {
        return passage;
    }

    public void setPassage(String passage) {
        this.passage = passage;
    }

    public String getNewPassage() {
        return newPassage;
    }

    public void setNewPassage(String newPassage) {
        this.newPassage = newPassage;
    }
}
