/*
 * Serializable holder for one school-list payload: a long maxTime and two separate SchoolEntity
 * lists, update and add, each stored and returned as the same list object the caller passed in.
 */
package com.eldavik.gmp.yueryuan.login.model.entity;

import com.eldavik.gmp.yueryuan.greendao.entity.SchoolEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Description:学校列表数据 对应的实体 内容，增量更新：maxTime 为最新更新的时间，update 为更新的学校，add 为新增的学校
 */


public class SchoolResult implements Serializable {


    /**
     * A fixed value keeps earlier serialized instances readable after field changes; SchoolEntity
     * must also be serializable, or writing a non-empty list fails.
     */
    private static final long serialVersionUID = -6153606540038880385L;

    private long maxTime;
    /**
     * Both lists stay null until set, so check for null before iterating.
     */
    private List<SchoolEntity> update;
    private List<SchoolEntity> add;

    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public List<SchoolEntity> getUpdate() {
        return update;
    }

    public void setUpdate(List<SchoolEntity> update) {
        this.update = update;
    }

    public List<SchoolEntity> getAdd() {
        return add;
    }

    public void setAdd(List<SchoolEntity> add) {
        this.add = add;
    }

    /**
     * Each list prints through its own toString, so the text depends on SchoolEntity's toString; a
     * null list prints as null.
     */
    @Override
    public String toString() {
        return "SchoolResult{" +
                "maxTime=" + maxTime +
                ", update=" + update +
                ", add=" + add +
                '}';
    }
}
