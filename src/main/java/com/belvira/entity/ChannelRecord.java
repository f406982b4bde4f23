package com.belvira.entity;

/**
 * 模板选择中选中的回路记录（Deng_MuBan_Adapter 的选中列表）
 */
public class ChannelRecord {
}
