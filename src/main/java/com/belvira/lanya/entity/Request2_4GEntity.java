/*
 * Holds one command message: network and source ids, a command code, a target id, packet
 * numbering, a data string with its CRC, and several string fields for result and configuration.
 * toString prints most fields but not Offset, Config_type, Channel or Init_state.
 */
package com.belvira.lanya.entity;

public class Request2_4GEntity {
    private String NetID;
    private String SourceID;
    private int Cmd;
    private String TargetID;
    private int Identifier;
    /**
     * Both packet numbers are only stored; nothing here keeps Curr_pktnum within Total_pktnum.
     */
    private int Total_pktnum;
    private int Curr_pktnum;
    private String Data;
    /**
     * CRC is stored as given; nothing here computes it or checks it against Data.
     */
    private int CRC;
    private String PacketControl;
    private int Offset;
    private String result;
    private String Config_type;
    private String Channel;
    /**
     * Init_state has no getter or setter, so callers read and write it directly.
     */
    public String Init_state;
public String getData() {
    return Data;
}

    public void setData(String data) {
        this.Data = data;
    }

    public int getCRC() {
        return CRC;
    }

    public void setCRC(int CRC) {
        this.CRC = CRC;
    }

    public int getIdentifier() {
        return Identifier;
    }

    public void setIdentifier(int identifier) {
        Identifier = identifier;
    }

    public String getPacketControl() {
        return PacketControl;
    }

    public void setPacketControl(String packetControl) {
        PacketControl = packetControl;
    }


/**
 * Sets only the command code and fills NetID with "FF" and SourceID with "FFFFFFFF". Every other
 * field keeps its Java default, null for strings and 0 for ints, until a setter runs.
 */
public Request2_4GEntity(int cmd){
    Cmd=cmd;
    NetID = "FF";
    SourceID = "FFFFFFFF";
}
    public String getNetID() {
        return NetID;
    }

    public void setNetID(String netID) {
        this.NetID = netID;
    }

    public String getSourceID() {
        return SourceID;
    }

    public void setSourceID(String sourceID) {
        this.SourceID = sourceID;
    }

    public int getCmd() {
        return Cmd;
    }

    public void setCmd(int cmd) {
        this.Cmd = cmd;
    }

    public String getTargetID() {
        return TargetID;
    }

    public void setTargetID(String targetID) {
        this.TargetID = targetID;
    }

    public int getTotal_pktnum() {
        return Total_pktnum;
    }

    public void setTotal_pktnum(int total_pktnum) {
        this.Total_pktnum = total_pktnum;
    }

    public int getCurr_pktnum() {
        return Curr_pktnum;
    }

    public void setCurr_pktnum(int curr_pktnum) {
        this.Curr_pktnum = curr_pktnum;
    }



    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getConfig_type() {
        return Config_type;
    }

    public void setConfig_type(String config_type) {
        Config_type = config_type;
    }

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public int getOffset() {
        return Offset;
    }

    public void setOffset(int offset) {
        Offset = offset;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so null string fields print as the text null.
        return "Request2_4GEntity{" +
                "NetID='" + NetID + '\'' +
                ", SourceID='" + SourceID + '\'' +
                ", Cmd=" + Cmd +
                ", TargetID='" + TargetID + '\'' +
                ", Total_pktnum=" + Total_pktnum +
                ", Curr_pktnum=" + Curr_pktnum +
                ", Data='" + Data + '\'' +
                ", CRC=" + CRC +
                ", Identifier=" + Identifier +
                ", PacketControl='" + PacketControl + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
