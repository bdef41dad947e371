/*
 * Gson fills these public fields from a server reply by their @SerializedName keys. photo nests
 * this same class, so each photo entry can carry any of these keys.
 */
package com.altenor.nablsajal.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiResponseModel {

    @SerializedName("id")
    public String id;

    @SerializedName("QuestionId")
    public String QuestionId;

    @SerializedName("photo")
    public List<ApiResponseModel> photo;

    //Photo
    @SerializedName("image")
    public String image;


    @SerializedName("msg")
    public String msg;
    @SerializedName("success")
    public String success;
}
