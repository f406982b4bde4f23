package com.belvira.icontrol.standard;

/**
 * Categories of data a frame can carry. The constants are used by name only, so ordinals carry no
 * protocol value and new entries may be added anywhere.
 */
public enum DataType {

    /**
     * 多回路
     */
    MultiUnitState,
    /**
     * 传感器状态
     */
    SensorState,
    /**
     * 控制器时间
     */
    ControllerTime,
    /**
     * 控制器网络设置
     */
    ControllerIpAndPort,
    /**
     * 配置文件
     */
    ConfigFile,
    /**
     * 回应
     */
    Answer,
    /**
     * 警告信息
     */
    Alert,
    /**
     * 探测器屏蔽状态
     */
    SensorShieldState,
    /**
     * 通道屏蔽状态
     */
    ChannelShieldState,
    /**
     * 配置信息
     */
    Config,
    /**
     * 验证
     */
    Verify,
    /**
     * 传感器开关切换为短信报警
     */
    SmsOfSensorState,
    /**
     * 短信报警开关切换后返回
     */
    SmsOfSensorHistoryState,
    /**
     * 空气质量传感器返回数据
     */
    AirQuality
}
