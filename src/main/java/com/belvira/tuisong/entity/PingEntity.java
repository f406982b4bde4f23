/*
 * Public-field holder with no methods: a name, isAPP (default false), type (default 0), a list of
 * maps and a Controller.
 */
package com.belvira.tuisong.entity;

import com.belvira.icontrol.entities.Controller;

import java.util.List;
import java.util.Map;

public class PingEntity
{

    public String name;
    public boolean isAPP = false;
    public int type = 0;
    public List<Map<String, Object>> list;
    public Controller controller;

}
