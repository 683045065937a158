/*
 * Keeps one process-wide copy of the user profile, loaded lazily from SPUtil and written back
 * there by setUser. Login state is read from the stored token on each call.
 */
package com.bratano.android.manager;

import com.bratano.android.model.UserModel;
import com.bratano.android.utils.SPUtil;

/**
 * 用户信息缓存管理
 *
 */

public class UserManager {

    private static final String TAG = "UserManager";

    private static UserManager mInstance;

    private boolean hasLogin;
    private UserModel user;  //用户信息

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (mInstance == null) {
            synchronized (UserManager.class) {
                if (mInstance == null) {
                    mInstance = new UserManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 是否已登录
     *
     * @return
     */
    public boolean hasLogin() {
        // Logged in means a non-empty stored token; when none is stored, the empty default gives
        // false.
        return ((String) SPUtil.get("token", "")).length() != 0;
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public UserModel getUser() {
        // The user is built only once. Values written later through put are not seen until
        // setUser(null) clears this cache.
        if(user == null){
            user = new UserModel();
            user.setId((Integer) SPUtil.get("ID", 0));
            user.setUsername((String) SPUtil.get("Nickname", ""));
            user.setFaceimg((String) SPUtil.get("Avatar", ""));
            user.setPhone((String) SPUtil.get("Phone", ""));
        }

        return user;
    }

    /**
     * 设置用户对象
     *
     * @param user
     */
    public void setUser(UserModel user) {
        // A null user leaves the stored values untouched, so the next getUser rebuilds the profile
        // from them.
        if (user != null) {
            SPUtil.put("ID", user.getId());
            SPUtil.put("Nickname", user.getUsername());
            SPUtil.put("Avatar", user.getFaceimg());
            SPUtil.put("Phone", user.getPhone());
        }
        this.user = user;
    }

    /**
     * 保存键值
     *
     * @param key
     * @param value
     */
    public void put(String key, String value) {
        SPUtil.put(key, value);
    }


}
