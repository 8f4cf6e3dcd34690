/*
 * Wraps a response whose whole body is the payload: the subclass's translateToObject turns the raw
 * JSON into T, and the status is always true with an empty message.
 */
package com.eldavik.gmp.yueryuan.net;

/**
 * 返回完整的JSON字符串
 */
public abstract class AbstractFullResponseData<T> implements ResponseData<T> {
    private T data = null;

    @Override
    public void toObjectFromJson(String json) {
        // The JSON is passed on unchecked, so null or empty input goes straight to the subclass.
        data = translateToObject(json);
    }

    @Override
    public boolean getResultStatus() {
        return true;
    }

    @Override
    public String getResultMessage() {
        return "";
    }

    @Override
    public T getResultData() {
        return data;
    }

    /**
     * 抽象方法，需要子类实现,
     * 将得到的json字符串转换成具体的对象
     *
     * @param json An json
     * @return 返回T类型的对象
     */
    protected abstract T translateToObject(String json);
}
