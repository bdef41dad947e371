/*
 * Covers assessments, assessor start/stop records, checklist categories and sub-categories,
 * questions, answers, evidence and logged API errors; most records are keyed by app id, assessor
 * id and assessment id. Callers get one shared instance from getInstance, and every call ends in
 * SqLiteDatabaseHelper, which owns the schema and the queries. Inserts build a ContentValues row
 * and pass it with a table name to the helper's generic insertData; lookups, updates and deletes
 * pass the model or the keys straight through. Many methods take the keys as appId, assessorId,
 * assessmentId but hand them to the helper in another order, so each forwarding line has to keep
 * its own order.
 */
package com.altenor.nablsajal.database;

import android.content.ContentValues;
import android.content.Context;

import com.altenor.nablsajal.entity.ApiErrorModel;
import com.altenor.nablsajal.entity.AssessmentListModel;
import com.altenor.nablsajal.entity.Category;
import com.altenor.nablsajal.entity.Question;

import java.util.ArrayList;

/**
 * Process-wide facade over SqLiteDatabaseHelper. Insert methods map model fields to column names,
 * and the other methods forward to the helper in the helper's argument order.
 */
public class SqLiteDatabaseController {

    /**
     * Built once with the first caller's Context and then used for every table.
     */
    private SqLiteDatabaseHelper sqLiteDatabaseHelper;
    /**
     * Created lazily; once set, every later getInstance call returns this same object.
     */
    private static SqLiteDatabaseController sqLiteDatabaseController;
    private Context context;

    /**
     * Private, so instances only come from getInstance.
     */
    private SqLiteDatabaseController(Context context) {
        this.context = context;
        sqLiteDatabaseHelper =  new SqLiteDatabaseHelper(this.context);
    }

    public static SqLiteDatabaseController getInstance(Context context) {
        // Only the first call's Context is used; Contexts passed on later calls are ignored once
        // the instance exists.
        if (sqLiteDatabaseController == null)
            sqLiteDatabaseController = new SqLiteDatabaseController(context);
        return sqLiteDatabaseController;
    }

    // Assessment Table
    public boolean isExistAssessment(AssessmentListModel assessmentListModel) {
        // Existence checks take the whole model, and the helper decides which of its fields form
        // the key.
        return sqLiteDatabaseHelper.isExistAssessment(assessmentListModel);
    }

    /**
     * Each key must match a column name in the helper's Assessment table, and the method returns
     * whatever insertData reports for the insert.
     */
    public boolean addAssessment(AssessmentListModel assessmentListModel) {
        ContentValues values = new ContentValues();
        values.put("app_id", assessmentListModel.appId);
        values.put("at_labId", assessmentListModel.labId);
        values.put("at_cab_name", assessmentListModel.cabName);
        values.put("at_start_date", assessmentListModel.assessmentStartDate);
        values.put("at_address", assessmentListModel.address);
        values.put("at_is_start", assessmentListModel.isStart);
        values.put("at_end_date", assessmentListModel.assessmentEndDate);
        values.put("assessor_id", assessmentListModel.assessorId);
        values.put("assessment_id", assessmentListModel.assessmentId);
        values.put("at_labType", assessmentListModel.labType);
        values.put("at_assessment_complete", assessmentListModel.isAssessmentComplete);
        values.put("at_download_data", assessmentListModel.isDownloadData);
        values.put("at_user_type", assessmentListModel.userType);
        values.put("at_standard", assessmentListModel.standard);

        return sqLiteDatabaseHelper.insertData("Assessment", values);
    }

    public ArrayList<AssessmentListModel> getAllAssessmentList(String assessorId) {
        return sqLiteDatabaseHelper.getAllAssessmentList(assessorId);
    }

    public int updateStartStop(AssessmentListModel assessmentListModel) {
        return sqLiteDatabaseHelper.updateStartStop(assessmentListModel);
    }

    public int updateDate(AssessmentListModel assessmentListModel) {
        return sqLiteDatabaseHelper.updateDate(assessmentListModel);
    }

    public void deleteAssessment(String appId, String assessorId, String assessmentId) {
        // Reordered: the helper takes assessorId, assessmentId, appId.
        sqLiteDatabaseHelper.deleteAssessment(assessorId, assessmentId, appId);
    }

