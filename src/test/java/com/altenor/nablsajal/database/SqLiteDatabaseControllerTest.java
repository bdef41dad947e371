/*
 * Exercises the local SQLite store through SqLiteDatabaseController: assessments, assessor
 * start/stop records, categories and sub-categories, questions on three levels with their answers,
 * evidence rows and recorded API errors. Rows are keyed by app, assessor and assessment id, and
 * several tests check that reads, updates and deletes stay within that key. setUp clears the
 * controller's static singleton by reflection before getInstance, so each test gets a controller
 * bound to its own application. Builders fill models with the fixed ids and the fields each table
 * needs; tests add rows, read them back, change them and remove them.
 */
package com.altenor.nablsajal.database;

import static org.junit.Assert.*;

import com.altenor.nablsajal.entity.ApiErrorModel;
import com.altenor.nablsajal.entity.AssessmentListModel;
import com.altenor.nablsajal.entity.Category;
import com.altenor.nablsajal.entity.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The local store through SqLiteDatabaseController; ids are (app, assessor, assessment). */
@RunWith(RobolectricTestRunner.class)
public class SqLiteDatabaseControllerTest {
    /**
     * The key of every row here; tests vary only assessmentId ("34") or appId ("12") to put rows
     * outside it.
     */
    private static final String APP = "11", ASSESSOR = "22", ASSESSMENT = "33";
    private SqLiteDatabaseController db;

    @Before
    public void setUp() throws Exception {
        // The singleton outlives a test's application.
        Field f = SqLiteDatabaseController.class.getDeclaredField("sqLiteDatabaseController");
        // The field is private and static; setAccessible lets set(null, null) clear it so
        // getInstance builds a new controller.
        f.setAccessible(true);
        f.set(null, null);
        // Bound to the current test's application rather than one left over from an earlier test.
        db = SqLiteDatabaseController.getInstance(RuntimeEnvironment.getApplication());
    }

    private static AssessmentListModel assessment(String assessmentId) {
        AssessmentListModel m = new AssessmentListModel();
        m.appId = APP; m.assessorId = ASSESSOR; m.assessmentId = assessmentId;
        m.labId = "L1"; m.cabName = "Lab One"; m.labType = 2; m.userType = 3; m.isStart = "0";
        return m;
    }

    private static Question question(int id, String assessmentId) {
        Question q = new Question();
        q.Id = id; q.appId = APP; q.assessorId = ASSESSOR; q.assessmentId = assessmentId;
        q.qCatId = 1; q.qSubCatId = 2;
        return q;
    }

    private static Question answer(int id, String assessmentId, String yesNo, String evidence) {
        Question q = question(id, assessmentId);
        // An answer repeats the question's key and id; evidence is null for a plain answer or a
        // file name for an evidence row.
        q.d_yesNo = yesNo; q.i_yesNo = "No"; q.majorMinor = "Major"; q.remark = "r"; q.evidence = evidence;
        return q;
    }

    @Test
    public void assessmentIsStoredFoundUpdatedAndDeleted() {
        AssessmentListModel m = assessment(ASSESSMENT);
        // add methods return true when the row was inserted.
        assertTrue(db.addAssessment(m));
        assertTrue(db.isExistAssessment(m));
        m.isStart = "1"; m.isAssessmentComplete = "1"; m.isDownloadData = "1";
        m.assessmentStartDate = "2024-01-01"; m.assessmentEndDate = "2024-01-02";
        // Each update changes one row, so the sum is 2; the read below shows the start and
        // download flags and the end date took effect.
        assertEquals(2, db.updateStartStop(m) + db.updateDate(m));
        List<AssessmentListModel> all = db.getAllAssessmentList(ASSESSOR);
        AssessmentListModel got = all.get(0);
        assertEquals(1, all.size());
        // Joining the fields checks them all in one assertion; the expected string is the
        // builder's values plus the two updates.
        assertEquals("Lab One|2|3|1|1|2024-01-02", got.cabName + "|" + got.labType + "|" + got.userType
                + "|" + got.isStart + "|" + got.isDownloadData + "|" + got.assessmentEndDate);
        db.deleteAssessment(APP, ASSESSOR, ASSESSMENT);
        // After deleting, the row is gone both to isExistAssessment and to the assessor's list.
        assertTrue(!db.isExistAssessment(m) && db.getAllAssessmentList(ASSESSOR).isEmpty());
    }

