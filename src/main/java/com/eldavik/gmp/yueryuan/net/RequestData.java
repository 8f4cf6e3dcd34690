package com.eldavik.gmp.yueryuan.net;

import java.io.Serializable;

/**
 * @Description:请求参数
 */
public interface RequestData extends Serializable {
    /**
     * 请求方法
     *
     * @return String
     */
    String getrequestMethod();

    /**
     * java bean转json
     *
     * @return String
     */
    String toJsonString();


}
