package com.belvira.icontrol.behavior;

/**   
 * 类名称 ： ConfigBehavior   
 * 类描述 ： 配置行为类   
 */
public class ConfigBehavior {
}
