/*
 * One item row of a control model: ids, an address, a param string and three spare strings, each
 * with a getter and setter. ConModelEntity.setZengqaingSensors treats an item as a sensor entry
 * when StringTool.getIsNull(param) is false. It may then fill Spare1 with a sensor address and
 * Spare2 with a hex sensor type.
 */
package com.belvira.tuisong.entity;

public class ConModelItemEntity {
    private int controlmodel_item_id;
    /**
     * Holds the owning model's controlmodelid by value; nothing here keeps it in step with the
     * model.
     */
    private int controlmodelid;
    private String address;
    private String param;
    private String Spare1;
    private String Spare2;
    private String Spare3;

    public int getControlmodel_item_id() {
        return controlmodel_item_id;
    }

    public void setControlmodel_item_id(int controlmodel_item_id) {
        this.controlmodel_item_id = controlmodel_item_id;
    }

    public int getControlmodelid() {
        return controlmodelid;
    }

    public void setControlmodelid(int controlmodelid) {
        this.controlmodelid = controlmodelid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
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

    public String getSpare3() {
        return Spare3;
    }

    public void setSpare3(String spare3) {
        Spare3 = spare3;
    }

    @Override
    public String toString() {
        // Leaves out the public sensorid field.
        return "ConModelItemEntity{" +
                "controlmodel_item_id=" + controlmodel_item_id +
                ", controlmodelid=" + controlmodelid +
                ", address='" + address + '\'' +
                ", param='" + param + '\'' +
                ", Spare1='" + Spare1 + '\'' +
                ", Spare2='" + Spare2 + '\'' +
                ", Spare3='" + Spare3 + '\'' +
                '}';
    }

    /**
     * Public, outside the accessor pattern and absent from toString; starts at 0.
     */
    public int sensorid;
}
