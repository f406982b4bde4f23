package com.belvira.icontrol.entities;

/**
 * 下载/上传事件的实体
 */
public class tofrom {

}