    // Assessor Start/Stop Table
    public boolean addAssessorStartStopTable(AssessmentListModel assessmentListModel) {
        ContentValues values = new ContentValues();
        values.put("app_id", assessmentListModel.appId);
        values.put("ass_lab_id", assessmentListModel.labId);
        values.put("assessor_id", assessmentListModel.assessorId);
        values.put("assessment_id", assessmentListModel.assessmentId);
        values.put("ass_startLat", assessmentListModel.startLat);
        // The key keeps its double underscore because a ContentValues key must equal the column
        // name exactly.
        values.put("ass__startLng", assessmentListModel.startLng);
        values.put("ass_startDate", assessmentListModel.startDate);
        // The model's startImage is stored in the ass_startEvidence column.
        values.put("ass_startEvidence", assessmentListModel.startImage);

        return sqLiteDatabaseHelper.insertData("AssessorStartStopTable", values);
    }

    public boolean isExistAssessorStartStop(AssessmentListModel assessmentListModel) {
        return sqLiteDatabaseHelper.isExistAssessorStartStop(assessmentListModel);
    }

    public int updateStartStopTable(AssessmentListModel assessmentListModel) {
        return sqLiteDatabaseHelper.updateStartStopTable(assessmentListModel);
    }

    public AssessmentListModel getSingleAssessorStartStop(String appId, String assessorId, String assessmentId) {
        // Reordered to assessorId, assessmentId, appId for the helper.
        return sqLiteDatabaseHelper.getSingleAssessorStartStop(assessorId, assessmentId, appId);
    }

    public void deleteStartStopRecord(String appId, String assessorId, String atId, String assessmentId) {
        // The record id goes to the helper first, followed by appId, assessorId, assessmentId.
        sqLiteDatabaseHelper.deleteStartStopRecord(atId, appId, assessorId, assessmentId);
    }

    public void deleteStartStop(String appId, String assessorId, String assessmentId) {
        // Unlike most deletes here, this one keeps the caller's order: appId, assessorId,
        // assessmentId.
        sqLiteDatabaseHelper.deleteStartStop(appId, assessorId, assessmentId);
    }

    // Check List Cats Table
    public boolean addCheckListCats(Category category) {
        ContentValues values = new ContentValues();
        // getId fills q_Id; the sub-category insert below uses the same column for its own id and
        // adds CatId from getCatId.
        values.put("q_Id", category.getId());
        values.put("assessor_id", category.getAssessorId());
        values.put("SN", category.getSn());
        values.put("management", category.getManagement());
        values.put("assessment_id", category.getAssessmentId());
        values.put("app_id", category.getAppId());

        return sqLiteDatabaseHelper.insertData("CheckListCats", values);
    }

    // Check List Sub Cats Table
    public boolean addCheckListSubCats(Category category) {
        ContentValues values = new ContentValues();
        values.put("q_Id", category.getId());
        values.put("assessor_id", category.getAssessorId());
        values.put("CatId", category.getCatId());
        values.put("SN", category.getSn());
        values.put("Organization", category.getOrganization());
        // The attempt flag stored here is changed later through updateSubCatChecklist.
        values.put("IsAttempt", category.isAttempt());
        values.put("assessment_id", category.getAssessmentId());
        values.put("app_id", category.getAppId());

        return sqLiteDatabaseHelper.insertData("CheckListSubCats", values);
    }

    public int updateSubCatChecklist(int id, String appId, String assessorId, String assessmentId, boolean isAttempt) {
        // Passed through in the caller's order, with the record id first and the attempt flag
        // last.
        return sqLiteDatabaseHelper.updateSubCatChecklist(id, appId, assessorId, assessmentId, isAttempt);
    }

    public boolean isCheckListCats(Category category) {
        return sqLiteDatabaseHelper.isCheckListCats(category);
    }

    public void deleteCatQuestion(String appId, String assessorId, String assessmentId) {
        sqLiteDatabaseHelper.deleteCatQuestion(assessorId, assessmentId, appId);
    }

    public void deleteSubCatQuestion(String appId, String assessorId, String assessmentId) {
        sqLiteDatabaseHelper.deleteSubCatQuestion(assessorId, assessmentId, appId);
    }

