package com.galtarel.calixtina.data.model.dtos;

import com.google.gson.annotations.SerializedName;

// POST wp-json/jwt-auth/v1/token/validate
public class TokenResponse {

    @SerializedName("code")
    String mCode;
    @SerializedName("data")
    Data mData;

    static class Data {
        @SerializedName("status")
        int mStatus;
    }

    public String getCode() {
        return mCode;
    }

    /**
     * The HTTP-like status of the answer (200 for a valid token), 0 when absent.
     */
    public int getStatus() {
        return mData == null ? 0 : mData.mStatus;
    }
}
