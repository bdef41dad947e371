/*
 * Gson target for the logout reply, holding only the hpStatus string.
 */
package com.altenor.nablsajal.entity;

import com.google.gson.annotations.SerializedName;

public class LogoutModel {

    @SerializedName("hpStatus")
    public String hpStatus;
}
