/*
 * Receives an API call's outcome as a typed result, an exception or an error message, and supplies
 * a ResponseData of the same type T.
 */
package unnamed;

import com.eldavik.gmp.yueryuan.net.ResponseData;

/**
 * api请求结果回调
 *
 * @param <T> 结果类型
 */
public interface ResponseCallback<T> {
    void onSuccess(T t);

    void onError(Exception e);

    void onFailure(String error);

    ResponseData<T> getResponseData();
}
