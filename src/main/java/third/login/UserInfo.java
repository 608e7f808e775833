/*
 * Wraps the login map by reference, without copying it; toString puts the map after the prefix, so
 * a map {a=1} prints as UserInfo{a=1}.
 */
package third.login;

import java.util.HashMap;

/**
 * The platform account handed to OnLoginListener.onRegister.
 */
public class UserInfo {
    private final HashMap<String, Object> info;

    public UserInfo(HashMap<String, Object> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "UserInfo" + info;
    }
}
