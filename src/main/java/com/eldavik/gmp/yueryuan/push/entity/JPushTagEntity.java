/*
 * Holder for an alias and a set of tags, read as given; its accessors use the name alia.
 */
package com.eldavik.gmp.yueryuan.push.entity;

import java.util.Set;

/**
 * RN端设置的推送别名和标签
 */
public class JPushTagEntity {

    private String alia;
    private Set<String> tags;

    public String getAlia() {
        return alia;
    }

    public void setAlia(String alia) {
        this.alia = alia;
    }

    public Set<String> getTags() {
        return tags;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }
}
