/*
 * Keeps the SQLite schema for local storage as string constants. Each column name is declared
 * once, and each CREATE_ string joins those names with a column type into a CREATE TABLE command
 * for one of the eight TABLE_ names at the bottom. APP_ID and ASSESSMENT_ID appear in all eight
 * tables and ASSESSOR_ID in seven, so one constant names the same column everywhere. Every piece
 * is a compile-time constant, so the CREATE strings are fixed at compile time and can refer to
 * table names declared further down.
 */
package com.altenor.nablsajal.database;

/**
 * Has no instances or methods and serves only as a namespace; every member is public static final.
 */
public class SqLiteDatabaseTable 
{
	/**
	 * Q_ID means different things per table. In the category, subcategory and question tables it
	 * is a plain INTEGER with no uniqueness, but in the evidence table it is the autoincrement
	 * primary key.
	 */
	public static final String Q_ID = "q_Id";
	/**
	 * A_ID is the answer table's autoincrement key. SQLite fills it on insert when no value is
	 * given, and AUTOINCREMENT keeps a deleted row's id from being handed out again.
	 */
	public static final String A_ID = "a_Id";
	/**
	 * SN is a column of both the category and subcategory tables, while MANAGEMENT belongs to the
	 * category table only.
	 */
	public static final String SN = "SN";
	public static final String MANAGEMENT = "management";
	/**
	 * ORGANIZATION and IS_ATTEMPT belong to the subcategory table only. IS_ATTEMPT is declared
	 * Text, so a numeric flag written there is kept as text by SQLite's type affinity.
	 */
	public static final String ORGANIZATION = "Organization";
	public static final String IS_ATTEMPT = "IsAttempt";
	/**
	 * QCATID and QSUBCATID are INTEGER in the question table but Text in the answer and evidence
	 * tables, so the same id gets integer affinity in one table and text affinity in the others.
	 */
	public static final String QCATID = "QCatId";
	public static final String QSUBCATID = "QSubCatId";
	public static final String DISPLAYID = "DisplayId";
	/**
	 * DISPLAYID, DISID, SUBQDISID and SUBSUBQDISID are all Text, so display ids keep whatever
	 * string form they are inserted with.
	 */
	public static final String DISID = "DisId";
	public static final String QUESTION = "Question";
	/**
	 * PARENTID is the only INTEGER among the question-nesting columns. The sub and sub-sub
	 * question text and display ids sit beside it in the same row layout.
	 */
	public static final String PARENTID = "ParentId";
	/**
	 * ISQHEADING, ISSUBQUESTION and ISSUBSUBQUESTION are declared Text rather than INTEGER.
	 */
	public static final String ISQHEADING = "IsQHeading";
	public static final String SUBQUESTION = "SubQuestion";
	public static final String SUBQDISID = "SubQDisId";
	public static final String ISSUBQUESTION = "IsSubQuestion";
	public static final String SUBSUBQUESTION = "SubSubQuestion";
	public static final String SUBSUBQDISID = "SubSubQDisId";
	public static final String ISSUBSUBQUESTION = "IsSubSubQuestion";
	/**
	 * SQL sees the string value, not the constant name: D_YES_NO is the column DoYesNo and
	 * I_YES_NO is ImYesNo.
	 */
	public static final String D_YES_NO = "DoYesNo";
	public static final String I_YES_NO = "ImYesNo";
	public static final String MAJOR_MINOR = "major_minor";
	public static final String REMARKS = "Remarks";
	/**
	 * LAT and LONG are Text in both the answer and evidence tables, so coordinates are stored in
	 * the string form they are given.
	 */
	public static final String LAT = "Lat";
	public static final String LONG = "Long";
	public static final String INSERT_DATE = "InsertDate";
	/**
	 * Of all the columns, only EVIDENCE and the key column differ between the evidence table and
	 * the answer table.
	 */
	public static final String EVIDENCE = "Evidence";

	/* Assessor start stop*/

