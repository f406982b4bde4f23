/*
 * Plain holder of four strings: a project id and name and a home id and name. Each has a getter
 * and setter with no checks.
 */
package com.belvira.tuisong.entity;

public class Edzk_xml_entity {
    private String ProjectId;
    private String ProjectName;

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getHomeId() {
        return HomeId;
    }

    public void setHomeId(String homeId) {
        HomeId = homeId;
    }

    public String getHomeName() {
        return HomeName;
    }

    public void setHomeName(String homeName) {
        HomeName = homeName;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows, so the order
     * has no effect.
     */
    private String HomeId;
    private String HomeName;

}
