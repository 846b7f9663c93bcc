/*
 * Bundles the details sent at login; the constructor copies every argument unchecked, and the
 * package-private fields have no getters, so only code in this package or reflection can read
 * them.
 */
package com.minovex.pp.model;

public class LoginBody {

    String app_name;
    String facebook_id;
    String first_name;
    String last_name;
    String device_id;
    String device_type;
    String device_token;
    String email;

    public LoginBody(String app_name, String facebook_id, String first_name, String last_name, String device_id, String device_type, String device_token, String email) {

        this.app_name = app_name;
        this.facebook_id = facebook_id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.device_id = device_id;
        this.device_type = device_type;
        this.device_token = device_token;
        this.email = email;
    }
}