    @Test
    public void assessmentsAreFoundInAListByTheirWholeCabName() {
        AssessmentListModel annex = assessment("34");
        annex.cabName = "Lab One Annex";
        db.addAssessment(assessment(ASSESSMENT));
        db.addAssessment(annex);
        List<AssessmentListModel> all = db.getAllAssessmentList(ASSESSOR);
        // indexOf goes through AssessmentListModel.equals; the annex, added second, is at 1 and
        // not 0, so "Lab One" does not match "Lab One Annex".
        assertEquals(1, all.indexOf(annex));
        // equals returns false for null and for a blank model instead of throwing.
        assertFalse(annex.equals(null));
        assertFalse(new AssessmentListModel().equals(annex));
    }

    @Test
    public void upgradeDropsAndRecreatesTheTables() {
        assertTrue(db.addAssessment(assessment(ASSESSMENT)));
        SqLiteDatabaseHelper helper = new SqLiteDatabaseHelper(RuntimeEnvironment.getApplication());
        // Upgrading from 1 to 2 drops and recreates the tables: the earlier row is gone, yet a new
        // one can still be added.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        helper.close();
        assertTrue(db.getAllAssessmentList(ASSESSOR).isEmpty());
        assertTrue(db.addAssessment(assessment(ASSESSMENT)));
    }

    @Test
    public void assessorStartThenStop() {
        AssessmentListModel m = assessment(ASSESSMENT);
        m.startLat = "28.6"; m.startLng = "77.2"; m.startDate = "d1"; m.startImage = "start.jpg";
        // The start record holds the start location, date and image; the stop fields read null
        // until updated.
        assertTrue(db.addAssessorStartStopTable(m));
        assertTrue(db.isExistAssessorStartStop(m));
        AssessmentListModel got = db.getSingleAssessorStartStop(APP, ASSESSOR, ASSESSMENT);
        assertEquals("77.2", got.startLng);
        assertNull(got.stopDate);
        m.stopLat = "1"; m.stopLng = "2"; m.stopDate = "d2"; m.stopImage = "stop.jpg"; m.isSyncStart = "1";
        // One row changes; the next read shows the stop fields added and the start image kept.
        assertEquals(1, db.updateStartStopTable(m));
        got = db.getSingleAssessorStartStop(APP, ASSESSOR, ASSESSMENT);
        assertEquals("start.jpg|stop.jpg|d2", got.startImage + "|" + got.stopImage + "|" + got.stopDate);
        // deleteStartStopRecord needs the row's atId from the read; deleteStartStop below removes
        // by key alone.
        db.deleteStartStopRecord(APP, ASSESSOR, got.atId, ASSESSMENT);
        assertFalse(db.isExistAssessorStartStop(m));
        // With no row a fresh model comes back, not null.
        assertNull(db.getSingleAssessorStartStop(APP, ASSESSOR, ASSESSMENT).atId);
        db.addAssessorStartStopTable(m);
        db.deleteStartStop(APP, ASSESSOR, ASSESSMENT);
        assertFalse(db.isExistAssessorStartStop(m));
    }

    @Test
    public void categoriesAndSubCategoriesWithAttemptFlag() {
        // A top category 5 and a sub-category 50 whose catId reads back as 5.
        Category cat = new Category(5, 0, "1", null, APP, "L1");
        cat.setAssessorId(ASSESSOR); cat.setAssessmentId(ASSESSMENT); cat.setManagement("Management");
        Category sub = new Category(50, 5, "1.1", "Organisation", APP, "L1");
        sub.setAssessorId(ASSESSOR); sub.setAssessmentId(ASSESSMENT);
        assertTrue(db.addCheckListCats(cat));
        assertTrue(db.addCheckListSubCats(sub));
        assertTrue(db.isCheckListCats(cat) && db.isCheckListSubCats(sub));
        assertEquals("Management", db.getAllCatChecklist(APP, ASSESSOR, ASSESSMENT).get(0).getManagement());
        Category gotSub = db.getAllSubCatChecklist(APP, ASSESSOR, ASSESSMENT).get(0);
        // A freshly stored sub-category is not attempted.
        assertTrue(gotSub.getCatId() == 5 && !gotSub.isAttempt());
        // The flag is set by the sub-category's own id (q_Id), not its category's.
        assertEquals(0, db.updateSubCatChecklist(5, APP, ASSESSOR, ASSESSMENT, true));
        assertEquals(1, db.updateSubCatChecklist(50, APP, ASSESSOR, ASSESSMENT, true));
        assertTrue(db.getAllSubCatChecklist(APP, ASSESSOR, ASSESSMENT).get(0).isAttempt());
        // Both deletes take only the key, and afterwards neither row is found.
        db.deleteCatQuestion(APP, ASSESSOR, ASSESSMENT);
        db.deleteSubCatQuestion(APP, ASSESSOR, ASSESSMENT);
        assertFalse(db.isCheckListCats(cat) || db.isCheckListSubCats(sub));
    }

