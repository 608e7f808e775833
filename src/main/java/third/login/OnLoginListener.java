package third.login;

import java.util.HashMap;

/**
 * Third-party login result. onLogin gets "openId", "userName", "gender" and "headUrl" (all
 * Strings) and runs on the main thread; returning false asks for registration through onRegister.
 */
public interface OnLoginListener {
    boolean onLogin(String platform, HashMap<String, Object> res);

    /**
     * Called only after onLogin returns false; LoginApi ignores the returned value.
     */
    boolean onRegister(UserInfo info);
}
