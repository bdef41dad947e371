/*
 * Gson target for the checklist category reply. The outer object carries msg, success and a data
 * list whose items reuse this class for id and name.
 */
package com.altenor.nablsajal.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChecklistCatGet {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("data")
    public List<ChecklistCatGet> data;

    @SerializedName("msg")
    public String msg;
    @SerializedName("success")
    public String success;

}
