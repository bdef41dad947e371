/*
 * Shows the checklist questions of one category from a list of categories, lets the user step to
 * the next or previous category, and attaches camera evidence to a chosen question. Questions come
 * from the server in getQuestionList and are copied into mainQuestionList, which is handed to the
 * adapter and which the capture, upload and delete paths read and change by index. A capture runs
 * setEvidenceObject, then openCamera, then onActivityResult and, from Lollipop on,
 * onCompressResponse, which appends the stamped file to the chosen question's evidence list.
 * uploadChecklistAnswer sends one question's local files and replaces its evidence with the
 * server's photo list, while deleteImage removes a single entry. Once a capture file has been set,
 * the question list and the selection are saved so a pending capture survives recreation.
 */
package com.altenor.nablsajal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altenor.nablsajal.R;
import com.altenor.nablsajal.adapter.ChecklistQuestionAdapter;
import com.altenor.nablsajal.entity.ApiResponseModel;
import com.altenor.nablsajal.entity.CategoryNew;
import com.altenor.nablsajal.entity.InsertApiResponseModel;
import com.altenor.nablsajal.entity.QuestionGet;
import com.altenor.nablsajal.entity.QuestionNew;
import com.altenor.nablsajal.ui.RDFontViewField;
import com.altenor.nablsajal.util.ApiClient;
import com.altenor.nablsajal.util.ApiInterface;
import com.altenor.nablsajal.util.AppUtil;
import com.altenor.nablsajal.util.CompressAsyncTask;
import com.altenor.nablsajal.util.DividerItemDecoration;
import com.altenor.nablsajal.util.GPSTracker;
import com.altenor.nablsajal.util.NABLGLAPSharedPreference;
import com.altenor.nablsajal.util.NetworkErrorDialog;
import com.altenor.nablsajal.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the compress callback so onCompressResponse receives the compressed file path, and
 * the refresh listener so a pull reloads the current category.
 */
