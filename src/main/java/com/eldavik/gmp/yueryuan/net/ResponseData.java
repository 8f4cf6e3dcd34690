/*
 * Contract for a parsed response: toObjectFromJson fills the state that the three getters report.
 */
package com.eldavik.gmp.yueryuan.net;

import java.io.Serializable;

public interface ResponseData<T> extends Serializable {

    boolean getResultStatus();

    String getResultMessage();

    void toObjectFromJson(String json);

    T getResultData();
}
