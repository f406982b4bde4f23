/*
 * One condition row of a control model: ids, a type string, a param string and three spare
 * strings, each with a getter and setter. The type holds a hexadecimal number.
 * ConModelEntity.setZengqaingSensors parses it as base 16 and moves conditions above 0x30 into its
 * trigger list.
 */
package com.belvira.tuisong.entity;

public class ConModelTiaojianEntity {
    private int controlmodel_tiaojian_id;
    private int controlmodelid;
    /**
     * Must be a parseable hex string before setZengqaingSensors runs. For example, "2F" is 47 and
     * stays, while "3A" is 58 and moves; a null value throws.
     */
    private String type;
    private String param;
    private String Spare1;
    private String Spare2;
    private String Spare3;

    public int getControlmodel_tiaojian_id() {
        return controlmodel_tiaojian_id;
    }

    public void setControlmodel_tiaojian_id(int controlmodel_tiaojian_id) {
        this.controlmodel_tiaojian_id = controlmodel_tiaojian_id;
    }

    public int getControlmodelid() {
        return controlmodelid;
    }

    public void setControlmodelid(int controlmodelid) {
        this.controlmodelid = controlmodelid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
        // Prints every private field. type and param appear quoted, and null values print as
        // 'null'.
        return "ConModelTiaojianEntity{" +
                "controlmodel_tiaojian_id=" + controlmodel_tiaojian_id +
                ", controlmodelid=" + controlmodelid +
                ", type='" + type + '\'' +
                ", param='" + param + '\'' +
                ", Spare1='" + Spare1 + '\'' +
                ", Spare2='" + Spare2 + '\'' +
                ", Spare3='" + Spare3 + '\'' +
                '}';
    }
}