public class SubChecklistFragment extends BaseFragmentSaveState implements CompressAsyncTask.CompressResponseInterface, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private ChecklistQuestionAdapter subAdapter;
    /**
     * Read from the arguments and used only by the first fetch in setOnData; every later fetch
     * uses the cId of categoryNewList at position instead.
     */
    private String selectedId = "";
    private TextView header_text;
    private RDFontViewField next;
    private RDFontViewField back;
    private RDFontViewField home;
    private TextView errorMessage;
    private LinearLayout errorLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Target file for the camera; once it is non-null, onSaveInstanceState also stores the
     * question list and the selection.
     */
    private File imageFile;
    /**
     * Request code that separates the camera result from the code 100 used for the location
     * prompt.
     */
    private static final int CAM_PICK_FROM_FILE = 2000;
    /**
     * Coordinates stay empty strings until a location fix succeeds; they are copied into every
     * loaded question and into the question that receives a capture.
     */
    private String lat = "";
    private String lng = "";
    /**
     * Rewritten on every activity result and read later by onCompressResponse, so the stamp shows
     * when the result arrived, not when the camera opened.
     */
    private String strDate = "";
    private String name = "";
    /**
     * The question that receives the next capture, and its index in mainQuestionList, where the
     * new evidence entry is appended.
     */
    private QuestionNew selectedQuestion;
    private int selectedPosition;

    private List<QuestionNew> mainQuestionList = new ArrayList<>();
    private List<CategoryNew> categoryNewList = new ArrayList<>();
    /**
     * Index into categoryNewList of the category on screen; Next and Back move it by one and write
     * it back into the arguments.
     */
    private int position;

    @Override
    public void getArgs() {
        // The arguments must hold "position": a missing key gives a null Integer, and unboxing it
        // throws NullPointerException. A missing "sublist" leaves categoryNewList null, which
        // setOnData checks before using it.
        if (getArguments() != null) {
            selectedId = (String) getArguments().getSerializable("selectedId");
            name = (String) getArguments().getSerializable("name");
            categoryNewList = (List<CategoryNew>) getArguments().getSerializable("sublist");
            position = (Integer) getArguments().getSerializable("position");
        }
    }

    @Override
    public void init() {
        recyclerView = fragmentView.findViewById(R.id.subRecyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        errorLayout = fragmentView.findViewById(R.id.errorLayout);
        errorMessage = fragmentView.findViewById(R.id.errorMessage);
        swipeRefreshLayout = fragmentView.findViewById(R.id.swipeRefreshLayout);
        header_text = fragmentView.findViewById(R.id.header_text);
        header_text.setSelected(true);
        next = fragmentView.findViewById(R.id.next);
        back = fragmentView.findViewById(R.id.back);
        home = fragmentView.findViewById(R.id.home);
        // Each label joins two string resources with a space, for example the next text followed
        // by the double-right icon.
        next.setText(StringUtil.getString(R.string.next) + " " + StringUtil.getString(R.string.icon_double_right));
        back.setText(StringUtil.getString(R.string.icon_double_left) + " " + StringUtil.getString(R.string.back));
        home.setText(StringUtil.getString(R.string.home));
    }

    @Override
    public void setClickOnListener() {
        // The fragment itself listens to all three buttons; onClick tells them apart by view id.
        swipeRefreshLayout.setOnRefreshListener(this);
        next.setOnClickListener(this);
        back.setOnClickListener(this);
        home.setOnClickListener(this);
    }

    /**
     * Questions are fetched unless recreation saved them, as it does when a capture was pending;
     * then onActivityCreated restores them from the saved state.
     */
    @Override
    public void setOnData(Bundle bundle) {
        // Coordinates are read before the fetch so the questions built in getQuestionList can copy
        // them; if permission is still missing, they stay empty until a later read succeeds.
        getLocation();
        loadProgressBar();
        if (bundle == null || !bundle.containsKey("mainQuestionList")) {
            if (isNetworkConnection()) {
                getQuestionList(selectedId, false);
            } else {
                new NetworkErrorDialog(getActivity()).show();
            }
        }
        // With four categories, position 3 hides Next and shows Home, and position 0 hides Back.
        // When categoryNewList is null, Next shows and Home hides.
        if (categoryNewList != null && categoryNewList.size() - 1 == position) {
            next.setVisibility(View.GONE);
            home.setVisibility(View.VISIBLE);
        } else {
            next.setVisibility(View.VISIBLE);
            home.setVisibility(View.GONE);
        }
        if (position == 0) {
            back.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request code 100 is used for the location permission prompt. Once the permission is granted,
     * onActivityResult(100) reads the coordinates.
     */
    private void getLocation() {
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        } else {
            GPSTracker gpsTracker = new GPSTracker(getActivity());
            // With permission granted but no fix available, the alert is shown and lat and lng
            // keep whatever values they had.
            if (gpsTracker.isCanGetLocation()) {
                lat = String.valueOf(gpsTracker.getLatitude());
                lng = String.valueOf(gpsTracker.getLongitude());
            } else {
                showLocationAlertDialog();
            }
        }
    }

    /**
     * Starts a server delete of one evidence entry when a network is available; without one, only
     * the network dialog appears and the list is left as it is.
     */
    public void notifyAdapter(int evidencePosition, int questionPosition) {
        if (isNetworkConnection()){
            deleteImage(evidencePosition,questionPosition);
        } else {
            new NetworkErrorDialog(getActivity()).show();
        }
    }

    /**
     * From Marshmallow on, the output location is passed as a FileProvider content URI under the
     * "com.altenor.nablsajal.provider" authority. Older devices get a plain file URI. The file
     * name is the capture time to the second, for example IMG_20240101_093015.jpg, so two captures
     * in the same second map to the same file.
     */
    private void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Both branches build the same folder, named after the app_name string, under the
            // app's external pictures directory, and create it on first use. requireNonNull throws
            // if the fragment has no activity.
            File file = new File(Objects.requireNonNull(getActivity()).getExternalFilesDir(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name));
            if (!file.exists()) {
                file.mkdirs();
            }
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File cameraFile = new File(file.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            // The content URI wraps a second File with the same path as cameraFile, so the camera
            // writes exactly where imageFile points.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.altenor.nablsajal.provider",
                    new File(file.getPath() + File.separator + "IMG_" + timeStamp + ".jpg")));
            // Set before launching so both onActivityResult and onSaveInstanceState can find the
            // capture target.
            imageFile = cameraFile;
            startActivityForResult(intent, CAM_PICK_FROM_FILE);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(Objects.requireNonNull(getActivity()).getExternalFilesDir(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name));
            if (!file.exists()) {
                file.mkdirs();
            }
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File cameraFile = new File(file.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            imageFile = cameraFile;
            startActivityForResult(intent, CAM_PICK_FROM_FILE);
        }
    }

    /**
     * The checks run in order: automatic time setting, then permission, then a location fix. Only
     * when all three pass are the coordinates refreshed and the camera opened; any failure stops
     * at its dialog or request, and the user must tap again.
     */
    public void setEvidenceObject(QuestionNew objQuestion, int position) {
        selectedQuestion = objQuestion;
        selectedPosition = position;
        if (isTimeAutomatic()) {
            if (checkForPermission()) {
                GPSTracker gpsTracker = new GPSTracker(getActivity());
                if (gpsTracker.isCanGetLocation()) {
                    lat = String.valueOf(gpsTracker.getLatitude());
                    lng = String.valueOf(gpsTracker.getLongitude());
                    openCamera();
                } else {
                    showLocationAlertDialog();
                }
            } else {
                requestForPermissions();
            }
        } else {
            openDateSettingDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // strDate is refreshed on every result, including cancels and the location code, before
        // the request code is even checked.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        strDate = sdf.format(new Date());
        // All three conditions are needed; a cancelled camera result fails the first branch and
        // the 100 check, then reaches the Canceled toast.
        if (requestCode == CAM_PICK_FROM_FILE && resultCode == Activity.RESULT_OK && imageFile != null) {
            selectedQuestion.insertDate = strDate;
            selectedQuestion.lat = lat;
            selectedQuestion.lng = lng;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, compression runs in the background into media/images under the
                // app's external files directory, and onCompressResponse completes the work. Older
                // devices stamp the original capture directly here.
                new CompressAsyncTask(getActivity(), this, 1, false)
                        .execute(imageFile.getPath(), Objects.requireNonNull(getActivity()).getExternalFilesDir(null).getAbsolutePath() + "/media/images");
            } else {
                // The appended entry holds only the evidence path and no id; it gets server fields
                // only when an upload rebuilds the list.
                QuestionNew objQuestionNew = new QuestionNew();
                Bitmap bitmap = drawTextToBitmap(getImageOrientation(imageFile.getPath()), strDate, lat, lng);
                File file = new File(saveImage(bitmap, imageFile.getName()));
                selectedQuestion.evidence = file.getPath();
                objQuestionNew.evidence = selectedQuestion.evidence;
                mainQuestionList.get(selectedPosition).mainEvidenceList.add(objQuestionNew);
                if (subAdapter != null) {
                    subAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 100) {
            getLocation();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            AppUtil.showToast("Canceled");
        }
    }

    @Override
    public String headerViewTitle() {
        // Falls back to an empty title when name is null or empty.
        return StringUtil.isNonEmptyStr(name) ? name : "";
    }

    @Override
    public void onCompressResponse(int requestCode, String resultUri) {
        // The compressed copy is stamped and saved under the same file name, then deleted, so the
        // question refers only to the stamped file. The original capture at imageFile is left in
        // place.
        File compressedFile = new File(resultUri);
        Bitmap bitmap = drawTextToBitmap(getImageOrientation(compressedFile.getPath()), strDate, lat, lng);
        File stampedFile = new File(saveImage(bitmap, compressedFile.getName()));
        selectedQuestion.evidence = stampedFile.getPath();
        if (compressedFile.exists()) {
            compressedFile.delete();
        }
        QuestionNew objQuestionNew = new QuestionNew();
        objQuestionNew.evidence = selectedQuestion.evidence;
        // selectedQuestion.evidence now points at the newest capture, while the list entry at
        // selectedPosition gains one more evidence item.
        mainQuestionList.get(selectedPosition).mainEvidenceList.add(objQuestionNew);
        if (subAdapter != null) {
            subAdapter.notifyDataSetChanged();
        }
    }

    /**
     * isLoader false shows the progress bar; every call in this class passes false.
     */
    private void getQuestionList(String catId, final boolean isLoader) {
        if (!isLoader) {
            showProgressBar();
        }
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<QuestionGet> call = apiInterface.getQuestion(catId, NABLGLAPSharedPreference.getAppID(), NABLGLAPSharedPreference.getUserID());
        call.enqueue(new Callback<QuestionGet>() {
            @Override
            public void onResponse(@NonNull Call<QuestionGet> call, @NonNull Response<QuestionGet> response) {
                hideProgressBar();
                // The list is cleared before success is checked, so a body whose success is not
                // "true" yields an empty list, a new adapter and the no-records message.
                mainQuestionList.clear();
                if (response != null && response.isSuccessful() && response.body() != null) {
                    if (response.body().success.equalsIgnoreCase("true")) {
                        // Each server row becomes a QuestionNew carrying the current lat and lng
                        // and the stored app and user ids, and each of its photo rows becomes an
                        // evidence entry with id, question id and image. For example, a row with
                        // two photos gives a question whose mainEvidenceList has size 2.
                        for (QuestionGet objQuestionget : response.body().data) {
                            QuestionNew objCheckQuestionNew = new QuestionNew();
                            objCheckQuestionNew.questionId = objQuestionget.QuestionId;
                            objCheckQuestionNew.answerId = objQuestionget.Answerid;
                            objCheckQuestionNew.answer = objQuestionget.Answer;
                            objCheckQuestionNew.catId = objQuestionget.CatId;
                            objCheckQuestionNew.suCatId = objQuestionget.SuCatId;
                            objCheckQuestionNew.question = objQuestionget.question;
                            objCheckQuestionNew.lat = lat;
                            objCheckQuestionNew.lng = lng;
                            objCheckQuestionNew.appId = NABLGLAPSharedPreference.getAppID();
                            objCheckQuestionNew.isMandatory = objQuestionget.isMandatory;
                            objCheckQuestionNew.isPhoto = objQuestionget.isPhoto;
                            objCheckQuestionNew.assessorId = NABLGLAPSharedPreference.getUserID();
                            for (QuestionGet objData : objQuestionget.photo) {
                                QuestionNew objQuestionNew = new QuestionNew();
                                objQuestionNew.id = objData.id;
                                objQuestionNew.questionId = objData.QuestionId;
                                objQuestionNew.evidence = objData.image;
                                objCheckQuestionNew.mainEvidenceList.add(objQuestionNew);
                            }
                            mainQuestionList.add(objCheckQuestionNew);
                        }
                    }
                    // A new adapter is built on every successful load, bound to the same list
                    // object this fragment keeps changing.
                    subAdapter = new ChecklistQuestionAdapter(SubChecklistFragment.this, mainQuestionList);
                    recyclerView.setAdapter(subAdapter);
                    if (mainQuestionList.size() == 0) {
                        errorLayout.setVisibility(View.VISIBLE);
                        errorMessage.setText(R.string.no_record_found);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        errorLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An HTTP error or an empty body leaves the cleared list: the adapter learns
                    // of it and the failure is shown.
                    if (subAdapter != null) {
                        subAdapter.notifyDataSetChanged();
                    }
                    // A fresh IOException sends this case through the shared failure path, which
                    // sets the error layout and shows the toast.
                    onFailure(call, new IOException());
                }
            }

            @Override
            public void onFailure(@NonNull Call<QuestionGet> call, Throwable t) {
                hideProgressBar();
                // When the call fails without a response, the list is not cleared here, so
                // questions already loaded stay visible and the error layout stays hidden.
                if (mainQuestionList.size() == 0) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorMessage.setText(R.string.no_record_found);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    errorLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (t instanceof IOException) {
                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int layoutResource() {
        return R.layout.fragment_sub_checklist;
    }

    @Override
    public void onRefresh() {
        // The spinner stays for 3000 ms, then stops; the list is cleared and refetched for the
        // category at position, which follows any Next or Back. categoryNewList must be non-null
        // here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                if (isNetworkConnection()) {
                    mainQuestionList.clear();
                    if (subAdapter != null) {
                        subAdapter.notifyDataSetChanged();
                    }
                    getQuestionList(categoryNewList.get(position).cId, false);
                } else {
                    new NetworkErrorDialog(getActivity()).show();
                }
            }
        }, 3000);
    }

    /**
     * Builds text parts from the question at itemPosition: answer is always the literal "Yes", and
     * a missing answerId is sent as an empty string.
     */
    public void uploadChecklistAnswer(final int itemPosition) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<InsertApiResponseModel> uploadImage;
        RequestBody appId = RequestBody.create(MediaType.parse("text/plain"), mainQuestionList.get(itemPosition).appId);
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), mainQuestionList.get(itemPosition).assessorId);
        RequestBody questionId = RequestBody.create(MediaType.parse("text/plain"), mainQuestionList.get(itemPosition).questionId);
        RequestBody answerId = RequestBody.create(MediaType.parse("text/plain"), StringUtil.isNonEmptyStr(mainQuestionList.get(itemPosition).answerId) ? mainQuestionList.get(itemPosition).answerId : "");
        RequestBody answer = RequestBody.create(MediaType.parse("text/plain"), "Yes");
        // These local lat and lng parts shadow the fields; their values come from the question,
        // which a capture overwrites with the fragment's coordinates.
        RequestBody lat = RequestBody.create(MediaType.parse("text/plain"), mainQuestionList.get(itemPosition).lat);
        RequestBody lng = RequestBody.create(MediaType.parse("text/plain"), mainQuestionList.get(itemPosition).lng);
        List<MultipartBody.Part> files = new ArrayList<>();
        MultipartBody.Part file = null;
        File imageFile = null;
        // Only evidence still stored locally is uploaded; server-side photos are skipped
        for (int i = 0; i < mainQuestionList.get(itemPosition).mainEvidenceList.size(); i++) {
            if (StringUtil.isNonEmptyStr(mainQuestionList.get(itemPosition).mainEvidenceList.get(i).evidence) &&
                    new File(mainQuestionList.get(itemPosition).mainEvidenceList.get(i).evidence).exists()) {
                imageFile = new File(mainQuestionList.get(itemPosition).mainEvidenceList.get(i).evidence);
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
                // Each local file becomes a part named photo[] carrying its file name. For
                // example, three evidence entries with two existing local files produce two parts.
                file = MultipartBody.Part.createFormData("photo[]", imageFile.getName(), requestBody);
                files.add(file);
            }
        }
        showProgressBar();
        // The request is sent even when files is empty, with only the text parts.
        uploadImage = apiInterface.uploadChecklistAnswer(appId, userId, questionId, answerId, answer, lat, lng, files);
        uploadImage.enqueue(new Callback<InsertApiResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<InsertApiResponseModel> call, @NonNull Response<InsertApiResponseModel> response) {
                hideProgressBar();
                // An HTTP error or an empty body only hides the progress bar, so the question
                // keeps its local entries and the upload can be repeated.
                if (response != null && response.isSuccessful() && response.body() != null) {
                    if (response.body().success.equalsIgnoreCase("true")) {
                        AppUtil.showToast(response.body().msg);
                        // Local files are deleted and their paths blanked before the list is
                        // cleared and rebuilt from the server's photos, so the entries then carry
                        // server ids and images.
                        for (int i = 0; i < mainQuestionList.get(itemPosition).mainEvidenceList.size(); i++) {
                            if (StringUtil.isNonEmptyStr(mainQuestionList.get(itemPosition).mainEvidenceList.get(i).evidence) &&
                                    new File(mainQuestionList.get(itemPosition).mainEvidenceList.get(i).evidence).exists()) {
                                new File(mainQuestionList.get(itemPosition).mainEvidenceList.get(i).evidence).delete();
                                mainQuestionList.get(itemPosition).mainEvidenceList.get(i).evidence = "";
                            }
                        }
                        mainQuestionList.get(itemPosition).mainEvidenceList.clear();
                        for (ApiResponseModel objData : response.body().photo) {
                            QuestionNew objQuestionNew = new QuestionNew();
                            objQuestionNew.id = objData.id;
                            objQuestionNew.questionId = objData.QuestionId;
                            objQuestionNew.evidence = objData.image;
                            mainQuestionList.get(itemPosition).mainEvidenceList.add(objQuestionNew);
                        }
                        // The stored answerId is replaced only by a non-empty value other than
                        // "0", so the next upload reuses the id the server returned.
                        if (StringUtil.isNonEmptyStr(response.body().answerId) && !response.body().answerId.equals("0")) {
                            mainQuestionList.get(itemPosition).answerId = response.body().answerId;
                        }
                        subAdapter.notifyDataSetChanged();
                    } else if (response.body().success.equalsIgnoreCase("false")) {
                        AppUtil.showToast(response.body().msg);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<InsertApiResponseModel> call, Throwable t) {
                hideProgressBar();
                if (t instanceof IOException) {
                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Callers going through notifyAdapter pass the evidence index first, then the question index.
     */
    private void deleteImage(final int evidencePosition, final int questionPosition) {

        showProgressBar();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The entry's id is read when the call starts; removal later goes by evidencePosition, so
        // the indices must still point at the same entry when the response arrives.
        Call<ApiResponseModel> imagesDeleteCall = apiInterface.deleteImage(mainQuestionList.get(questionPosition).mainEvidenceList.get(evidencePosition).id);
        imagesDeleteCall.enqueue(new Callback<ApiResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponseModel> call, @NonNull Response<ApiResponseModel> response) {
                hideProgressBar();
                if (response != null && response.isSuccessful() && response.body() != null) {
                    if (response.body().success.equalsIgnoreCase("true")) {
                        // Only paths that exist on disk are deleted; server image paths fail the
                        // exists check and are skipped. remove then shifts every later entry down
                        // by one.
                        if (mainQuestionList.get(questionPosition).mainEvidenceList.get(evidencePosition) != null && StringUtil.isNonEmptyStr(mainQuestionList.get(questionPosition).mainEvidenceList.get(evidencePosition).evidence)
                                && new File(mainQuestionList.get(questionPosition).mainEvidenceList.get(evidencePosition).evidence).exists()) {
                            new File(mainQuestionList.get(questionPosition).mainEvidenceList.get(evidencePosition).evidence).delete();
                        }
                        mainQuestionList.get(questionPosition).mainEvidenceList.remove(evidencePosition);
                        subAdapter.notifyDataSetChanged();
                        AppUtil.showToast(response.body().msg);
                    } else if (response.body().success.equalsIgnoreCase("false")) {
                        AppUtil.showToast(response.body().msg);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponseModel> call, Throwable t) {
                hideProgressBar();
                if (t instanceof IOException) {
                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.next:
                // Next needs at least one evidence entry on every question; if there are no
                // questions the loop passes at once. Back makes no such check.
                for (QuestionNew objQuestionNew : mainQuestionList) {
                    if (objQuestionNew.mainEvidenceList.size() == 0) {
                        AppUtil.showToast("Please Attempt");
                        return;
                    }
                }
                // Position advances before the buttons and header are updated, so every check
                // below sees the new category. The arguments follow, so recreation keeps it.
                position++;
                getArguments().putSerializable("position", position);
                getArguments().putSerializable("selectedId", categoryNewList.get(position).cId);
                getArguments().putSerializable("name", categoryNewList.get(position).name);
                if (categoryNewList != null && categoryNewList.size() - 1 == position) {
                    next.setVisibility(View.GONE);
                    home.setVisibility(View.VISIBLE);
                } else {
                    next.setVisibility(View.VISIBLE);
                    home.setVisibility(View.GONE);
                }
                if (position == 0) {
                    back.setVisibility(View.GONE);
                } else {
                    back.setVisibility(View.VISIBLE);
                }
                header_text.setText(categoryNewList.get(position).name);
                // Category "11" is shown as reference material instead of questions
                if (categoryNewList.get(position) != null && StringUtil.isNonEmptyStr(categoryNewList.get(position).cId) && categoryNewList.get(position).cId.equals("11")){
                    ReferenceMaterialFragment objReferenceMaterialFragment = new ReferenceMaterialFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("name", categoryNewList.get(position).name);
                    bundle.putSerializable("selectedId", categoryNewList.get(position).cId);
                    bundle.putSerializable("sublist", (Serializable) categoryNewList);
                    bundle.putSerializable("position", position);
                    objReferenceMaterialFragment.setArguments(bundle);
                    // The reference screen gets the same four keys, so it can keep moving through
                    // the same category list; the questions shown here are not reloaded.
                    AppUtil.openAddFragmentByTag(objReferenceMaterialFragment, ReferenceMaterialFragment.class.getName(), "referenceMaterial");
                } else {
                    if (isNetworkConnection()) {
                        getQuestionList(categoryNewList.get(position).cId, false);
                    } else {
                        new NetworkErrorDialog(getActivity()).show();
                    }
                }
                break;
            case R.id.back:
                // Back is hidden at position 0 and Next on the last category, so while the buttons
                // match position, both moves stay inside categoryNewList.
                position--;
                getArguments().putSerializable("position", position);
                getArguments().putSerializable("selectedId", categoryNewList.get(position).cId);
                getArguments().putSerializable("name", categoryNewList.get(position).name);
                if (categoryNewList != null && categoryNewList.size() - 1 == position) {
                    next.setVisibility(View.GONE);
                    home.setVisibility(View.VISIBLE);
                } else {
                    next.setVisibility(View.VISIBLE);
                    home.setVisibility(View.GONE);
                }
                if (position == 0) {
                    back.setVisibility(View.GONE);
                } else {
                    back.setVisibility(View.VISIBLE);
                }
                header_text.setText(categoryNewList.get(position).name);
                if (categoryNewList.get(position) != null && StringUtil.isNonEmptyStr(categoryNewList.get(position).cId) && categoryNewList.get(position).cId.equals("11")){
                    ReferenceMaterialFragment objReferenceMaterialFragment = new ReferenceMaterialFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("name", categoryNewList.get(position).name);
                    bundle.putSerializable("selectedId", categoryNewList.get(position).cId);
                    bundle.putSerializable("sublist", (Serializable) categoryNewList);
                    bundle.putSerializable("position", position);
                    objReferenceMaterialFragment.setArguments(bundle);
                    AppUtil.openAddFragmentByTag(objReferenceMaterialFragment, ReferenceMaterialFragment.class.getName(), "referenceMaterial");
                } else {
                    if (isNetworkConnection()) {
                        getQuestionList(categoryNewList.get(position).cId, false);
                    } else {
                        new NetworkErrorDialog(getActivity()).show();
                    }
                }
                break;
                case R.id.home:
                    // Home opens a fresh ChecklistFragment and takes no notice of unanswered
                    // questions.
                    AppUtil.openFragment(new ChecklistFragment());
                    break;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is kept only after a capture has set imageFile. The whole list is saved too,
        // because the capture result can arrive after recreation and appends to mainQuestionList
        // by selectedPosition.
        if(imageFile != null){
            outState.putString("imageFile", imageFile.getPath());
            outState.putInt("selectedPosition",selectedPosition);
            outState.putSerializable("selectedQuestion",selectedQuestion);
            outState.putSerializable("mainQuestionList",(Serializable) mainQuestionList);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restoration is keyed on a saved imageFile path, matching the condition under which
        // onSaveInstanceState wrote the values.
        if (savedInstanceState != null && StringUtil.isNonEmptyStr(savedInstanceState.getString("imageFile"))){
            imageFile = new File(savedInstanceState.getString("imageFile"));
            selectedQuestion = (QuestionNew) savedInstanceState.getSerializable("selectedQuestion");
            selectedPosition = savedInstanceState.getInt("selectedPosition");
            // The old list object is cleared before the restored one replaces it.
            mainQuestionList.clear();
            mainQuestionList = (List<QuestionNew>) savedInstanceState.getSerializable("mainQuestionList");
            // Pointing selectedQuestion at the list element ties the capture result to the list,
            // since the separately saved copy need not be the same object.
            selectedQuestion = mainQuestionList.get(selectedPosition);
            // The adapter is rebuilt over the restored list; setOnData skips the fetch when the
            // saved bundle holds mainQuestionList.
            subAdapter = new ChecklistQuestionAdapter(SubChecklistFragment.this, mainQuestionList);
            recyclerView.setAdapter(subAdapter);
        }
    }
}
