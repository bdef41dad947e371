package com.altenor.nablsajal.util;

import androidx.core.content.ContextCompat;

import com.altenor.nablsajal.application.GLAPApplicationHelper;
import com.altenor.nablsajal.constant.ConstantURL;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    /**
     * The scalars converter comes first so that Call<String> replies are read as plain text; every
     * other type goes through Gson. Callbacks touch views, so they run on the main thread.
     */
    public static Retrofit getClient() {
        // A new client is built on every call.
        return new Retrofit.Builder()
                .baseUrl(ConstantURL.BaseUrl)
                .callbackExecutor(ContextCompat.getMainExecutor(GLAPApplicationHelper.application()))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
