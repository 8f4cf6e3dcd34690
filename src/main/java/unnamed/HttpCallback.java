package unnamed;

import com.eldavik.gmp.yueryuan.commonlib.http.exception.NetException;

/**
 * Result of an enqueued request, called on the HTTP client's thread.
 */
public interface HttpCallback {

    void onSuccess(HttpResponse response);

    void onFailure(NetException e);
}