    @Test
    public void questionsOfThreeLevelsWithTheirAnswer() {
        Question main = question(7, ASSESSMENT);
        main.question = "Main?"; main.disId = "1"; main.isQHeading = "0";
        Question subQ = question(8, ASSESSMENT);
        subQ.subQuestion = "Sub?"; subQ.parentId = 7; subQ.isSubQuestion = true;
        Question subSub = question(9, ASSESSMENT);
        subSub.subSubQuestion = "SubSub?"; subSub.parentId = 8; subSub.isSubSubQuestion = true;
        // The levels are told apart on read by isSubQuestion, isSubSubQuestion and parentId: 8
        // points to 7, 9 to 8.
        for (Question q : new Question[]{main, subQ, subSub}) assertTrue(db.addQuestionChecklist(q));
        assertTrue(db.isExistsQuestionId(main));
        List<Question> mains = db.getAllQuestionList(APP, ASSESSOR, ASSESSMENT);
        // Only the main question is in the main list, and with no answer stored its d_yesNo reads
        // null.
        assertEquals(1, mains.size());
        assertNull(mains.get(0).d_yesNo);
        Question gotSub = db.getAllSubQuestionList(APP, ASSESSOR, ASSESSMENT).get(0);
        assertTrue(gotSub.isSubQuestion && gotSub.parentId == 7);
        assertTrue(db.getAllSubSubQuestionList(APP, ASSESSOR, ASSESSMENT).get(0).isSubSubQuestion);
        // An answer for question 8 under app 12 is outside the key, so app 11's sub-question keeps
        // a null d_yesNo.
        Question otherApp = answer(8, ASSESSMENT, "Yes", null);
        otherApp.appId = "12";
        db.addAnswerChecklist(otherApp);
        List<Question> subs = db.getAllSubQuestionList(APP, ASSESSOR, ASSESSMENT);
        assertTrue(subs.size() == 1 && subs.get(0).d_yesNo == null);

        Question a = answer(7, ASSESSMENT, "Yes", null);
        assertTrue(db.addAnswerChecklist(a));
        assertTrue(db.isExistsAnswerId(a));
        // The main list carries the stored answer's d_yesNo with question 7.
        assertEquals("Yes", db.getAllQuestionList(APP, ASSESSOR, ASSESSMENT).get(0).d_yesNo);
        a.d_yesNo = "No"; a.majorMinor = "Minor";
        // Exactly one row changes; the single read then shows Minor.
        assertEquals(1, db.updateAnswerChecklist(a));
        // getSingleAnswerChecklist gives the key's answer, and its mainId is what
        // deleteAnswerTableOneRecord takes to remove that row.
        Question single = db.getSingleAnswerChecklist(APP, ASSESSOR, ASSESSMENT);
        assertEquals(7, single.Id);
        assertEquals("Minor", single.majorMinor);
        db.deleteAnswerTableOneRecord(single.mainId, APP, ASSESSOR, ASSESSMENT);
        assertFalse(db.isExistsAnswerId(a));
        db.addAnswerChecklist(a);
        // The overload without mainId removes the key's answer, and deleteQuestion the key's
        // questions.
        db.deleteAnswerTableOneRecord(APP, ASSESSOR, ASSESSMENT);
        db.deleteQuestion(APP, ASSESSOR, ASSESSMENT);
        assertFalse(db.isExistsAnswerId(a) || db.isExistsQuestionId(main));
    }

    @Test
    public void evidenceIsStoredFoundUpdatedAndDeleted() {
        Question e1 = answer(7, ASSESSMENT, "Yes", "a.jpg");
        assertTrue(db.addEvidenceChecklist(e1));
        // Evidence is several rows per question: two for 7, one for 8.
        assertTrue(db.addEvidenceChecklist(answer(7, ASSESSMENT, "Yes", "b.jpg")));
        assertTrue(db.addEvidenceChecklist(answer(8, ASSESSMENT, "Yes", "c.jpg")));
        assertTrue(db.isExistsEvidence(e1));
        // With a question id the list narrows to it; without one all three of the assessment come
        // back.
        assertEquals(2, db.getAllEvidenceChecklist(APP, ASSESSOR, ASSESSMENT, 7).size());
        assertEquals(3, db.getAllEvidenceChecklist(APP, ASSESSOR, ASSESSMENT).size());
        e1.remark = "changed";
        // One row changes, and question 7's first row shows the new remark.
        assertEquals(1, db.updateEvidenceChecklist(e1));
        assertEquals("changed", db.getAllEvidenceChecklist(APP, ASSESSOR, ASSESSMENT, 7).get(0).remark);
        db.deleteEvidence(e1);
        assertFalse(db.isExistsEvidence(e1));
        // After e1 is deleted b.jpg remains for 7; deleting by question 7 removes it and leaves
        // only c.jpg of question 8.
        db.deleteMultipleEvidence(APP, ASSESSOR, ASSESSMENT, 7);
        assertEquals(1, db.getAllEvidenceChecklist(APP, ASSESSOR, ASSESSMENT).size());
        db.deleteMultipleEvidence(APP, ASSESSOR, ASSESSMENT);
        assertTrue(db.getAllEvidenceChecklist(APP, ASSESSOR, ASSESSMENT).isEmpty());
    }

