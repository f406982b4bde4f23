/*
 * Tags each OperateResultBase by kind; listeners compare getType() against these constants to
 * decide whether to handle a result.
 */
package com.belvira.icontrol.businesslogic;

/*
 * 业务操作结果类型
 * */
public enum OperateType {
	changeUnitStateResult,  // 改变回路状态
	performSceneResult,// 执行情景
	changeTaskStateResult, // 改变任务状态
	changeAreaStateResult, // 改变区域状态
	readConfigFileResult, 
	writeConfigFileResult,
	checkConfigDataVersionResult,
	restartResult,
	resetResult, 
	checkConnectPasswordResult, 
	checkSettingPasswordResult,
	/**
	 * DeviceStateManager reacts only to this type and casts getData() to a Map from channel id to
	 * state string.
	 */
	queryUnitStateResult, 
	queryWarningResult, 
	querySensorState,
	querySensorShieldState, 
	queryChannelShieldState,
	queryFirmwareVersionResult, 
	setControllerTimeResult, 
	queryControllerTimeResult, // 获取时间
	deleteChannelResult, 
	deleteSensorResult, 
	backupResult, 
	recoverResult, 
	setConnectPasswordResult, 
	setSettingPasswordResult, 
	queryConfigVersionResult,
	changeSmsOfSensorStateResult, 
	querySmsOfSensorStateResult, 
	querySmsOfSensorStateOfHistoryResult,
	nothing;

	
}
