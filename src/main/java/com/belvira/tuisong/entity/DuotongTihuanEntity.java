/*
 * Wraps a single list of DuotongTihuanItemEntity. The setter stores the given list reference, so
 * later changes to that list show through the getter.
 */
package com.belvira.tuisong.entity;

import java.util.List;

public class DuotongTihuanEntity {

    private List<DuotongTihuanItemEntity> duotongTihuanItemEntities;

    public List<DuotongTihuanItemEntity> getDuotongTihuanItemEntities() {
        return duotongTihuanItemEntities;
    }

    public void setDuotongTihuanItemEntities(List<DuotongTihuanItemEntity> duotongTihuanItemEntities) {
        this.duotongTihuanItemEntities = duotongTihuanItemEntities;
    }
}
