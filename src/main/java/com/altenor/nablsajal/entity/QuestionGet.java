/*
 * Gson target for question replies; one class serves as the envelope (msg, success, data), as each
 * question in data and as each photo entry. isMandatory and isPhoto arrive as strings, not
 * booleans, so any check on them compares text.
 */
package com.altenor.nablsajal.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionGet {
    @SerializedName("id")
    public String id;
    @SerializedName("QuestionId")
    public String QuestionId;
    @SerializedName("question")
    public String question;
    @SerializedName("Answer")
    public String Answer;
    @SerializedName("SuCatId")
    public String SuCatId;
    @SerializedName("CatId")
    public String CatId;
    @SerializedName("isMandatory")
    public String isMandatory;

    @SerializedName("photo")
    public List<QuestionGet> photo;

    //isPhoto
    @SerializedName("isPhoto")
    public String isPhoto;

    //Photo
    @SerializedName("image")
    public String image;

    //Answer
    @SerializedName("Answerid")
    public String Answerid;




    @SerializedName("data")
    public List<QuestionGet> data;

    @SerializedName("msg")
    public String msg;
    @SerializedName("success")
    public String success;

}