	public static final String ASS_ID = "ass_id";
	/**
	 * APP_ID is Text in every table except ApiError, where it is declared INTEGER.
	 */
	public static final String APP_ID = "app_id";
	public static final String ASS_LAB_ID = "ass_lab_id";
	public static final String ASSESSOR_ID = "assessor_id";
	/**
	 * The start and stop coordinates, dates and evidence all share one row of the start/stop
	 * table, and each is Text.
	 */
	public static final String ASS_START_LAT = "ass_startLat";
	public static final String ASS_START_LNG = "ass__startLng";
	public static final String ASS_START_DATE = "ass_startDate";
	public static final String ASS_START_EVIDENCE = "ass_startEvidence";
	public static final String ASS_STOP_LAT = "ass_stopLat";
	public static final String ASS_STOP_LNG = "ass_stopLng";
	public static final String ASS_STOP_DATE = "ass_stopDate";
	public static final String ASS_STOP_EVIDENCE = "ass_stopEvidence";
	public static final String ASS_IS_SYNC_START = "ass_is_sync_start";

	//Api error logs
	public static final String ERROR_ID = "ErrorId";
	/**
	 * LOGIN_ID exists only in the ApiError table. ASSESSMENT_ID is INTEGER there, but Text in the
	 * other seven tables.
	 */
	public static final String LOGIN_ID = "LoginId";
	public static final String ASSESSMENT_ID = "assessment_id";
	public static final String API_URL = "ApiUrl";
	/**
	 * Request and response bodies are kept as TEXT, with no length limit imposed by the schema.
	 */
	public static final String REQUEST_PARAMS = "RequestParams";
	public static final String RESPONSE_PARAMS = "ResponseParams";
	public static final String DATE_TIME = "DateTime";
	public static final String PAGE_NAME = "PageName";


	//Assessment
	public static final String AT_ID = "at_Id";
	/**
	 * The AT_ columns are used only by the assessment table.
	 */
	public static final String AT_LAB_ID = "at_labId";
	public static final String AT_LAB_TYPE = "at_labType";
	public static final String AT_CAB_NAME = "at_cab_name";
	public static final String AT_START_DATE = "at_start_date";
	public static final String AT_END_DATE = "at_end_date";
	public static final String AT_ADDRESS = "at_address";
	public static final String AT_IS_START = "at_is_start";
	public static final String AT_ASSESSMENT_COMPLETE = "at_assessment_complete";
	/**
	 * Despite the constant's name, the actual column is at_download_data.
	 */
	public static final String AT_IS_DOWNLOAD_DATA = "at_download_data";
	public static final String AT_STANDARD = "at_standard";
	/**
	 * AT_USER_TYPE is Text, while AT_LAB_TYPE is INTEGER.
	 */
	public static final String AT_USER_TYPE = "at_user_type";



	//Answer
	public static final String CAT_ID = "CatId";



	/**
	 * The category table has no primary key or unique constraint, so inserting the same Q_ID twice
	 * keeps both rows.
	 */
	public static final String CREATE_CATEGORY_TABLE = 
			" CREATE TABLE "+ SqLiteDatabaseTable.TABLE_CHECKLIST_CAT +"( "+
					SqLiteDatabaseTable.Q_ID + " INTEGER, " +
					SqLiteDatabaseTable.ASSESSOR_ID + " Text, " +
					SqLiteDatabaseTable.ASSESSMENT_ID + " Text, " +
					SqLiteDatabaseTable.APP_ID + " Text, " +
					SqLiteDatabaseTable.SN + " Text, " +

					SqLiteDatabaseTable.MANAGEMENT + " Text )";

	/**
	 * The subcategory table also has no key. CAT_ID is INTEGER here but Text in the answer and
	 * evidence tables.
	 */
	public static final String CREATE_SUBCATEGORY_TABLE = 
			" CREATE TABLE "+ SqLiteDatabaseTable.TABLE_CHECKLIST_SUB_CAT +"( "+
					SqLiteDatabaseTable.Q_ID + " INTEGER , " +
					SqLiteDatabaseTable.ASSESSOR_ID + " Text, " +
					SqLiteDatabaseTable.ASSESSMENT_ID + " Text, " +
					SqLiteDatabaseTable.APP_ID + " Text, " +
					SqLiteDatabaseTable.CAT_ID + " INTEGER, " +
					SqLiteDatabaseTable.SN + " Text, " +
					SqLiteDatabaseTable.ORGANIZATION + " Text, " +
					SqLiteDatabaseTable.IS_ATTEMPT + " Text )";

