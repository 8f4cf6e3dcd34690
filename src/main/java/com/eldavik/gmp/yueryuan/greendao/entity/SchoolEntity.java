/*
 * Serializable row object with an id, a name, an area code, two spelling strings, an index string
 * and an enabled flag; it holds no logic beyond its getters and setters.
 */
package com.eldavik.gmp.yueryuan.greendao.entity;

import java.io.Serializable;

/**
 * 学校，对应school.db中cp_register_school表的一行
 */
public class SchoolEntity implements Serializable {

    /**
     * A fixed id keeps earlier serialized objects readable after compatible changes to the fields;
     * changing it makes them unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive id reads as 0 until it is set.
     */
    private long id;
    private String schoolname;
    private String areaCode;
    private String jianpin;
    private String pinyin;
    private String index;
    /**
     * A primitive flag reads as false until it is set.
     */
    private boolean enable;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getJianpin() {
        return jianpin;
    }

    public void setJianpin(String jianpin) {
        this.jianpin = jianpin;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    /**
     * The accessor uses a "get" prefix on a boolean, so tools that derive property names from
     * getters see the property "enable".
     */
    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
