// Stand-in for the pay SDK's account model: what the host app hands to DrararaPay.initAccount.
package net.drarara.pay.model;

public class AccountInfo {

    private String source;
    private String host_token;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getHost_token() {
        return host_token;
    }

    public void setHost_token(String host_token) {
        this.host_token = host_token;
    }
}
