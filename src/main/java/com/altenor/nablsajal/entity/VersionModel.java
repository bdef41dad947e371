package com.altenor.nablsajal.entity;

/**
 * Reply of ApiInterface.getUpdatedVersion; the app reads none of its fields.
 */
public class VersionModel {
}
