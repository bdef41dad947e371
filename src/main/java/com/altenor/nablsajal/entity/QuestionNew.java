package com.altenor.nablsajal.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One checklist question, reference-material item or equipment item on screen, or one of its
 * evidence photos. Serializable so the list survives recreation; mainEvidenceList starts empty and
 * is never null.
 */
public class QuestionNew implements Serializable {

    public String id;
    public String questionId;
    public String answerId;
    public String answer;
    public String catId;
    public String suCatId;
    public String question;
    public String isMandatory;
    public String isPhoto;
    public String appId;
    public String assessorId;
    public String eqId;
    public String disName;
    public String referenceMaterial;
    public String equipmentName;
    public String traceability;
    public String laboratoryName;
    public String certificateFile;
    public String fileType;
    public String evidence;
    public String insertDate;
    public String lat;
    public String lng;

    /**
     * Holds the item's evidence photos, each one itself a QuestionNew. It is set here so callers
     * can add to it without a null check.
     */
    public List<QuestionNew> mainEvidenceList = new ArrayList<>();

}
