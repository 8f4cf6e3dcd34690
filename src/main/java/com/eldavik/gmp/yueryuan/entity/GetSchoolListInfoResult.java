/*
 * Data holder for a school list sync: a wrapper with a single data field around the lists of added
 * and updated SchoolEntity rows and the max time string. All fields are set through setters, so
 * each of them may be null.
 */
package com.eldavik.gmp.yueryuan.entity;

import com.eldavik.gmp.yueryuan.greendao.entity.SchoolEntity;

import java.util.List;

/**
 * RN端传来的学校列表同步数据：add 新增的学校，update 更新的学校，maxTime 最新更新时间
 */
public class GetSchoolListInfoResult {

    private SchoolListData data;

    public SchoolListData getData() {
        return data;
    }

    public void setData(SchoolListData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Delegates to SchoolListData.toString, which prints the string "null" when data is unset.
        return "GetSchoolListInfoResult{data=" + data + '}';
    }

    public static class SchoolListData {
        private List<SchoolEntity> add;
        private List<SchoolEntity> update;
        private String maxTime;

        public List<SchoolEntity> getAdd() {
            return add;
        }

        public void setAdd(List<SchoolEntity> add) {
            this.add = add;
        }

        public List<SchoolEntity> getUpdate() {
            return update;
        }

        public void setUpdate(List<SchoolEntity> update) {
            this.update = update;
        }

        public String getMaxTime() {
            return maxTime;
        }

        public void setMaxTime(String maxTime) {
            this.maxTime = maxTime;
        }

        @Override
        public String toString() {
            // Logs counts instead of rows and treats a null list as 0: three added and update
            // unset print "add=3, update=0".
            return "{maxTime=" + maxTime + ", add=" + (add == null ? 0 : add.size())
                    + ", update=" + (update == null ? 0 : update.size()) + '}';
        }
    }
}
