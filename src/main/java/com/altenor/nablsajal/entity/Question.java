/*
 * A mutable, Serializable model for one checklist question at any of three nesting levels, holding
 * its answer, location and evidence fields in the same object. Each constructor fills the fields
 * for one level or use: main question, sub-question, sub-sub-question, an evidence-location entry,
 * or a flat sub-sub row with a single evidence string. Anything a constructor does not set stays
 * null, 0 or false. List arguments are stored by reference, not copied.
 */
package com.altenor.nablsajal.entity;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable
{
	/**
	 * mainId and Id are separate fields. Only the last constructor sets mainId, while every
	 * constructor except the no-argument one sets Id.
	 */
	public int mainId;
	public int Id;
	public int qCatId;
	public int qSubCatId;
	public String SuCatId;
	public String CatId;
	public String subQDisId;
	public String disId;
	public String subSubQDisId;
	public String displayId;
	public String question;
	public String QuestionId;
	public String subQuestion;
	public String subSubQuestion;
	public int parentId;
	/**
	 * Only the sub-question constructor sets isSubQuestion, and only the two sub-sub constructors
	 * set isSubSubQuestion; every other path leaves them false.
	 */
	public boolean isSubQuestion;
	public boolean isSubSubQuestion;
	/**
	 * isQHeading is a String, not a boolean, just as the question table stores it as Text.
	 */
	public String isQHeading;
	public String appId;
	public String assessorId;
	public String d_yesNo;
	public String i_yesNo;
	public String assessmentId;
	public String majorMinor;
	public String remark;
	public String evidence;
	public String lat;
	public String lng;
	public String insertDate;
	/**
	 * Whether a list is null depends on the constructor used, since each constructor attaches only
	 * its own level's lists.
	 */
	public List<Question> subList;
	public List<Question> subSubList;
	public List<Question> mainEvidenceList;
	public List<Question> subEvidenceList;
	public List<Question> subSubEvidenceList;

	/**
	 * Leaves every field at its default, so the public fields must be assigned one by one
	 * afterwards.
	 */
	public Question()
	{

	}

	/**
	 * The sub-question form fills subQDisId, subQuestion and isSubQuestion along with the answer
	 * fields, and attaches subSubList and subEvidenceList. question, disId and mainId stay unset.
	 */
	public Question(int id, int qCatId, int qSubCatId, String subQDisId, String subQuestion, int parentId,
			boolean isSubQuestion, String isQHeading, String appId, String assessorId, String d_yesNo, String i_yesNo,
			String assessmentId, String majorMinor, String remark, String lat, String lng, String insertDate, List<Question> subSubList,
			List<Question> subEvidenceList) {
		Id = id;
		this.qCatId = qCatId;
		this.qSubCatId = qSubCatId;
		this.subQDisId = subQDisId;
		this.subQuestion = subQuestion;
		this.parentId = parentId;
		this.isSubQuestion = isSubQuestion;
		this.isQHeading = isQHeading;
		this.appId = appId;
		this.assessorId = assessorId;
		this.d_yesNo = d_yesNo;
		this.i_yesNo = i_yesNo;
		this.assessmentId = assessmentId;
		this.majorMinor = majorMinor;
		this.remark = remark;
		this.lat = lat;
		this.lng = lng;
		this.insertDate = insertDate;
		this.subSubList = subSubList;
		this.subEvidenceList = subEvidenceList;
	}


	/**
	 * The main-question form fills disId and question with the answer fields, and attaches subList
	 * and mainEvidenceList. Both sub flags stay false.
	 */
	public Question(int id, int qCatId, int qSubCatId, String disId, String question, int parentId, String isQHeading,
			String appId, String assessorId, String d_yesNo, String i_yesNo, String assessmentId, String majorMinor,
			String remark, String lat, String lng, String insertDate, List<Question> subList,
					List<Question> mainEvidenceList) {

		Id = id;
		this.qCatId = qCatId;
		this.qSubCatId = qSubCatId;
		this.disId = disId;
		this.question = question;
		this.parentId = parentId;
		this.isQHeading = isQHeading;
		this.appId = appId;
		this.assessorId = assessorId;
		this.d_yesNo = d_yesNo;
		this.i_yesNo = i_yesNo;
		this.assessmentId = assessmentId;
		this.majorMinor = majorMinor;
		this.remark = remark;
		this.lat = lat;
		this.lng = lng;
		this.insertDate = insertDate;
		this.subList = subList;
		this.mainEvidenceList = mainEvidenceList;
	}

	/**
	 * Sets the ids, subSubQDisId, app, assessor, location and insertDate, and stores the last
	 * argument in mainEvidenceList. The yes/no, remark, majorMinor and assessmentId fields stay
	 * null.
	 */
	public Question(int id, int qCatId, int qSubCatId, String subSubQDisId, String appId,
					String assessorId, String lat, String lng, String insertDate, List<Question> subSubEvidenceList)
	{
		this.Id = id;
		this.qCatId = qCatId;
		this.qSubCatId = qSubCatId;
		this.subSubQDisId = subSubQDisId;
		this.appId = appId;
		this.assessorId = assessorId;
		this.lat = lat;
		this.lng = lng;
		this.insertDate = insertDate;
		this.mainEvidenceList = subSubEvidenceList;

	}

	/**
	 * The sub-sub-question form fills subSubQDisId, subSubQuestion and isSubSubQuestion with the
	 * answer fields, and attaches subSubEvidenceList.
	 */
	public Question(int id, int qCatId, int qSubCatId, String subSubQDisId, String subSubQuestion, int parentId, boolean isSubSubQuestion,
					String isQHeading, String appId, String assessorId, String d_yesNo, String i_yesNo, String assessmentId,
					String majorMinor, String remark, String lat, String lng, String insertDate, List<Question> subSubEvidenceList) {
		Id = id;
		this.qCatId = qCatId;
		this.qSubCatId = qSubCatId;
		this.subSubQDisId = subSubQDisId;
		this.subSubQuestion = subSubQuestion;
		this.parentId = parentId;
		this.isSubSubQuestion = isSubSubQuestion;
		this.isQHeading = isQHeading;
		this.appId = appId;
		this.assessorId = assessorId;
		this.d_yesNo = d_yesNo;
		this.i_yesNo = i_yesNo;
		this.assessmentId = assessmentId;
		this.majorMinor = majorMinor;
		this.remark = remark;
		this.lat = lat;
		this.lng = lng;
		this.insertDate = insertDate;
		this.subSubEvidenceList = subSubEvidenceList;
	}

	/**
	 * Takes the same fields as the sub-sub form above, but with mainId first and one evidence
	 * string in place of a list. It is the only constructor that sets mainId or evidence.
	 */
	public Question(int mainId, int id, int qCatId, int qSubCatId, String subSubQDisId, String subSubQuestion, int parentId, boolean isSubSubQuestion,
					String isQHeading, String appId, String assessorId, String d_yesNo, String i_yesNo, String assessmentId,
					String majorMinor, String remark, String lat, String lng, String insertDate,  String evidence) {
		this.mainId = mainId;
		Id = id;
		this.qCatId = qCatId;
		this.qSubCatId = qSubCatId;
		this.subSubQDisId = subSubQDisId;
		this.subSubQuestion = subSubQuestion;
		this.parentId = parentId;
		this.isSubSubQuestion = isSubSubQuestion;
		this.isQHeading = isQHeading;
		this.appId = appId;
		this.assessorId = assessorId;
		this.d_yesNo = d_yesNo;
		this.i_yesNo = i_yesNo;
		this.assessmentId = assessmentId;
		this.majorMinor = majorMinor;
		this.remark = remark;
		this.lat = lat;
		this.lng = lng;
		this.insertDate = insertDate;
		this.evidence = evidence;
	}




}
