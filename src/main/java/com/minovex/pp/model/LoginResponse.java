/*
 * Holds a login reply: a token plus lists of gifts and redeemed characters, each entry carrying
 * its app name and user id.
 */
package com.minovex.pp.model;

import java.util.List;

public class LoginResponse {

    public String token;
    public List<Gift> gifts;
    public List<UserCharacter> redeemedCharacters;

    public class Gift {
        public String app_name;
        public String type;
        public int quantity;
        public int user_id;
    }

    public class UserCharacter {
        public String app_name;
        public String sku;
        public int user_id;
    }
}