    public void deleteQuestion(String appId, String assessorId, String assessmentId) {
        sqLiteDatabaseHelper.deleteQuestion(assessorId, assessmentId, appId);
    }

    public boolean isCheckListSubCats(Category category) {
        return sqLiteDatabaseHelper.isCheckListSubCats(category);
    }

    public ArrayList<Category> getAllCatChecklist(String appId, String assessorId, String assessmentId) {
        // Reordered to assessorId, assessmentId, appId; the sub-category list and the question
        // list reads below use the same swap.
        return sqLiteDatabaseHelper.getAllCatChecklist(assessorId, assessmentId, appId);
    }

    public ArrayList<Category> getAllSubCatChecklist(String appId, String assessorId, String assessmentId) {
        return sqLiteDatabaseHelper.getAllSubCatChecklist(assessorId, assessmentId, appId);
    }

    // Answer Checklist Table
    public boolean addAnswerChecklist(Question question) {
        ContentValues values = new ContentValues();
        values.put("app_id", question.appId);
        values.put("assessor_id", question.assessorId);
        // Question.Id is stored as CatId in the answer and evidence tables, but as q_Id in
        // QuestionTable.
        values.put("CatId", question.Id);
        values.put("QCatId", question.qCatId);
        values.put("QSubCatId", question.qSubCatId);
        values.put("DoYesNo", question.d_yesNo);
        values.put("assessment_id", question.assessmentId);
        values.put("ImYesNo", question.i_yesNo);
        values.put("major_minor", question.majorMinor);
        values.put("Remarks", question.remark);
        values.put("Lat", question.lat);
        values.put("Long", question.lng);
        values.put("InsertDate", question.insertDate);

        return sqLiteDatabaseHelper.insertData("AnswerTable", values);
    }

    public Question getSingleAnswerChecklist(String appId, String assessorId, String assessmentId) {
        return sqLiteDatabaseHelper.getSingleAnswerChecklist(assessorId, assessmentId, appId);
    }

    public void deleteAnswerTableOneRecord(int id, String appId, String assessorId, String assessmentId) {
        sqLiteDatabaseHelper.deleteAnswerTableOneRecord(id, assessorId, assessmentId, appId);
    }

    public void deleteAnswerTableOneRecord(String appId, String assessorId, String assessmentId) {
        // This overload keeps the caller's order of appId, assessorId, assessmentId. The id
        // overload above instead sends the id first, then assessorId, assessmentId, appId.
        sqLiteDatabaseHelper.deleteAnswerTableOneRecord(appId, assessorId, assessmentId);
    }

    public boolean isExistsAnswerId(Question question) {
        return sqLiteDatabaseHelper.isExistsAnswerId(question);
    }

    // Question Table
    public boolean isExistsQuestionId(Question question) {
        return sqLiteDatabaseHelper.isExistsQuestionId(question);
    }
    public boolean addQuestionChecklist(Question question) {
        ContentValues values = new ContentValues();
        values.put("assessor_id", question.assessorId);
        values.put("assessment_id", question.assessmentId);
        values.put("app_id", question.appId);
        values.put("q_Id", question.Id);
        values.put("QCatId", question.qCatId);
        values.put("QSubCatId", question.qSubCatId);
        values.put("DisplayId", question.displayId);
        values.put("DisId", question.disId);
        values.put("SubQDisId", question.subQDisId);
        values.put("SubSubQDisId", question.subSubQDisId);
        values.put("Question", question.question);
        values.put("SubQuestion", question.subQuestion);
        values.put("SubSubQuestion", question.subSubQuestion);
        values.put("ParentId", question.parentId);
        values.put("IsSubQuestion", question.isSubQuestion);
        values.put("IsSubSubQuestion", question.isSubSubQuestion);
        values.put("IsQHeading", question.isQHeading);

        return sqLiteDatabaseHelper.insertData("QuestionTable", values);
    }

    public ArrayList<Question> getAllQuestionList(String appId, String assessorId, String assessmentId) {
        return sqLiteDatabaseHelper.getAllQuestionList(assessorId, assessmentId, appId);
    }

