/*
 * Gson target for the beacon registration reply. Only "message" is read, and it is null when the
 * reply lacks that key.
 */
package com.galtarel.calixtina.data.model.dtos;

import com.google.gson.annotations.SerializedName;

// POST wp-json/calixtina/v1/beacon?major=..&minor=..
public class BeaconResponse {

    @SerializedName("message")
    String mMessage;

    public String getMessage() {
        return mMessage;
    }
}
