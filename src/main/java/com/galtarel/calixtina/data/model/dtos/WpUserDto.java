package com.galtarel.calixtina.data.model.dtos;

import com.google.gson.annotations.SerializedName;

// POST wp-json/jwt-auth-base64/v1/token?username=..&password=..
public class WpUserDto {

    @SerializedName("token")
    String mToken;
    @SerializedName("user_display_name")
    String mUserName;

    public String getToken() {
        return mToken;
    }

    public String getUserName() {
        return mUserName;
    }
}