    public ArrayList<Question> getAllSubQuestionList(String appId, String assessorId, String assessmentId) {
        return sqLiteDatabaseHelper.getAllSubQuestionList(assessorId, assessmentId, appId);
    }

    public ArrayList<Question> getAllSubSubQuestionList(String appId, String assessorId, String assessmentId) {
        return sqLiteDatabaseHelper.getAllSubSubQuestionList(assessorId, assessmentId, appId);
    }

    public int updateAnswerChecklist(Question question) {
        return sqLiteDatabaseHelper.updateAnswerChecklist(question);
    }

    // Evidence Table
    public boolean isExistsEvidence(Question question) {
        return sqLiteDatabaseHelper.isExistsEvidence(question);
    }

    public boolean addEvidenceChecklist(Question question) {
        ContentValues values = new ContentValues();
        values.put("app_id", question.appId);
        values.put("assessor_id", question.assessorId);
        values.put("assessment_id", question.assessmentId);
        values.put("CatId", question.Id);
        values.put("QCatId", question.qCatId);
        values.put("QSubCatId", question.qSubCatId);
        values.put("DoYesNo", question.d_yesNo);
        values.put("ImYesNo", question.i_yesNo);
        values.put("major_minor", question.majorMinor);
        values.put("Remarks", question.remark);
        values.put("Lat", question.lat);
        values.put("Long", question.lng);
        values.put("InsertDate", question.insertDate);
        // The row has the same columns as an answer row, plus Evidence taken from the Question.
        values.put("Evidence", question.evidence);

        return sqLiteDatabaseHelper.insertData("EvidenceTable", values);
    }

    public int updateEvidenceChecklist(Question question) {
        return sqLiteDatabaseHelper.updateEvidenceChecklist(question);
    }

    public void deleteMultipleEvidence(String appId, String assessorId, String assessmentId, int id) {
        // The id moves to the end: the helper gets assessorId, assessmentId, appId, id.
        sqLiteDatabaseHelper.deleteMultipleEvidence(assessorId, assessmentId, appId, id);
    }

    public void deleteMultipleEvidence(String appId, String assessorId, String assessmentId) {
        sqLiteDatabaseHelper.deleteMultipleEvidence(assessorId, assessmentId, appId);
    }

    public ArrayList<Question> getAllEvidenceChecklist(String appId, String assessorId, String assessmentId, int id) {
        // Same reordering as deleteMultipleEvidence, with the id last.
        return sqLiteDatabaseHelper.getAllEvidenceChecklist(assessorId, assessmentId, appId, id);
    }

    public ArrayList<Question> getAllEvidenceChecklist(String appId, String assessorId, String assessmentId) {
        return sqLiteDatabaseHelper.getAllEvidenceChecklist(assessorId, assessmentId, appId);
    }

    public void deleteEvidence(Question question) {
        sqLiteDatabaseHelper.deleteEvidence(question);
    }

    // Api Error Table
    public boolean addApiError(ApiErrorModel apiErrorModel) {
        ContentValues values = new ContentValues();
        values.put("LoginId", apiErrorModel.loginId);
        values.put("app_id", apiErrorModel.appId);
        values.put("assessment_id", apiErrorModel.assessmentId);
        values.put("ApiUrl", apiErrorModel.apiUrl);
        values.put("RequestParams", apiErrorModel.requestParams);
        // The model's errorCode is stored in the ResponseParams column.
        values.put("ResponseParams", apiErrorModel.errorCode);
        values.put("DateTime", apiErrorModel.dateTime);
        values.put("PageName", apiErrorModel.pageName);

        return sqLiteDatabaseHelper.insertData("ApiError", values);
    }

    public void deleteApiError(int id) {
        sqLiteDatabaseHelper.deleteApiError(id);
    }

    public void deleteApiError(ApiErrorModel apiErrorModel) {
        sqLiteDatabaseHelper.deleteApiError(apiErrorModel);
    }

    /**
     * Filters by int ids and the page name, unlike the String keys used by the other tables.
     */
    public ArrayList<ApiErrorModel> getAllApiErrors(int loginId, int assessmentId, String pageName) {
        return sqLiteDatabaseHelper.getAllApiErrors(loginId, assessmentId, pageName);
    }
}
