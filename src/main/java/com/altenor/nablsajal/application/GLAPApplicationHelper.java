/*
 * Static access point for the GLAPApplication instance, which stays null until
 * GLAPApplication.onCreate registers it.
 */
package com.altenor.nablsajal.application;

public class GLAPApplicationHelper {

    public static GLAPApplication glapApplication;

    public static GLAPApplication application(){
        return glapApplication;
    }

    public static void setNABLApplication(GLAPApplication app){
        glapApplication = app;
    }

}
