/*
 * Gson target for the reply to an insert call, with id, answerId, QuestionId, msg, success and
 * image keys. Its photo entries are parsed as ApiResponseModel objects.
 */
package com.altenor.nablsajal.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InsertApiResponseModel {

    @SerializedName("id")
    public String id;

    @SerializedName("msg")
    public String msg;

    @SerializedName("image")
    public String image;

    @SerializedName("success")
    public String success;

    @SerializedName("QuestionId")
    public String QuestionId;

    @SerializedName("answerId")
    public String answerId;

    @SerializedName("photo")
    public List<ApiResponseModel> photo;
}
