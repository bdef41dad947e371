/*
 * A mutable equipment record with text fields for identity, make and evidence. mainEvidenceList
 * starts as a new empty ArrayList for each instance, so items can be added without a null check.
 */
package com.altenor.nablsajal.entity;

import java.util.ArrayList;
import java.util.List;

public class EquipmentModel {

    public String appId;
    public String assessmentId;
    public String assessorId;
    public String id;
    public String EquipmentName;
    public String EqId;
    public String DisName;
    public String Type;
    public String SerialNo;
    public String evidence;
    public String Model;
    public String YearofMake;
    public String lat;
    public String lng;

    public List<EquipmentModel> mainEvidenceList = new ArrayList<>();

}
