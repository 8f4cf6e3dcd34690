/*
 * Callback for a share's outcome: success, failure with a message, or cancel.
 */
package unnamed;

/**
 * 分享结果回调
 *
 */
public interface ShareListener {
    void onSuccess();

    void onFailure(String message);

    void onCancel();
}