	/**
	 * The question table holds 17 columns and no key, with main, sub and sub-sub question fields
	 * side by side in each row.
	 */
	public static final String CREATE_QUESTION_TABLE = 
			" CREATE TABLE "+ SqLiteDatabaseTable.TABLE_QUESTION +"( "+
					SqLiteDatabaseTable.Q_ID + " INTEGER, " +
					SqLiteDatabaseTable.ASSESSOR_ID + " Text, " +
					SqLiteDatabaseTable.ASSESSMENT_ID + " Text, " +
					SqLiteDatabaseTable.APP_ID + " Text, " +
					SqLiteDatabaseTable.QCATID + " INTEGER, " +
					SqLiteDatabaseTable.QSUBCATID + " INTEGER, " +
					SqLiteDatabaseTable.DISPLAYID + " Text, " +
					SqLiteDatabaseTable.DISID + " Text, " +
					SqLiteDatabaseTable.SUBQDISID + " Text, " +
					SqLiteDatabaseTable.SUBSUBQDISID + " Text, " +
					SqLiteDatabaseTable.QUESTION + " Text, " +
					SqLiteDatabaseTable.SUBQUESTION + " Text, " +
					SqLiteDatabaseTable.SUBSUBQUESTION + " Text, " +
					SqLiteDatabaseTable.PARENTID + " INTEGER, " +
					SqLiteDatabaseTable.ISSUBQUESTION + " Text, " +
					SqLiteDatabaseTable.ISSUBSUBQUESTION + " Text, " +
					SqLiteDatabaseTable.ISQHEADING + " Text )";


	/**
	 * The answer table is keyed by A_ID. Every other column is Text, including the ids that are
	 * INTEGER in the question table.
	 */
	public static final String CREATE_ANSWER_TABLE = 
			" CREATE TABLE "+ SqLiteDatabaseTable.TABLE_ANSWER +"( "+
					SqLiteDatabaseTable.A_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					SqLiteDatabaseTable.APP_ID + " Text, " +
					SqLiteDatabaseTable.ASSESSOR_ID + " Text, " +
					SqLiteDatabaseTable.CAT_ID + " Text, " +
					SqLiteDatabaseTable.QCATID + " Text, " +
					SqLiteDatabaseTable.QSUBCATID + " Text, " +
					SqLiteDatabaseTable.D_YES_NO + " Text, " +
					SqLiteDatabaseTable.ASSESSMENT_ID + " Text, " +
					SqLiteDatabaseTable.I_YES_NO + " Text, " +
					SqLiteDatabaseTable.MAJOR_MINOR + " Text, " +
					SqLiteDatabaseTable.REMARKS + " Text, " +
					SqLiteDatabaseTable.LAT + " Text, " +
					SqLiteDatabaseTable.LONG + " Text, " +
					SqLiteDatabaseTable.INSERT_DATE + " Text )";

	/**
	 * The start/stop table has one autoincrement key, ASS_ID, and every other column is Text.
	 */
	public static final String CREATE_START_STOP_TABLE =
			" CREATE TABLE "+ SqLiteDatabaseTable.TABLE_ASSESSOR_START_STOP +"( "+
					SqLiteDatabaseTable.ASS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					SqLiteDatabaseTable.APP_ID + " Text, " +
					SqLiteDatabaseTable.ASS_LAB_ID + " Text, " +
					SqLiteDatabaseTable.ASSESSOR_ID + " Text, " +
					SqLiteDatabaseTable.ASSESSMENT_ID + " Text, " +
					SqLiteDatabaseTable.ASS_START_LAT + " Text, " +
					SqLiteDatabaseTable.ASS_START_LNG + " Text, " +						
					SqLiteDatabaseTable.ASS_START_DATE + " Text, " +
					SqLiteDatabaseTable.ASS_START_EVIDENCE + " Text, " +
					SqLiteDatabaseTable.ASS_STOP_LAT + " Text, " +
					SqLiteDatabaseTable.ASS_STOP_LNG + " Text, " +

					SqLiteDatabaseTable.ASS_STOP_DATE + " Text, " +
					SqLiteDatabaseTable.ASS_STOP_EVIDENCE + " Text, " +
					SqLiteDatabaseTable.ASS_IS_SYNC_START + " Text )" ;


