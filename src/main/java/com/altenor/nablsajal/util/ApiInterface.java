/*
 * Retrofit declaration of the app's server calls: login and logout, checklist categories,
 * subcategories and questions, equipment, reference material, app status and version, the
 * assessment list, photo uploads and deletes, and error reports. Retrofit builds the
 * implementation, and each path is resolved against the base URL given when the Retrofit instance
 * is built. Each method returns a Call, which runs through execute or enqueue, and the converter
 * parses the body into the declared type. Most data calls are keyed by the AppID and Orgid pair,
 * so a caller needs both values first.
 */
package com.altenor.nablsajal.util;

import com.altenor.nablsajal.entity.ApiResponseModel;
import com.altenor.nablsajal.entity.AssessmentListModelGet;
import com.altenor.nablsajal.entity.ChecklistCatGet;
import com.altenor.nablsajal.entity.ChecklistSubCatGet;
import com.altenor.nablsajal.entity.EquipmentGet;
import com.altenor.nablsajal.entity.InsertApiResponseModel;
import com.altenor.nablsajal.entity.LoginModel;
import com.altenor.nablsajal.entity.LogoutModel;
import com.altenor.nablsajal.entity.QuestionGet;
import com.altenor.nablsajal.entity.ReferenceMaterialGet;
import com.altenor.nablsajal.entity.VersionModel;
import com.google.gson.JsonArray;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {

    /**
     * A form-encoded POST sends the fields in the request body as name=value pairs, not in the
     * URL.
     */
    @FormUrlEncoded
    @POST("login.php")
    Call<LoginModel> login(@Field("username") String username, @Field("password") String password);

    @GET("checklistCat.php")
    Call<ChecklistCatGet> getCheckListCats();

    /**
     * Field names go to the server exactly as written, so the spellings AppID and Orgid must be
     * kept.
     */
    @FormUrlEncoded
    @POST("checklistSubCat.php")
    Call<ChecklistSubCatGet> getCheckListSubCats(@Field("AppID") String appId,
                                           @Field("Orgid") String Orgid);

    /**
     * Questions need the subcategory id as well as the AppID and Orgid pair.
     */
    @FormUrlEncoded
    @POST("checklistQuestion2.php")
    Call<QuestionGet> getQuestion(@Field("SubCatId") String subCatId,
                                             @Field("AppID") String appId,
                                             @Field("Orgid") String Orgid);

    /**
     * The three delete calls differ only in endpoint. Each sends one DeleteId field and gets the
     * generic ApiResponseModel back.
     */
    @FormUrlEncoded
    @POST("checklistPhotoDelete.php")
    Call<ApiResponseModel> deleteImage(@Field("DeleteId") String deleteId);

    @FormUrlEncoded
    @POST("equipmentDelete.php")
    Call<ApiResponseModel> deleteEquipmentImage(@Field("DeleteId") String deleteId);

    @FormUrlEncoded
    @POST("RefrenceMaterialDelete.php")
    Call<ApiResponseModel> deleteReferenceMaterialImage(@Field("DeleteId") String deleteId);

    /**
     * Each named RequestBody becomes a multipart part with that name, so the caller wraps every
     * plain value before calling. The parts in the list are added as they are, so each one must
     * carry its own name and file name. Only this upload replies with InsertApiResponseModel.
     */
    @Multipart
    @POST("checklistPhotoInsert04may-18-12-2020.php")
    Call<InsertApiResponseModel> uploadChecklistAnswer(@Part("AppID")RequestBody appId,
                                                       @Part("Orgid")RequestBody Orgid,
                                                       @Part("questionId") RequestBody questionId,
                                                       @Part("AnswerIdUpdate")RequestBody answerId,
                                                       @Part("answer") RequestBody answer,
                                                       @Part("lati") RequestBody lat,
                                                       @Part("longi") RequestBody lng,
                                                       @Part List<MultipartBody.Part> part);

    /**
     * Same multipart layout as the checklist upload, keyed by EqId, with no answer text.
     */
    @Multipart
    @POST("equipmentInsert-18-12-2020.php")
    Call<ApiResponseModel> uploadEquipmentAnswer(@Part("AppID")RequestBody appId,
                                                 @Part("Orgid")RequestBody Orgid,
                                                 @Part("EqId")RequestBody eqId,
                                                 @Part("lati") RequestBody lat,
                                                 @Part("longi") RequestBody lng,
                                                 @Part List<MultipartBody.Part> part);


    @FormUrlEncoded
    @POST("RefrenceMaterialGet.php")
    Call<ReferenceMaterialGet>getReferenceMaterial(@Field("AppID") String appId,
                                                   @Field("Orgid") String Orgid);

    /**
     * Same multipart layout again, keyed by Ref_id.
     */
    @Multipart
    @POST("RefrenceMaterialInsert.php")
    Call<ApiResponseModel> uploadReferenceMaterialAnswer(@Part("AppID")RequestBody appId,
                                                         @Part("Orgid")RequestBody Orgid,
                                                         @Part("Ref_id")RequestBody refId,
                                                         @Part("lati") RequestBody lat,
                                                         @Part("longi") RequestBody lng,
                                                         @Part List<MultipartBody.Part> part);


    @FormUrlEncoded
    @POST("equipmentGet.php")
    Call<EquipmentGet> getEquipment(@Field("AppID") String AppId, @Field("Orgid") String orgId);

    /**
     * The path "." resolves to the base URL itself (Retrofit refuses an empty path). The body is
     * serialised as a JSON array, and the reply is read as a raw String, which needs a converter
     * able to produce String.
     */
    @Headers({"Accept: application/json","Content-Type: application/json"})
    @POST(".")
    Call<String> reportApiErrorToServer(@Body JsonArray jsonArray);

    /**
     * A GET with no parameters, whose reply is parsed into VersionModel.
     */
    @GET("AppVersion.php")
    Call<VersionModel> getUpdatedVersion();

    @FormUrlEncoded
    @POST("AppStatus.php")
    Call<ApiResponseModel> getAppStatus(@Field("AppID") String appId, @Field("Orgid") String orgId);

    /**
     * This path has no .php suffix and the field is spelled OrgId. The reply must be a JSON array,
     * because the return type is a List and not a wrapper object.
     */
    @FormUrlEncoded
    @POST("AppsList")
    Call<List<AssessmentListModelGet>> getAssessmentList(@Field("OrgId") String orgId);

    /**
     * Logout uses the same suffix-free path style and the OrgId spelling.
     */
    @FormUrlEncoded
    @POST("Logout")
    Call<LogoutModel> logout(@Field("OrgId") String orgId);

}
