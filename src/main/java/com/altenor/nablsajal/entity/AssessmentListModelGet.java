/*
 * Gson target for one assessment entry from the server; the JSON must match the @SerializedName
 * keys, not the field names. AppId, OrgId and assessmentId are long here, while
 * AssessmentListModel keeps ids as strings.
 */
package com.altenor.nablsajal.entity;

import com.google.gson.annotations.SerializedName;

public class AssessmentListModelGet
{
    @SerializedName("AppId")
    public long AppId;
    @SerializedName("OrgId")
    public long OrgId;
    @SerializedName("LaboratoryName")
    public String LaboratoryName;
    @SerializedName("LabType")
    public int LabType;
    @SerializedName("Address")
    public String Address;
    @SerializedName("DateFromStr")
    public String DateFromStr;
    @SerializedName("DateToStr")
    public String DateToStr;
    @SerializedName("userType")
    public int userType;
    @SerializedName("assessmentId")
    public long assessmentId;
    @SerializedName("standard")
    public String standard;
}
