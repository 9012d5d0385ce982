package com.games.gp.sdks.simfarm.guest;

import com.games.gp.sdks.simfarm.account.AccUserLoginData;
import com.games.gp.sdks.utils.GPSharePreSaver;
import com.games.gp.sdks.utils.GlobalHelper;

/**
 * The guest's data. The guid is stored, so it lasts across launches and goes out with the next
 * login for the server to bind.
 */
public class AccGuestLoginData extends AccUserLoginData {

    private static final AccGuestLoginData sInstance = new AccGuestLoginData();

    private boolean guestLogin = true;

    public static AccGuestLoginData Instance() {
        return sInstance;
    }

    public void setGuestLogin(boolean guestLogin) {
        this.guestLogin = guestLogin;
    }

    @Override
    public String getGuid() {
        return GPSharePreSaver.getString(GlobalHelper.getmCurrentActivity(), "guest_uid", "");
    }

    @Override
    public void setGuid(String guid) {
        GPSharePreSaver.set(GlobalHelper.getmCurrentActivity(), "guest_uid", guid);
    }

    /**
     * Marks whether the guest guid is bound to an account.
     */
    public void setisBdSuc(String guid, boolean bound) {
        GPSharePreSaver.set(GlobalHelper.getmCurrentActivity(), "guest_bind_" + guid, bound ? 1 : 0);
    }
}
