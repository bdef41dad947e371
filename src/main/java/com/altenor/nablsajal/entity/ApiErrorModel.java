/*
 * Holds one API error log entry, with int ids and string url, request, code, time and page fields.
 */
package com.altenor.nablsajal.entity;

public class ApiErrorModel {
  public int errorId;
  public int  appId;
  public int loginId;
  public int assessmentId;
  public String  apiUrl;
  public String  requestParams;
  public String errorCode;
  public String  dateTime;
  public String  pageName;
}