    @Test
    public void evidenceKeepsTheAnswerFieldsItRepeats() {
        db.addEvidenceChecklist(answer(7, ASSESSMENT, "Yes", "a.jpg"));
        Question got = db.getAllEvidenceChecklist(APP, ASSESSOR, ASSESSMENT, 7).get(0);
        // An evidence row keeps the question id and majorMinor of the answer it was built from.
        assertEquals("a.jpg|7|Major", got.evidence + "|" + got.Id + "|" + got.majorMinor);
    }

    @Test
    public void findAndDeleteStayWithinTheirAssessment() {
        db.addAnswerChecklist(answer(7, "34", "Yes", null));
        db.addEvidenceChecklist(answer(7, "34", "Yes", "x.jpg"));
        // Rows of assessment 34 are invisible under 33: no evidence, and the single answer comes
        // back as a model with null d_yesNo.
        assertTrue(db.getAllEvidenceChecklist(APP, ASSESSOR, ASSESSMENT).isEmpty());
        assertNull(db.getSingleAnswerChecklist(APP, ASSESSOR, ASSESSMENT).d_yesNo);
        // Deletes under 33 leave 34's answer and evidence untouched.
        db.deleteAnswerTableOneRecord(APP, ASSESSOR, ASSESSMENT);
        db.deleteMultipleEvidence(APP, ASSESSOR, ASSESSMENT);
        assertEquals("Yes", db.getSingleAnswerChecklist(APP, ASSESSOR, "34").d_yesNo);
        assertEquals(1, db.getAllEvidenceChecklist(APP, ASSESSOR, "34", 7).size());
    }

    @Test
    public void nullIdIsRejectedAndNullEvidenceUpdatesNothing() {
        // A null assessmentId becomes a null bind argument, which Android's SQLite rejects with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> db.isExistAssessment(assessment(null)));
        db.addEvidenceChecklist(answer(7, ASSESSMENT, "Yes", "a.jpg"));
        // With null evidence the update matches no row and returns 0, so d_yesNo stays Yes.
        assertEquals(0, db.updateEvidenceChecklist(answer(7, ASSESSMENT, "No", null)));
        assertEquals("Yes", db.getAllEvidenceChecklist(APP, ASSESSOR, ASSESSMENT).get(0).d_yesNo);
    }

    private static ApiErrorModel error(int assessmentId, String page) {
        ApiErrorModel e = new ApiErrorModel();
        // Login 4 and app 11 are fixed; assessment and page vary per call.
        e.loginId = 4; e.appId = 11; e.assessmentId = assessmentId; e.pageName = page;
        e.apiUrl = "api_pro/x"; e.errorCode = "500";
        return e;
    }

    @Test
    public void apiErrorsByLoginPageAndAssessment() {
        assertTrue(db.addApiError(error(33, "Checklist")));
        assertTrue(db.addApiError(error(34, "Checklist")));
        assertTrue(db.addApiError(error(33, "Equipment")));
        // assessmentId 0 lists every error of the login on the page: assessments 33 and 34 give
        // two.
        List<ApiErrorModel> page = db.getAllApiErrors(4, 0, "Checklist");
        assertTrue(page.size() == 2 && page.get(0).errorCode.equals("500"));
        // A non-zero assessmentId narrows to that assessment.
        assertEquals(1, db.getAllApiErrors(4, 34, "Checklist").size());
        assertTrue(db.getAllApiErrors(5, 0, "Checklist").isEmpty());
        // A model with assessmentId 0 removes the login's Checklist errors and leaves its
        // Equipment one.
        db.deleteApiError(error(0, "Checklist"));
        assertTrue(db.getAllApiErrors(4, 0, "Checklist").isEmpty());
        assertEquals(1, db.getAllApiErrors(4, 0, "Equipment").size());
        // The int overload removes the login's remaining error.
        db.deleteApiError(4);
        assertTrue(db.getAllApiErrors(4, 33, "Equipment").isEmpty());
    }
}
