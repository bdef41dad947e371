/*
 * Gson target for equipment replies; one class serves as the envelope (msg, success, data), as
 * each data item and as each photo entry. The field EquipmentName maps to the key Equipment_Name,
 * so renaming the field leaves the JSON key unchanged.
 */
package com.altenor.nablsajal.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EquipmentGet {
    @SerializedName("id")
    public String id;

    @SerializedName("laboratory_name")
    public String laboratory_name;

    @SerializedName("EqId")
    public String EqId;
    @SerializedName("Equipment_Name")
    public String EquipmentName;
    @SerializedName("DisName")
    public String DisName;

    @SerializedName("CertitficateImage")
    public String CertitficateImage;

    @SerializedName("Inhouse_traceability")
    public String Inhouse_traceability;

    @SerializedName("image")
    public String image;

    @SerializedName("data")
    public List<EquipmentGet> data;

    @SerializedName("photo")
    public List<EquipmentGet> photo;

    @SerializedName("msg")
    public String msg;
    @SerializedName("success")
    public String success;

}
