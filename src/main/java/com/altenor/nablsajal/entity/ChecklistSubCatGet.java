/*
 * Gson target for the subcategory reply, shaped like the category one but adding CatId and an int
 * status. status stays 0 when the key is absent.
 */
package com.altenor.nablsajal.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChecklistSubCatGet {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("CatId")
    public String CatId;
    @SerializedName("status")
    public int status;
    @SerializedName("data")
    public List<ChecklistSubCatGet> data;

    @SerializedName("msg")
    public String msg;
    @SerializedName("success")
    public String success;

}
