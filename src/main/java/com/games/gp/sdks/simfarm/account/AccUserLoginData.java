/*
 * Holds the guid, platform name, server id, nickname and registration time in one process-wide
 * instance. Each field starts empty or zero.
 */
package com.games.gp.sdks.simfarm.account;

/**
 * The signed-in user's data.
 */
public class AccUserLoginData {

    /**
     * An eager singleton; the guest subclass keeps its own separate instance.
     */
    private static final AccUserLoginData sInstance = new AccUserLoginData();

    private String guid = "";
    private String platUserName = "";
    private String serverID = "";
    private String mnickname = "";
    private long mregtime = 0;

    public static AccUserLoginData Instance() {
        return sInstance;
    }

    /**
     * Subclasses may store the guid elsewhere, as the guest data does in shared preferences.
     */
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setPlatUserName(String platUserName) {
        this.platUserName = platUserName;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setMnickname(String mnickname) {
        this.mnickname = mnickname;
    }

    public void setMregtime(long mregtime) {
        this.mregtime = mregtime;
    }
}