	/**
	 * Upper-case TEXT and the Text used elsewhere are the same type, because SQLite type names are
	 * case-insensitive.
	 */
	public static final String CREATE_API_ERROR_TABLE =
			" CREATE TABLE " + SqLiteDatabaseTable.TABLE_API_ERROR + " ( " +
					SqLiteDatabaseTable.ERROR_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
					SqLiteDatabaseTable.APP_ID +" INTEGER, " +
					SqLiteDatabaseTable.LOGIN_ID +" INTEGER, " +
					SqLiteDatabaseTable.ASSESSMENT_ID +" INTEGER, " +
					SqLiteDatabaseTable.API_URL +" TEXT, " +
					SqLiteDatabaseTable.REQUEST_PARAMS +" TEXT, " +
					SqLiteDatabaseTable.RESPONSE_PARAMS +" TEXT, " +
					SqLiteDatabaseTable.DATE_TIME +" TEXT, " +
					SqLiteDatabaseTable.PAGE_NAME +" TEXT )";
	/**
	 * Columns are created in a different order from their constants, for example AT_END_DATE after
	 * AT_IS_START. This matters only for code that reads columns by position.
	 */
	public static final String CREATE_ASSESSMENT_TABLE =
			" CREATE TABLE " + SqLiteDatabaseTable.TABLE_ASSESSMENT + "( " +
					SqLiteDatabaseTable.AT_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					SqLiteDatabaseTable.APP_ID+ " Text, " +
					SqLiteDatabaseTable.AT_LAB_ID+ " Text, " +
					SqLiteDatabaseTable.AT_LAB_TYPE+ " INTEGER, " +
					SqLiteDatabaseTable.AT_CAB_NAME+ " Text, " +
					SqLiteDatabaseTable.AT_START_DATE+ " Text, " +
					SqLiteDatabaseTable.AT_ADDRESS+ " Text, " +
					SqLiteDatabaseTable.AT_IS_START+ " Text, " +
					SqLiteDatabaseTable.AT_END_DATE+ " Text, " +
					SqLiteDatabaseTable.ASSESSOR_ID+ " Text, " +
					SqLiteDatabaseTable.ASSESSMENT_ID+ " Text, " +
					SqLiteDatabaseTable.AT_ASSESSMENT_COMPLETE+ " Text, " +
					SqLiteDatabaseTable.AT_IS_DOWNLOAD_DATA+ " Text, " +
					SqLiteDatabaseTable.AT_USER_TYPE+ " Text, " +
					SqLiteDatabaseTable.AT_STANDARD+ " Text )";

	/**
	 * The evidence table has the answer table's layout with an added EVIDENCE column, and it is
	 * keyed by an autoincrementing Q_ID.
	 */
	public static final String CREATE_EVIDENCE_TABLE =
			" CREATE TABLE "+ SqLiteDatabaseTable.TABLE_EVIDENCE +"( "+
					SqLiteDatabaseTable.Q_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					SqLiteDatabaseTable.APP_ID + " Text, " +
					SqLiteDatabaseTable.ASSESSOR_ID + " Text, " +
					SqLiteDatabaseTable.CAT_ID + " Text, " +
					SqLiteDatabaseTable.QCATID + " Text, " +
					SqLiteDatabaseTable.QSUBCATID + " Text, " +
					SqLiteDatabaseTable.D_YES_NO + " Text, " +
					SqLiteDatabaseTable.ASSESSMENT_ID + " Text, " +
					SqLiteDatabaseTable.I_YES_NO + " Text, " +
					SqLiteDatabaseTable.MAJOR_MINOR + " Text, " +
					SqLiteDatabaseTable.REMARKS + " Text, "+
					SqLiteDatabaseTable.EVIDENCE + " Text, " +
					SqLiteDatabaseTable.LAT + " Text, " +
					SqLiteDatabaseTable.LONG + " Text, " +
					SqLiteDatabaseTable.INSERT_DATE + " Text )";

	/**
	 * The CREATE strings above refer forward to these constants. That works because they are
	 * literal compile-time constants; made non-constant, they would still be null when the CREATE
	 * fields initialise, since static fields run top to bottom.
	 */
	public static final String TABLE_CHECKLIST_CAT = "CheckListCats";
	public static final String TABLE_CHECKLIST_SUB_CAT = "CheckListSubCats";
	public static final String TABLE_QUESTION = "QuestionTable";
	public static final String TABLE_ANSWER = "AnswerTable";
	public static final String TABLE_ASSESSOR_START_STOP = "AssessorStartStopTable";
	public static final String TABLE_API_ERROR = "ApiError";
	public static final String TABLE_ASSESSMENT = "Assessment";
	public static final String TABLE_EVIDENCE = "EvidenceTable";

}
