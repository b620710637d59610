// Stand-in for the Tencent TUIKit UI library (built on the IM cloud, not served here): a request to one of the library's modules (model, action and payload).
package com.tencent.qcloud.uikit.operation.message;

public class UIKitRequest {
    private String model;
    private String action;
    private Object request;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Object getRequest() {
        return request;
    }

    public void setRequest(Object request) {
        this.request = request;
    }
}
