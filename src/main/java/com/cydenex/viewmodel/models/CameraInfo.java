package com.cydenex.viewmodel.models;

/**
 * A camera of the user's: its id, its name and the login saved for it.
 */
public class CameraInfo {

    private final String camId;
    private final String name;
    private final String save_account;
    private final String save_password;

    /**
     * All four are fixed here and any may be null, as getStringExtra gives for a missing Intent
     * extra.
     */
    public CameraInfo(String camId, String name, String save_account, String save_password) {
        this.camId = camId;
        this.name = name;
        this.save_account = save_account;
        this.save_password = save_password;
    }

    public String getCamId() {
        return camId;
    }

    public String getName() {
        return name;
    }

    public String getSave_account() {
        return save_account;
    }

    public String getSave_password() {
        return save_password;
    }
}
