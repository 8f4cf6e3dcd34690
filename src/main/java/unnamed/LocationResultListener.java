package unnamed;

public interface LocationResultListener<T> {
    /**
     * 定位成功，封装后的结果
     * @param result 结果 封装成 <tt>T</tt>
     */
    void locationSuccess(T result);

    /**
     * 定位失败
     * @param message 信息
     */
    void locationFailed(String message);
}
