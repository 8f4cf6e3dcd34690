// Stand-in for the pay SDK's result states.
package net.drarara.pay.common;

public enum NCPPayResultStatus {
    SUCCESS("0000", "成功"),
    UNPAID("1001", "未支付"),
    APP_NOT_INSTALLED("1002", "未安装支付客户端"),
    PAYPAY_UNSUPPORT("1003", "不支持的支付方式"),
    PAY_EXCEPTION("1004", "支付异常");

    private final String code;
    private final String msg;

    NCPPayResultStatus(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String errCode() {
        return code;
    }

    public String errMsg() {
        return msg;
    }
}
