/*
 * Gson target for the login reply. data nests another LoginModel, so AppId, OrgId and LoginName
 * may arrive at the top level or inside data, each filled only where its key appears.
 */
package com.altenor.nablsajal.entity;

import com.google.gson.annotations.SerializedName;

public class LoginModel {
    @SerializedName("msg")
    public String msg;
    @SerializedName("success")
    public String success;
    @SerializedName("status")
    public String status;
    @SerializedName("imgurl")
    public String imgurl;
    @SerializedName("url")
    public String url;

    @SerializedName("AppId")
    public String AppId;
    @SerializedName("OrgId")
    public String OrgId;
    @SerializedName("LoginName")
    public String LoginName;
    @SerializedName("data")
    public LoginModel data;


}
