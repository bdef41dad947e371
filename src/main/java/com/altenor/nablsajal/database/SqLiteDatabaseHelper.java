/*
 * Keeps assessment work on the device in eight SQLite tables: the assessment list, an assessor's
 * start and stop record, checklist categories and subcategories, questions, answers, evidence and
 * logged API errors. Each public method gets the database from the SQLiteOpenHelper base and runs
 * one insert, update, delete or select. Selects copy each row into an AssessmentListModel,
 * Category, Question or ApiErrorModel. Outside the error log, rows belong together through the
 * text triple app_id, assessor_id and assessment_id, and answers and evidence point back to a
 * question through a CatId column that holds the question's q_Id.
 */
package com.altenor.nablsajal.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.altenor.nablsajal.entity.ApiErrorModel;
import com.altenor.nablsajal.entity.AssessmentListModel;
import com.altenor.nablsajal.entity.Category;
import com.altenor.nablsajal.entity.Question;

import java.util.ArrayList;

/**
 * Declares no fields of its own, so the only state its methods share is the connection the base
 * class opens on the first getReadableDatabase or getWritableDatabase call and hands back on later
 * calls.
 */
public class SqLiteDatabaseHelper extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "NablQMSBCUser.db";

    /**
     * Opens or creates the database file named by DATABASE_NAME; a different name would open a
     * separate, empty database.
     */
    public SqLiteDatabaseHelper(Context context) {
        // A null cursor factory gives the platform's default cursors. When the stored version is
        // lower than DATABASE_VERSION, the next open runs onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, on the first open of a database file that does not exist yet, and builds all
     * eight tables with plain CREATE TABLE statements.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only at_labType is declared INTEGER. at_user_type is Text, yet getAllAssessmentList
        // reads it with getInt, which relies on SQLite turning stored text such as "2" into the
        // number 2.
        db.execSQL(" CREATE TABLE Assessment( at_Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "app_id Text, at_labId Text, at_labType INTEGER, at_cab_name Text, " +
                "at_start_date Text, at_address Text, at_is_start Text, at_end_date Text, " +
                "assessor_id Text, assessment_id Text, at_assessment_complete Text, " +
                "at_download_data Text, at_user_type Text, at_standard Text )");

        // The start longitude column is spelled ass__startLng with two underscores, and
        // getSingleAssessorStartStop reads it by exactly that name, so both places must change
        // together.
        db.execSQL(" CREATE TABLE AssessorStartStopTable( ass_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "app_id Text, ass_lab_id Text, assessor_id Text, assessment_id Text, ass_startLat Text, " +
                "ass__startLng Text, ass_startDate Text, ass_startEvidence Text, ass_stopLat Text, " +
                "ass_stopLng Text, ass_stopDate Text, ass_stopEvidence Text, ass_is_sync_start Text )");

        // Has no primary key, so the schema allows duplicate category rows; isCheckListCats is the
        // way to check for an existing row before inserting.
        db.execSQL(" CREATE TABLE CheckListCats( q_Id INTEGER, assessor_id Text, assessment_id Text, app_id Text, " +
                "SN Text, management Text )");

        // CatId holds the parent category's id. IsAttempt is declared Text, but
        // updateSubCatChecklist writes a boolean into it and getAllSubCatChecklist reads it back
        // by comparing with "1".
        db.execSQL(" CREATE TABLE CheckListSubCats( q_Id INTEGER , assessor_id Text, assessment_id Text, app_id Text, " +
                "CatId INTEGER, SN Text, Organization Text, IsAttempt Text )");

        // One row can hold a main question, a sub question and a sub-sub question text. Each of
        // the three question list queries picks the rows whose own text column is not the literal
        // 'null'.
        db.execSQL(" CREATE TABLE QuestionTable( q_Id INTEGER, assessor_id Text, assessment_id Text, app_id Text, " +
                "QCatId INTEGER, QSubCatId INTEGER, DisplayId Text, DisId Text, SubQDisId Text, " +
                "SubSubQDisId Text, Question Text, SubQuestion Text, SubSubQuestion Text, " +
                "ParentId INTEGER, IsSubQuestion Text, IsSubSubQuestion Text, IsQHeading Text )");

        // CatId is declared Text but holds a question's integer q_Id. When the question queries
        // join on q.q_Id = a.CatId, SQLite applies numeric affinity to the text side, so a stored
        // "5" matches q_Id 5.
        db.execSQL(" CREATE TABLE AnswerTable( a_Id INTEGER PRIMARY KEY AUTOINCREMENT, app_id Text, assessor_id Text, " +
                "CatId Text, QCatId Text, QSubCatId Text, DoYesNo Text, assessment_id Text, " +
                "ImYesNo Text, major_minor Text, Remarks Text, Lat Text, Long Text, InsertDate Text )");

        // Here q_Id is the autoincrement row key, not a question id; the question's id goes in
        // CatId. One question can therefore own several evidence rows, told apart by their
        // Evidence value.
        db.execSQL(" CREATE TABLE EvidenceTable( q_Id INTEGER PRIMARY KEY AUTOINCREMENT, app_id Text, assessor_id Text, " +
                "CatId Text, QCatId Text, QSubCatId Text, DoYesNo Text, assessment_id Text, " +
                "ImYesNo Text, major_minor Text, Remarks Text, Evidence Text, Lat Text, Long Text, InsertDate Text )");

        // Unlike the other tables, this one stores its ids as INTEGER and is keyed by LoginId and
        // PageName rather than the text triple.
        db.execSQL(" CREATE TABLE ApiError ( ErrorId INTEGER PRIMARY KEY AUTOINCREMENT, app_id INTEGER, " +
                "LoginId INTEGER, assessment_id INTEGER, ApiUrl TEXT, RequestParams TEXT, ResponseParams TEXT, " +
                "DateTime TEXT, PageName TEXT )");
    }

    /**
     * Runs whenever DATABASE_VERSION is above the stored version. It ignores both version numbers
     * and rebuilds the schema from scratch.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table must be dropped first because onCreate uses plain CREATE TABLE, which fails
        // on a table that already exists.
        db.execSQL("DROP TABLE IF EXISTS Assessment");
        db.execSQL("DROP TABLE IF EXISTS AssessorStartStopTable");
        db.execSQL("DROP TABLE IF EXISTS CheckListCats");
        db.execSQL("DROP TABLE IF EXISTS CheckListSubCats");
        db.execSQL("DROP TABLE IF EXISTS QuestionTable");
        db.execSQL("DROP TABLE IF EXISTS AnswerTable");
        db.execSQL("DROP TABLE IF EXISTS EvidenceTable");
        db.execSQL("DROP TABLE IF EXISTS ApiError");
        // Recreates empty tables, so every assessment, answer, evidence row and logged error on
        // the device is lost on upgrade.
        onCreate(db);

    }

    //INSERT INTO TABLE
    public boolean insertData(String tableName, ContentValues contentValues){
        // Opens for writing because the insert changes the file; the helper reuses the same
        // connection on later calls.
        SQLiteDatabase db = this.getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, so false
        // means no row was added. The ContentValues keys must be column names of tableName, and
        // the name itself is used unchecked.
        return db.insert(tableName, null, contentValues) != -1;
    }

    /**
     * Returns true when at least one Assessment row matches all three ids of the model; the count
     * of matching rows is not reported.
     */
    public  boolean isExistAssessment(AssessmentListModel assessmentModel){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = null;
        // The finally block closes the cursor on every path, including the early return of true.
        try {
            String Query = "SELECT  *  FROM Assessment WHERE assessor_id = ? and assessment_id = ? and app_id = ?;";
            cursor = sqLiteDatabase.rawQuery(Query, new String[]{assessmentModel.assessorId, assessmentModel.assessmentId, assessmentModel.appId});
            if (cursor != null){
                // One matching row is enough; duplicates of the same triple also give true.
                if (cursor.getCount()>0){
                    return true;
                }
                cursor.close();
            }

        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return  false;
    }

    /**
     * Filters only by assessor_id, so it returns that assessor's assessments across every app_id
     * and assessment_id. It returns an empty list, not null, when there are none.
     */
    public ArrayList<AssessmentListModel> getAllAssessmentList(String assessor_id){
        ArrayList<AssessmentListModel> assessmentArrayList = new ArrayList<>();
        String selectQuery = " Select * From Assessment Where assessor_id = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{assessor_id});
        // moveToFirst is false on an empty result, which skips the do/while loop entirely.
        if (c.moveToFirst()){
            do {
                AssessmentListModel model = new AssessmentListModel();
                // at_Id is an INTEGER key read as a string, so row id 7 becomes "7".
                model.atId = c.getString(c.getColumnIndex("at_Id"));
                model.appId = c.getString(c.getColumnIndex("app_id"));
                model.assessorId = c.getString(c.getColumnIndex("assessor_id"));
                model.assessmentId = c.getString(c.getColumnIndex("assessment_id"));
                model.labId = c.getString(c.getColumnIndex("at_labId"));
                model.cabName = c.getString(c.getColumnIndex("at_cab_name"));
                model.address = c.getString(c.getColumnIndex("at_address"));
                model.assessmentStartDate = c.getString(c.getColumnIndex("at_start_date"));
                model.assessmentEndDate= c.getString(c.getColumnIndex("at_end_date"));
                model.isStart = c.getString(c.getColumnIndex("at_is_start"));
                // getInt on a NULL column returns 0, so a row inserted without a lab type reads as
                // labType 0.
                model.labType = c.getInt(c.getColumnIndex("at_labType"));
                // The Text column is converted to a number by getInt, so "3" becomes 3.
                model.userType = c.getInt(c.getColumnIndex("at_user_type"));
                model.standard = c.getString(c.getColumnIndex("at_standard"));
                model.isAssessmentComplete = c.getString(c.getColumnIndex("at_assessment_complete"));
                model.isDownloadData = c.getString(c.getColumnIndex("at_download_data"));
                assessmentArrayList.add(model);
            }while (c.moveToNext());
        }
        // The cursor is closed before returning; each model already holds its own copies of the
        // values.
        c.close();
        return assessmentArrayList;
    }

    //UPDATE START, COMPLETE AND DOWNLOAD FLAGS
    public int updateStartStop(AssessmentListModel model){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("at_is_start", model.isStart);
        values.put("at_assessment_complete", model.isAssessmentComplete);
        values.put("at_download_data", model.isDownloadData);

        // Returns how many rows matched the three ids. 0 means no such assessment has been
        // inserted, and nothing is written.
        return db.update("Assessment", values, "app_id = ?  AND assessor_id = ?  AND assessment_id = ? ", new String[]{model.appId, model.assessorId, model.assessmentId});
    }

    //UPDATE START AND END DATE
    public int updateDate(AssessmentListModel model){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("at_start_date", model.assessmentStartDate);
        values.put("at_end_date", model.assessmentEndDate);

        return db.update("Assessment", values, "app_id = ?  AND assessor_id = ?  AND assessment_id = ? ", new String[]{model.appId, model.assessorId, model.assessmentId});
    }

    //DELETE ASSESSMENT
    public void deleteAssessment(String assessor_id, String assessment_id, String app_id){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Assessment", "assessor_id = ?  AND assessment_id = ?  AND app_id = ? ", new String[]{assessor_id, assessment_id, app_id});
    }

    //##########################################################################################
    //ASSESSOR START STOP
    //##########################################################################################

    public  boolean isExistAssessorStartStop(AssessmentListModel model){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            String Query = "SELECT  *  FROM AssessorStartStopTable WHERE app_id = ? and assessor_id = ? and assessment_id = ?;";
            cursor = sqLiteDatabase.rawQuery(Query, new String[]{model.appId, model.assessorId, model.assessmentId});
            if (cursor != null){
                if (cursor.getCount()>0){
                    return true;
                }
                cursor.close();

            }

        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return  false;
    }

    //UPDATE STOP DATA
    public int updateStartStopTable(AssessmentListModel model){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("ass_stopLat", model.stopLat);
        values.put("ass_stopLng", model.stopLng);
        values.put("ass_stopDate", model.stopDate);
        values.put("ass_stopEvidence", model.stopImage);
        values.put("ass_is_sync_start", model.isSyncStart);

        return db.update("AssessorStartStopTable", values, "app_id = ?  AND assessor_id = ?  AND assessment_id = ? ", new String[]{model.appId, model.assessorId, model.assessmentId});
    }

    /**
     * Never returns null: with no matching row it returns the freshly built, empty model. With
     * several rows the loop keeps overwriting the same model, and because there is no ORDER BY,
     * SQLite decides which row ends up in it.
     */
    public  AssessmentListModel getSingleAssessorStartStop(String assessor_id, String assessment_id, String app_id){
        AssessmentListModel model = new AssessmentListModel();
        String selectQuery = " Select * From AssessorStartStopTable Where assessor_id = ? and assessment_id = ? and app_id = ?;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{assessor_id, assessment_id, app_id});
        if (c.moveToFirst()){
            do {
                // The start/stop row key goes into the model's atId field, which is what
                // deleteStartStopRecord takes as its first argument to remove exactly that row.
                model.atId = c.getString(c.getColumnIndex("ass_id"));
                model.appId = c.getString(c.getColumnIndex("app_id"));
                model.labId = c.getString(c.getColumnIndex("ass_lab_id"));
                model.assessorId = c.getString(c.getColumnIndex("assessor_id"));
                model.assessmentId = c.getString(c.getColumnIndex("assessment_id"));
                model.startLat = c.getString(c.getColumnIndex("ass_startLat"));
                // Must use the double-underscore column name from onCreate; getColumnIndex returns
                // -1 for a name it cannot find.
                model.startLng = c.getString(c.getColumnIndex("ass__startLng"));
                model.startDate = c.getString(c.getColumnIndex("ass_startDate"));
                model.startImage = c.getString(c.getColumnIndex("ass_startEvidence"));
                model.stopLat = c.getString(c.getColumnIndex("ass_stopLat"));
                model.stopLng = c.getString(c.getColumnIndex("ass_stopLng"));
                model.stopDate = c.getString(c.getColumnIndex("ass_stopDate"));
                model.stopImage = c.getString(c.getColumnIndex("ass_stopEvidence"));
                model.isSyncStart = c.getString(c.getColumnIndex("ass_is_sync_start"));
            }while (c.moveToNext());
        }
        c.close();
        return model;
    }

    //DELETE ONE RECORD
    public void deleteStartStopRecord(String atId, String appId, String AssessorId, String AssessmentId){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("AssessorStartStopTable", "ass_id = ?  AND app_id = ? "+" AND assessor_id = ? "+" AND assessment_id = ? ", new String[]{atId, appId, AssessorId, AssessmentId});
    }

    //DELETE ALL
    public void deleteStartStop(String appId, String AssessorId, String AssessmentId){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("AssessorStartStopTable", "app_id = ? "+" AND assessor_id = ? "+" AND assessment_id = ? ", new String[]{appId, AssessorId, AssessmentId});
    }

    //##########################################################################################
    //CHECKLIST
    //##########################################################################################

    //UPDATE SUB CATEGORY
    public int updateSubCatChecklist(int categoryId, String appId, String assessorId, String assessmentId, boolean isAttempt){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("IsAttempt", isAttempt);

        // The int id is passed as a string, e.g. 12 as "12". The INTEGER affinity of q_Id makes
        // the comparison numeric, so it matches the row whose q_Id is 12.
        return db.update("CheckListSubCats", values, "q_Id = ?  AND app_id = ?  AND assessor_id = ?  AND assessment_id = ? ", new String[]{String.valueOf(categoryId), appId, assessorId, assessmentId});
    }

    /**
     * Checks for a category row with the category's own id under the same triple. The id is bound
     * as text and compared numerically against the INTEGER q_Id.
     */
    public  boolean isCheckListCats(Category category){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            String Query = "SELECT  *  FROM CheckListCats WHERE app_id = ? AND assessor_id = ? AND assessment_id = ? AND q_Id = ?;";
            cursor = sqLiteDatabase.rawQuery(Query, new String[]{category.getAppId(), category.getAssessorId(), category.getAssessmentId(), String.valueOf(category.getId())});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    return true;
                }
                cursor.close();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  false;
    }

    //DELETE CAT QUESTION
    public void deleteCatQuestion(String AssessorId, String AssessmentId, String appId)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("CheckListCats", "assessor_id = ? AND assessment_id = ? AND app_id = ?", new String[]{AssessorId, AssessmentId, appId});
    }

    //DELETE SUB CAT QUESTION
    public void deleteSubCatQuestion(String AssessorId, String AssessmentId, String appId)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("CheckListSubCats", "assessor_id = ? AND assessment_id = ? AND app_id = ?", new String[]{AssessorId, AssessmentId, appId});
    }

    //DELETE QUESTION
    public void deleteQuestion(String AssessorId, String AssessmentId, String appId)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("QuestionTable", "assessor_id = ? AND assessment_id = ? AND app_id = ?", new String[]{AssessorId, AssessmentId, appId});
    }

    /**
     * Same lookup as isCheckListCats but against CheckListSubCats, so a category id can exist in
     * one table and not the other.
     */
    public  boolean isCheckListSubCats(Category category){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            String Query = "SELECT  *  FROM CheckListSubCats WHERE app_id = ? AND assessor_id = ? AND assessment_id = ? AND q_Id = ?;";
            cursor = sqLiteDatabase.rawQuery(Query, new String[]{category.getAppId(), category.getAssessorId(), category.getAssessmentId(), String.valueOf(category.getId())});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    return true;
                }
                cursor.close();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  false;
    }

    /**
     * Returns every category row for the triple as a list, in no set order, and an empty list when
     * there are none.
     */
    public ArrayList<Category> getAllCatChecklist(String assessor_id, String assessment_id, String app_id){
        ArrayList<Category> categoryArrayList = new ArrayList<>();
        String selectQuery = " Select * From CheckListCats Where assessor_id = ? and assessment_id = ? and app_id = ?;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{assessor_id, assessment_id, app_id});
        if (c.moveToFirst()){
            do {
                Category category = new Category();
                // q_Id is read as text and parsed, so each row needs a numeric q_Id. A NULL value
                // gives parseInt a null string and throws NumberFormatException.
                category.setId(Integer.parseInt(c.getString(c.getColumnIndex("q_Id"))));
                category.setAssessorId(c.getString(c.getColumnIndex("assessor_id")));
                category.setSn(c.getString(c.getColumnIndex("SN")));
                category.setManagement(c.getString(c.getColumnIndex("management")));
                category.setAssessmentId(c.getString(c.getColumnIndex("assessment_id")));
                category.setAppId(c.getString(c.getColumnIndex("app_id")));
                categoryArrayList.add(category);
            }while (c.moveToNext());
        }
        c.close();
        return categoryArrayList;
    }

    /**
     * Like getAllCatChecklist, but it also carries the parent CatId, the Organization text and the
     * attempted flag of each subcategory.
     */
    public ArrayList<Category> getAllSubCatChecklist(String assessor_id, String assessment_id, String app_id){
        ArrayList<Category> categoryArrayList = new ArrayList<>();
        String selectQuery = " Select * From CheckListSubCats Where assessor_id = ? and assessment_id = ? and app_id = ?;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{assessor_id, assessment_id, app_id});
        if (c.moveToFirst()){
            do {
                Category category = new Category();
                category.setId(Integer.parseInt(c.getString(c.getColumnIndex("q_Id"))));
                category.setAssessorId(c.getString(c.getColumnIndex("assessor_id")));
                // CatId is parsed the same way as q_Id and needs a number in every row.
                category.setCatId(Integer.parseInt(c.getString(c.getColumnIndex("CatId"))));
                category.setSn(c.getString(c.getColumnIndex("SN")));
                category.setOrganization(c.getString(c.getColumnIndex("Organization")));
                // Only the text "1" counts as attempted, so "0" or any other value gives false. A
                // NULL IsAttempt makes equals throw, so rows are expected to be inserted with the
                // column set.
                category.setAttempt(c.getString(c.getColumnIndex("IsAttempt")).equals("1"));
                category.setAssessmentId(c.getString(c.getColumnIndex("assessment_id")));
                category.setAppId(c.getString(c.getColumnIndex("app_id")));
                categoryArrayList.add(category);
            }while (c.moveToNext());
        }
        c.close();
        return categoryArrayList;
    }

    /**
     * Filters only by the triple, not by question, so with several answers the one returned is
     * whichever row the loop reads last. With no answers it returns an empty Question rather than
     * null.
     */
    public Question getSingleAnswerChecklist(String assessor_id, String assessment_id, String app_id){
        Question question = new Question();
        String selectQuery = " Select * From AnswerTable Where assessor_id = ? and assessment_id = ? and app_id = ?;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{assessor_id, assessment_id, app_id});
        if (c.moveToFirst()){
            do {
                // mainId carries the AnswerTable row key, the value that
                // deleteAnswerTableOneRecord with four arguments expects as questionId.
                question.mainId = c.getInt(c.getColumnIndex("a_Id"));
                question.appId = c.getString(c.getColumnIndex("app_id"));
                question.assessorId = c.getString(c.getColumnIndex("assessor_id"));
                // CatId is the question's q_Id, so Id here is the question id, not the answer's
                // own key.
                question.Id = c.getInt(c.getColumnIndex("CatId"));
                question.qCatId = c.getInt(c.getColumnIndex("QCatId"));
                question.qSubCatId = c.getInt(c.getColumnIndex("QSubCatId"));
                question.d_yesNo = c.getString(c.getColumnIndex("DoYesNo"));
                question.assessmentId = c.getString(c.getColumnIndex("assessment_id"));
                question.i_yesNo = c.getString(c.getColumnIndex("ImYesNo"));
                question.majorMinor = c.getString(c.getColumnIndex("major_minor"));
                question.remark = c.getString(c.getColumnIndex("Remarks"));
                question.lat = c.getString(c.getColumnIndex("Lat"));
                question.lng = c.getString(c.getColumnIndex("Long"));
                question.insertDate = c.getString(c.getColumnIndex("InsertDate"));
            }while (c.moveToNext());
        }
        c.close();
        return question;
    }

    //DELETE ONE ANSWER
    public void deleteAnswerTableOneRecord(int questionId, String assessor_id, String assessment_id, String app_id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("AnswerTable", "a_Id = ? AND assessor_id = ? AND assessment_id = ? AND app_id = ?", new String[]{String.valueOf(questionId), assessor_id, assessment_id, app_id});
    }

    //DELETE ALL ANSWERS
    public void deleteAnswerTableOneRecord(String appId, String AssessorId, String AssessmentId)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("AnswerTable", "app_id = ? AND assessor_id = ? AND assessment_id = ?", new String[]{ appId, AssessorId, AssessmentId});
    }

    /**
     * Looks up an answer by question id (CatId) under the triple. The bound text such as "5" is
     * compared as text with the Text CatId column, so it matches when the stored digits are the
     * same.
     */
    public  boolean isExistsAnswerId(Question question){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            String Query = "SELECT  *  FROM AnswerTable WHERE assessor_id = ? AND assessment_id = ? AND app_id = ? AND CatId = ?;";
            cursor = sqLiteDatabase.rawQuery(Query, new String[]{question.assessorId, question.assessmentId, question.appId, String.valueOf(question.Id)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    return true;
                }
                cursor.close();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  false;
    }

    /**
     * Looks in QuestionTable by q_Id under the triple. Because that table has no primary key, this
     * check is the only guard against inserting the same question twice.
     */
    public  boolean isExistsQuestionId(Question question){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            String Query = "SELECT  *  FROM QuestionTable WHERE assessor_id = ? AND assessment_id = ? AND app_id = ? AND q_Id = ?;";
            cursor = sqLiteDatabase.rawQuery(Query, new String[]{question.assessorId, question.assessmentId, question.appId, String.valueOf(question.Id)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    return true;
                }
                cursor.close();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  false;
    }

    /**
     * Lists main questions together with their answers. The left outer join keeps unanswered
     * questions, whose answer fields then come back as null.
     */
    public ArrayList<Question> getAllQuestionList(String assessor_id, String assessment_id, String app_id){
        ArrayList<Question> questionArrayList = new ArrayList<>();
        // q.Question != 'null' drops rows whose text is the literal "null" and also rows where it
        // is SQL NULL, since comparing NULL gives no result. assessment_id is taken from the
        // answer side, so an unanswered question gets a null assessmentId. A question with two
        // answer rows appears twice.
        String selectQuery = "SELECT q.q_Id,q.QCatId,q.QSubCatId,q.DisId,q.Question,q.ParentId,q.IsQHeading,q.assessor_id,q.app_id," +
                "a.DoYesNo,a.assessment_id,a.ImYesNo,a.major_minor,a.Remarks,a.Lat,a.Long,a.InsertDate FROM QuestionTable as q " +
                "left outer join AnswerTable as a on q.q_Id = a.CatId and q.assessor_id=a.assessor_id and q.assessment_id=a.assessment_id and q.app_id=a.app_id " +
                "where q.Question!='null' and q.assessor_id = ? and q.assessment_id = ? and q.app_id = ?;";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{assessor_id, assessment_id, app_id});
        // For an unanswered question every a.* column is NULL, so the string fields read as null.
        if (c.moveToFirst()){
            do {
                Question question = new Question();
                question.Id = c.getInt(c.getColumnIndex("q_Id"));
                question.assessorId = c.getString(c.getColumnIndex("assessor_id"));
                question.appId = c.getString(c.getColumnIndex("app_id"));
                question.qCatId = c.getInt(c.getColumnIndex("QCatId"));
                question.qSubCatId = c.getInt(c.getColumnIndex("QSubCatId"));
                question.disId = c.getString(c.getColumnIndex("DisId"));
                question.question = c.getString(c.getColumnIndex("Question"));
                // getInt turns a NULL ParentId into 0, so a top-level question without a parent
                // reads as parentId 0.
                question.parentId = c.getInt(c.getColumnIndex("ParentId"));
                question.isQHeading = c.getString(c.getColumnIndex("IsQHeading"));
                question.d_yesNo = c.getString(c.getColumnIndex("DoYesNo"));
                question.assessmentId = c.getString(c.getColumnIndex("assessment_id"));
                question.i_yesNo = c.getString(c.getColumnIndex("ImYesNo"));
                question.majorMinor = c.getString(c.getColumnIndex("major_minor"));
                question.remark = c.getString(c.getColumnIndex("Remarks"));
                question.lat = c.getString(c.getColumnIndex("Lat"));
                question.lng = c.getString(c.getColumnIndex("Long"));
                question.insertDate = c.getString(c.getColumnIndex("InsertDate"));
                questionArrayList.add(question);
            }while (c.moveToNext());
        }
        c.close();
        return questionArrayList;
    }

    /**
     * Same join as getAllQuestionList, but it keeps rows with sub question text and fills the sub
     * question fields instead of the main ones.
     */
    public ArrayList<Question> getAllSubQuestionList(String assessor_id, String assessment_id, String app_id){
        ArrayList<Question> questionArrayList = new ArrayList<>();
        String selectQuery = "SELECT q.q_Id,q.QCatId,q.QSubCatId,q.SubQDisId,q.SubQuestion,q.ParentId,q.IsSubQuestion,q.IsQHeading,q.assessor_id,q.app_id," +
                "a.DoYesNo,a.assessment_id,a.ImYesNo,a.major_minor,a.Remarks,a.Lat,a.Long,a.InsertDate FROM QuestionTable as q " +
                "left outer join AnswerTable as a on q.q_Id = a.CatId and q.assessor_id=a.assessor_id and q.assessment_id=a.assessment_id and q.app_id=a.app_id " +
                "where q.SubQuestion!='null' and q.assessor_id = ? and q.assessment_id = ? and q.app_id = ?;";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{assessor_id, assessment_id, app_id});
        if (c.moveToFirst()){
            do {
                Question question = new Question();
                question.assessorId = c.getString(c.getColumnIndex("assessor_id"));
                question.appId = c.getString(c.getColumnIndex("app_id"));

                question.Id = c.getInt(c.getColumnIndex("q_Id"));
                question.qCatId = c.getInt(c.getColumnIndex("QCatId"));
                question.qSubCatId = c.getInt(c.getColumnIndex("QSubCatId"));
                question.subQDisId = c.getString(c.getColumnIndex("SubQDisId"));
                question.subQuestion = c.getString(c.getColumnIndex("SubQuestion"));
                question.parentId = c.getInt(c.getColumnIndex("ParentId"));
                // Only "1" marks a sub question. A NULL IsSubQuestion makes equals throw, so every
                // selected row is expected to have it set.
                question.isSubQuestion = c.getString(c.getColumnIndex("IsSubQuestion")).equals("1");
                question.isQHeading = c.getString(c.getColumnIndex("IsQHeading"));
                question.d_yesNo = c.getString(c.getColumnIndex("DoYesNo"));
                question.assessmentId = c.getString(c.getColumnIndex("assessment_id"));
                question.i_yesNo = c.getString(c.getColumnIndex("ImYesNo"));
                question.majorMinor = c.getString(c.getColumnIndex("major_minor"));
                question.remark = c.getString(c.getColumnIndex("Remarks"));
                question.lat = c.getString(c.getColumnIndex("Lat"));
                question.lng = c.getString(c.getColumnIndex("Long"));
                question.insertDate = c.getString(c.getColumnIndex("InsertDate"));
                questionArrayList.add(question);
            }while (c.moveToNext());
        }
        c.close();
        return questionArrayList;
    }

    /**
     * Third variant of the question join, for sub-sub question text. It uses the alias form
     * "QuestionTable q", which SQLite treats the same as "as q".
     */
    public ArrayList<Question> getAllSubSubQuestionList(String assessor_id, String assessment_id, String app_id){
        ArrayList<Question> questionArrayList = new ArrayList<>();
        String selectQuery = "SELECT q.q_Id,q.QCatId,q.QSubCatId,q.SubSubQDisId,q.SubSubQuestion,q.ParentId,q.IsSubSubQuestion,q.IsQHeading,q.assessor_id,q.app_id," +
                "a.DoYesNo,a.assessment_id,a.ImYesNo,a.major_minor,a.Remarks,a.Lat,a.Long,a.InsertDate FROM QuestionTable q "+
                "left outer join AnswerTable as a on q.q_Id = a.CatId and q.assessor_id=a.assessor_id and q.assessment_id=a.assessment_id and q.app_id=a.app_id "+
                "where q.SubSubQuestion!='null' and q.assessor_id = ? and q.assessment_id = ? and q.app_id = ?;";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{assessor_id, assessment_id, app_id});
        if (c.moveToFirst()){
            do {
                Question question = new Question();
                question.assessorId = c.getString(c.getColumnIndex("assessor_id"));
                question.appId = c.getString(c.getColumnIndex("app_id"));

                question.Id = c.getInt(c.getColumnIndex("q_Id"));
                question.qCatId = c.getInt(c.getColumnIndex("QCatId"));
                question.qSubCatId = c.getInt(c.getColumnIndex("QSubCatId"));
                question.subSubQDisId = c.getString(c.getColumnIndex("SubSubQDisId"));
                question.subSubQuestion = c.getString(c.getColumnIndex("SubSubQuestion"));
                question.parentId = c.getInt(c.getColumnIndex("ParentId"));
                // Same "1" test as for sub questions, applied to IsSubSubQuestion, and it also
                // needs the column to be non-null.
                question.isSubSubQuestion = c.getString(c.getColumnIndex("IsSubSubQuestion")).equals("1");
                question.isQHeading = c.getString(c.getColumnIndex("IsQHeading"));
                question.d_yesNo = c.getString(c.getColumnIndex("DoYesNo"));
                question.assessmentId = c.getString(c.getColumnIndex("assessment_id"));
                question.i_yesNo = c.getString(c.getColumnIndex("ImYesNo"));
                question.majorMinor = c.getString(c.getColumnIndex("major_minor"));
                question.remark = c.getString(c.getColumnIndex("Remarks"));
                question.lat = c.getString(c.getColumnIndex("Lat"));
                question.lng = c.getString(c.getColumnIndex("Long"));
                question.insertDate = c.getString(c.getColumnIndex("InsertDate"));
                questionArrayList.add(question);
            }while (c.moveToNext());
        }
        c.close();
        return questionArrayList;
    }

    //UPDATE ANSWER TABLE
    public int updateAnswerChecklist(Question question){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("DoYesNo", question.d_yesNo);
        values.put("ImYesNo", question.i_yesNo);
        values.put("major_minor", question.majorMinor);
        values.put("Remarks", question.remark);
        values.put("Lat", question.lat);
        values.put("Long", question.lng);
        values.put("InsertDate", question.insertDate);

        return db.update("AnswerTable", values, "CatId = ?  AND assessor_id = ? AND assessment_id = ? AND app_id = ?", new String[]{String.valueOf(question.Id), question.assessorId, question.assessmentId, question.appId});
    }

    //##########################################################################################
    //EVIDENCE LIST
    //##########################################################################################

    public  boolean isExistsEvidence(Question question){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            String Query = "SELECT  *  FROM EvidenceTable WHERE assessor_id = ? AND assessment_id = ? AND app_id = ? AND Evidence = ?;";
            cursor = sqLiteDatabase.rawQuery(Query, new String[]{question.assessorId, question.assessmentId, question.appId, String.valueOf(question.evidence)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    return true;
                }
                cursor.close();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  false;
    }

    //UPDATE EVIDENCE TABLE
    public int updateEvidenceChecklist(Question question){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("app_id", question.appId);
        values.put("assessor_id", question.assessorId);
        values.put("assessment_id", question.assessmentId);
        values.put("CatId", question.Id);
        values.put("QCatId", question.qCatId);
        values.put("QSubCatId", question.qSubCatId);
        values.put("DoYesNo", question.d_yesNo);
        values.put("ImYesNo", question.i_yesNo);
        values.put("Remarks", question.remark);
        values.put("Lat", question.lat);
        values.put("Long", question.lng);
        values.put("InsertDate", question.insertDate);
        values.put("Evidence", question.evidence);
        // A null question.evidence binds NULL, which matches no row, so 0 comes back.
        return db.update("EvidenceTable", values, "Evidence = ?  AND app_id = ? AND assessor_id = ? AND assessment_id = ?", new String[]{question.evidence, question.appId, question.assessorId,question.assessmentId});
    }

    //DELETE MULTIPLE EVIDENCE
    public void deleteMultipleEvidence(String assessorId, String assessmentId, String appId, int catId)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("EvidenceTable", "assessor_id = ? AND assessment_id = ? AND app_id = ? AND CatId = ?", new String[]{assessorId, assessmentId, appId, String.valueOf(catId)});
    }

    //DELETE MULTIPLE EVIDENCE
    public void deleteMultipleEvidence(String assessorId, String assessmentId, String appId)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("EvidenceTable", "assessor_id = ? AND assessment_id = ? AND app_id = ?", new String[]{assessorId, assessmentId, appId});
    }

    /**
     * qId is matched against CatId, the question id, and not against this table's own q_Id key.
     */
    public ArrayList<Question> getAllEvidenceChecklist(String assessor_id, String assessment_id, String app_id, int qId){
        ArrayList<Question> questionArrayList = new ArrayList<>();
        String selectQuery = " Select * From EvidenceTable Where assessor_id = ? and assessment_id = ? and app_id = ? and CatId = ?;";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{assessor_id, assessment_id, app_id, String.valueOf(qId)});
        if (c.moveToFirst()){
            do {
                Question question = new Question();
                // EvidenceTable's q_Id is its autoincrement row key, so it goes into mainId, while
                // CatId fills Id as the question id.
                question.mainId = c.getInt(c.getColumnIndex("q_Id"));
                question.appId = c.getString(c.getColumnIndex("app_id"));
                question.assessorId = c.getString(c.getColumnIndex("assessor_id"));
                question.Id = c.getInt(c.getColumnIndex("CatId"));
                question.qCatId = c.getInt(c.getColumnIndex("QCatId"));
                question.qSubCatId = c.getInt(c.getColumnIndex("QSubCatId"));
                question.d_yesNo = c.getString(c.getColumnIndex("DoYesNo"));
                question.assessmentId = c.getString(c.getColumnIndex("assessment_id"));
                question.i_yesNo = c.getString(c.getColumnIndex("ImYesNo"));
                question.majorMinor = c.getString(c.getColumnIndex("major_minor"));
                question.remark = c.getString(c.getColumnIndex("Remarks"));
                question.evidence = c.getString(c.getColumnIndex("Evidence"));
                question.lat = c.getString(c.getColumnIndex("Lat"));
                question.lng = c.getString(c.getColumnIndex("Long"));
                question.insertDate = c.getString(c.getColumnIndex("InsertDate"));
                questionArrayList.add(question);
            }while (c.moveToNext());
        }
        c.close();
        return questionArrayList;
    }

    //GET ALL
    public ArrayList<Question> getAllEvidenceChecklist(String assessor_id, String assessment_id, String app_id){
        ArrayList<Question> questionArrayList = new ArrayList<>();
        String selectQuery = " Select * From EvidenceTable Where assessor_id = ? and assessment_id = ? and app_id = ?;";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{assessor_id, assessment_id, app_id});
        if (c.moveToFirst()){
            do {
                Question question = new Question();
                question.mainId = c.getInt(c.getColumnIndex("q_Id"));
                question.appId = c.getString(c.getColumnIndex("app_id"));
                question.assessorId = c.getString(c.getColumnIndex("assessor_id"));
                question.Id = c.getInt(c.getColumnIndex("CatId"));
                question.qCatId = c.getInt(c.getColumnIndex("QCatId"));
                question.qSubCatId = c.getInt(c.getColumnIndex("QSubCatId"));
                question.d_yesNo = c.getString(c.getColumnIndex("DoYesNo"));
                question.assessmentId = c.getString(c.getColumnIndex("assessment_id"));
                question.i_yesNo = c.getString(c.getColumnIndex("ImYesNo"));
                question.majorMinor = c.getString(c.getColumnIndex("major_minor"));
                question.remark = c.getString(c.getColumnIndex("Remarks"));
                question.evidence = c.getString(c.getColumnIndex("Evidence"));
                question.lat = c.getString(c.getColumnIndex("Lat"));
                question.lng = c.getString(c.getColumnIndex("Long"));
                question.insertDate = c.getString(c.getColumnIndex("InsertDate"));
                questionArrayList.add(question);
            }while (c.moveToNext());
        }
        c.close();
        return questionArrayList;
    }

    //DELETE EVIDENCE
    public void deleteEvidence(Question question){
        SQLiteDatabase db = this.getWritableDatabase();
        String[] selectionArgs = new String[]{question.appId, question.assessorId, question.assessmentId, String.valueOf(question.Id), question.evidence};
        db.delete("EvidenceTable", "app_id = ? AND assessor_id = ? AND assessment_id = ? AND CatId = ? AND Evidence = ?", selectionArgs);
    }

    //##########################################################################################
    //API ERRORS
    //##########################################################################################

    //DELETE API ERRORS OF A LOGIN
    public void deleteApiError(int loginId){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("ApiError", "LoginId = ?", new String[]{String.valueOf(loginId)});
    }

    //DELETE API ERRORS OF A LOGIN AND PAGE
    public void deleteApiError(ApiErrorModel errorModel){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("ApiError", "LoginId = ? AND PageName = ?", new String[]{String.valueOf(errorModel.loginId), errorModel.pageName});
    }

    //GET ALL API ERRORS, FILTERED BY ASSESSMENT WHEN IT IS NOT 0
    public ArrayList<ApiErrorModel> getAllApiErrors(int loginId, int assessmentId, String pageName){
        ArrayList<ApiErrorModel> apiErrorArrayList = new ArrayList<>();
        String selectQuery;

        // 0 means no assessment filter. For example, loginId 12 with assessmentId 0 builds
        // "LoginId = 12 and PageName = ?", and assessmentId 40 adds "and assessment_id = 40".
        if (assessmentId == 0){
            // The two ints are written straight into the SQL text; only pageName is bound as a
            // parameter.
            selectQuery = " Select * From ApiError Where LoginId = "+loginId+" and PageName = ?";
        }else {
            selectQuery = " Select * From ApiError Where LoginId = "+loginId+" and assessment_id = "+assessmentId+" and PageName = ?";

        }
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null pageName into the text "null", which then matches only rows
        // whose PageName is literally "null".
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(pageName)});
        if (c.moveToFirst()){
            do {
                ApiErrorModel errorModel = new ApiErrorModel();
                errorModel.errorId = c.getInt(c.getColumnIndex("ErrorId"));
                errorModel.loginId = c.getInt(c.getColumnIndex("LoginId"));
                errorModel.appId = c.getInt(c.getColumnIndex("app_id"));
                errorModel.assessmentId = c.getInt(c.getColumnIndex("assessment_id"));
                errorModel.apiUrl = c.getString(c.getColumnIndex("ApiUrl"));
                errorModel.requestParams = c.getString(c.getColumnIndex("RequestParams"));
                // The ResponseParams column is read into the model's errorCode field, so whatever
                // was stored as the response is what callers see there.
                errorModel.errorCode = c.getString(c.getColumnIndex("ResponseParams"));
                errorModel.dateTime = c.getString(c.getColumnIndex("DateTime"));
                errorModel.pageName = c.getString(c.getColumnIndex("PageName"));
                apiErrorArrayList.add(errorModel);
            }while (c.moveToNext());
        }
        c.close();
        return apiErrorArrayList;
    }
}
