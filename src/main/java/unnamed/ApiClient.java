package unnamed;

import com.eldavik.gmp.yueryuan.net.RequestData;
import com.eldavik.gmp.yueryuan.net.ResponseData;

import java.util.Map;

/**
 * The execute methods block and throw on error; the enqueue methods report their result through a
 * ResponseCallback.
 */
public interface ApiClient {
    
    <T> T execute(RequestData request, ResponseData<T> response) throws Exception;

    /**
     * 带参数的同步请求
     * @param url       资源地址
     * @param paramsMap 参数Map对象
     * @param response  返回结果对象
     * @param <T>       返回结果对象类型
     * @return  返回结果对象
     */
    <T> T executeWithParams(String url, Map<String, Object> paramsMap, ResponseData<T> response) throws Exception;

    void enqueue(RequestData request, ResponseCallback callback);

    void enqueueWithParams(String url, Map<String, Object> paramsMap, ResponseCallback callback);

    void cancelAll();
}
