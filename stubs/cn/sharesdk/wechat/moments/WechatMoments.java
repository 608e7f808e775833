// Stand-in for the share SDK's WeChat Moments platform: its name and share parameters.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";

    public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {}
}
