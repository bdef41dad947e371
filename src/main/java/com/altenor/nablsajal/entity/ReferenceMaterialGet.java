package com.altenor.nablsajal.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One type covers the response wrapper, its reference-material items and their photos, so fields
 * unused at a given level stay null.
 */
public class ReferenceMaterialGet {
    @SerializedName("id")
    public String id;

    @SerializedName("refId")
    public String refId;
    @SerializedName("DisName")
    public String DisName;
    @SerializedName("Reference_Material")
    public String Reference_Material;
    @SerializedName("Traceability")
    public String Traceability;

    @SerializedName("image")
    public String image;

    /**
     * Set on the response wrapper, where each entry is a reference-material item.
     */
    @SerializedName("data")
    public List<ReferenceMaterialGet> data;

    /**
     * Set on an item, where each entry is one of its photos.
     */
    @SerializedName("photo")
    public List<ReferenceMaterialGet> photo;

    @SerializedName("msg")
    public String msg;
    /**
     * Kept as the server's string, not a boolean.
     */
    @SerializedName("success")
    public String success;

}
