/*
 * A mutable list entry for one assessment that mixes assessment-table fields with start/stop
 * fields. toString returns cabName, and equals compares this cabName with the other object's
 * toString, so identity rests on the cab name alone.
 */
package com.altenor.nablsajal.entity;

public class AssessmentListModel {
    public String appId;
    public String atId;
    public String labId;
    public int labType;
    public String standard;
    public String cabName;
    public String startDate;
    public String assessmentStartDate;
    public String assessmentEndDate;
    public String isAssessmentComplete;
    public String isStart;
    public String assessorId;
    public String address;
    public String isDownloadData;
    public int userType;
    public String assessmentId;
    public String stopDate;
    public String startImage;
    public String stopImage;
    public String startLat;
    public String startLng;
    public String stopLat;
    public String stopLng;
    public String isSyncStart;

    @Override
    public String toString() {
        return this.cabName;
    }

    // Matches another model whose cab name is the same, ignoring case
    @Override
    public boolean equals(Object obj) {
        String data = cabName;
        // For example, cabName "Lab A" equals a model whose cabName is "lab a". A null cabName on
        // this side makes the result false, even when comparing an object with itself.
        return obj instanceof AssessmentListModel && data != null && data.equalsIgnoreCase(obj.toString());
    }
}
