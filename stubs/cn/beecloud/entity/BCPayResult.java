// Stand-in for BeeCloud's payment result: "SUCCESS", "CANCEL" or "FAIL" with a reason.
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult implements BCResult {
    private final String result, errMsg, detailInfo;

    public BCPayResult(String result, String errMsg, String detailInfo) {
        this.result = result;
        this.errMsg = errMsg;
        this.detailInfo = detailInfo;
    }

    public String getResult() { return result; }

    public String getErrMsg() { return errMsg; }

    public String getDetailInfo() { return detailInfo; }
}
