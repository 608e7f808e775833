/*
 * login must follow setPlatform, since it looks up the platform by that stored name, and it
 * initialises the SDK on every call. The listener it registers maps the SDK's user fields to the
 * four keys OnLoginListener expects. It then calls onLogin and, if that returns false, onRegister
 * with the same map wrapped in UserInfo.
 */
package third.login;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Signs in with a share SDK platform (by its NAME) and hands the account to the listener.
 * The platform answers on the main thread; an error or cancel only shows a Toast.
 */
public class LoginApi {
    private String platform;
    private OnLoginListener loginListener;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void login(final Context context) {
        ShareSDK.initSDK(context);
        Platform plat = ShareSDK.getPlatform(platform);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                // Only the user-info action is handled, and nothing happens without a listener.
                if (action != Platform.ACTION_USER_INFOR || loginListener == null) {
                    return;
                }
                HashMap<String, Object> info = new HashMap<String, Object>();
                // Values are copied as the SDK returns them under id, nickname, gender and icon.
                info.put("openId", res.get("id"));
                info.put("userName", res.get("nickname"));
                info.put("gender", res.get("gender"));
                info.put("headUrl", res.get("icon"));
                // The boolean returned by onRegister is ignored.
                if (!loginListener.onLogin(platform, info)) {
                    loginListener.onRegister(new UserInfo(info));
                }
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform p, int action) {
                Toast.makeText(context, "登录已取消", Toast.LENGTH_SHORT).show();
            }
        });
        // Starts the request whose answer arrives in the listener above.
        plat.showUser(null);
    }
}
