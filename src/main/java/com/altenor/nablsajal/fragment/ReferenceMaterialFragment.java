/*
 * Shows the server's reference-material items for one category, lets the user attach camera photos
 * stamped with time and location, uploads or deletes them, and steps to the neighbouring category
 * screens. getQuestionList turns the response into mainQuestionList, where each QuestionNew row
 * carries a mainEvidenceList of photos, and binds it to a ReferenceMaterialAdapter. A capture runs
 * setEvidenceObject, openCamera, onActivityResult and then, on newer devices, onCompressResponse,
 * handing the row, file and coordinates along through the fields selectedQuestion,
 * selectedPosition, imageFile, lat, lng and strDate. uploadReferenceMaterialAnswer and
 * notifyAdapter act on a row by index and rebuild or trim its evidence when the server replies.
 * onSaveInstanceState and onActivityCreated carry an unfinished capture across recreation.
 */
package com.altenor.nablsajal.fragment;

import android.Manifest;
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
import com.altenor.nablsajal.adapter.ReferenceMaterialAdapter;
import com.altenor.nablsajal.entity.ApiResponseModel;
import com.altenor.nablsajal.entity.CategoryNew;
import com.altenor.nablsajal.entity.QuestionNew;
import com.altenor.nablsajal.entity.ReferenceMaterialGet;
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
 * Compressed images come back through onCompressResponse and pull-to-refresh through onRefresh;
 * the next and back buttons are passed this as their click listener and handled in onClick.
 */
public class ReferenceMaterialFragment extends BaseFragmentSaveState implements CompressAsyncTask.CompressResponseInterface, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code for the camera capture, checked in onActivityResult; request code 100 is used
     * separately for the location permission.
     */
    private final static int CAM_PICK_FROM_FILE = 3000;
    private String selectedId = "";
    private TextView header_text;
    private RecyclerView recyclerView;
    /**
     * The coordinates start empty and are filled by getLocation or setEvidenceObject; strDate is
     * overwritten on every onActivityResult and read later by onCompressResponse, so it holds the
     * time the camera returned.
     */
    private String lat = "", lng = "", strDate = "", name = "";
    /**
     * The row whose capture is in progress and its index in mainQuestionList, set in
     * setEvidenceObject before the camera opens.
     */
    private QuestionNew selectedQuestion;
    /**
     * position indexes categoryNewList for the current screen and is moved by one in onClick;
     * selectedPosition indexes mainQuestionList.
     */
    private int selectedPosition, position;
    /**
     * Evidence entries from the server carry an id and an image value; entries from a new capture
     * carry only a local file path until uploaded.
     */
    private List<QuestionNew> mainQuestionList = new ArrayList<>();
    private List<CategoryNew> categoryNewList = new ArrayList<>();
    private ReferenceMaterialAdapter subAdapter;
    /**
     * Target file of the last camera launch; a non-null value is what makes onSaveInstanceState
     * save the capture state.
     */
    private File imageFile;
    private LinearLayout errorLayout;
    private TextView errorMessage;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RDFontViewField next, back;


    public ReferenceMaterialFragment() {
    }

    @Override
    public int layoutResource() {
        return R.layout.fragment_reference_material;
    }

    /**
     * Reads the four keys the next and back handlers in onClick also write; "position" is unboxed
     * from Integer, so a bundle without it throws a NullPointerException.
     */
    @Override
    public void getArgs() {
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
        // Lays rows out vertically with a divider between them.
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
        // Each button label joins a text string and an icon string with a space, icon after "next"
        // and before "back".
        next.setText(StringUtil.getString(R.string.next) + " " + StringUtil.getString(R.string.icon_double_right));
        back.setText(StringUtil.getString(R.string.icon_double_left) + " " + StringUtil.getString(R.string.back));
    }

    @Override
    public void setClickOnListener() {
        // onClick tells the two buttons apart by view id.
        swipeRefreshLayout.setOnRefreshListener(this);
        next.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    @Override
    public void setOnData(Bundle savedInstanceState) {
        // Location is asked for before the fetch so getQuestionList can copy lat and lng into
        // every row; if permission must still be requested, rows loaded now keep empty
        // coordinates.
        getLocation();
        loadProgressBar();
        // After recreation once a capture was started, the list comes from onActivityCreated
        // instead of a new fetch. Otherwise nothing was saved and the list is fetched.
        if (savedInstanceState == null || !savedInstanceState.containsKey("mainQuestionList")) {
            if (isNetworkConnection()) {
                getQuestionList();
            } else {
                new NetworkErrorDialog(getActivity()).show();
            }
        }
    }

    /**
     * When permission is granted and a fix is available, lat and lng become string forms of the
     * tracker's doubles; otherwise they keep their earlier values and a dialog is shown.
     */
    private void getLocation() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 100 asks for fine location. Once the permission is granted, a later
            // call, from onActivityResult(100), reads coordinates here.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        } else {
            GPSTracker tracker = new GPSTracker(getActivity());
            if (tracker.isCanGetLocation()) {
                lat = String.valueOf(tracker.getLatitude());
                lng = String.valueOf(tracker.getLongitude());
            } else {
                showLocationAlertDialog();
            }
        }
    }

    /**
     * evidencePosition indexes the mainEvidenceList of row questionPosition; offline, nothing is
     * deleted and a network dialog is shown.
     */
    public void notifyAdapter(int evidencePosition, int questionPosition) {
        if (isNetworkConnection()) {
            deleteImage(evidencePosition, questionPosition);
        } else {
            new NetworkErrorDialog(getActivity()).show();
        }
    }

    /**
     * Both branches create the same folder, named after the app, under the app's external pictures
     * directory and a timestamped JPEG path in it; from Android M on the camera receives a
     * FileProvider content URI for that path, below it a plain file URI.
     */
    private void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(Objects.requireNonNull(getActivity()).getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    getResources().getString(R.string.app_name));
            if (!file.exists()) {
                file.mkdirs();
            }
            // Names are unique only to the second, so two captures in the same second would get
            // the same file name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File cameraFile = new File(file.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            // The URI is built from a second File with the same path as cameraFile, so the camera
            // writes exactly where imageFile points.
            Uri photoURI = FileProvider.getUriForFile(getActivity(),
                    "com.altenor.nablsajal.provider",
                    new File(file.getPath() + File.separator + "IMG_" + timeStamp + ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // imageFile is set before launching so onActivityResult and onSaveInstanceState can
            // find the output file.
            imageFile = cameraFile;
            startActivityForResult(intent, CAM_PICK_FROM_FILE);

        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(Objects.requireNonNull(getActivity()).getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    getResources().getString(R.string.app_name));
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
     * The camera opens only when automatic time is on, permissions are held and a location fix
     * exists; lat and lng are refreshed just before, so the stamp matches where the photo was
     * taken. Otherwise the row is remembered but no capture starts.
     */
    public void setEvidenceObject(QuestionNew questionNew, int mainPosition) {
        this.selectedQuestion = questionNew;
        this.selectedPosition = mainPosition;
        if (isTimeAutomatic()) {
            if (checkForPermission()) {
                GPSTracker tracker = new GPSTracker(getActivity());
                if (tracker.isCanGetLocation()) {
                    lat = String.valueOf(tracker.getLatitude());
                    lng = String.valueOf(tracker.getLongitude());
                    openCamera();
                } else {
                    showLocationAlertDialog();
                }

            } else {
                requestForPermissions();
            }
        } else {
            // With manual device time, the date setting dialog is shown instead, since the stamp
            // uses the device clock.
            openDateSettingDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The stamp is formatted here for every result, including cancelled ones, and kept in
        // strDate for the asynchronous compression callback.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        strDate = sdf.format(new Date());
        // imageFile survives recreation through onActivityCreated, so a capture that outlived the
        // fragment still reaches this branch.
        if (requestCode == CAM_PICK_FROM_FILE && resultCode == Activity.RESULT_OK && imageFile != null) {
            // The row gets the capture time and coordinates, which the upload later sends as the
            // row's lat and lng.
            selectedQuestion.insertDate = strDate;
            selectedQuestion.lat = lat;
            selectedQuestion.lng = lng;
            //noinspection ConstantConditions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The captured file is compressed into the media/images folder of the app's
                // external files directory; the result arrives in onCompressResponse with request
                // code 1.
                new CompressAsyncTask(getActivity(), this, 1, false)
                        .execute(imageFile.getPath(), Objects.requireNonNull(getActivity()).getExternalFilesDir(null).getAbsolutePath() + "/media/images");
            } else {
                // Without compression, the original file is rotated, stamped and saved as a new
                // file in one step, and the original is not deleted.
                Bitmap bitmap = drawTextToBitmap(getImageOrientation(imageFile.getPath()), strDate, lat, lng);
                File temp = new File(saveImage(bitmap, imageFile.getName()));
                selectedQuestion.evidence = temp.getPath();
                QuestionNew questionNew = new QuestionNew();
                questionNew.evidence = selectedQuestion.evidence;
                mainQuestionList.get(selectedPosition).mainEvidenceList.add(questionNew);
                subAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 100) {
            getLocation();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            AppUtil.showToast("Canceled");
        }
    }

    @Override
    public String headerViewTitle() {
        return name;
    }

    /**
     * The compressed file is oriented, stamped with strDate, lat and lng, and saved again; the
     * compressed copy is then deleted. The new path is appended to the selected row, so a row with
     * one server photo ends with two entries, the new one at index 1, which has no id and is what
     * the upload will send.
     */
    @Override
    public void onCompressResponse(int requestCode, String outputFilePath) {
        File file = new File(outputFilePath);
        Bitmap bitmap = drawTextToBitmap(getImageOrientation(file.getPath()), strDate, lat, lng);
        File temp = new File(saveImage(bitmap, file.getName()));
        selectedQuestion.evidence = temp.getPath();
        if (file.exists()) {
            file.delete();
        }
        QuestionNew questionNew = new QuestionNew();
        questionNew.evidence = selectedQuestion.evidence;
        mainQuestionList.get(selectedPosition).mainEvidenceList.add(questionNew);
        subAdapter.notifyDataSetChanged();
    }

    /**
     * get question list
     */
    private void getQuestionList() {
        // The request is keyed by the stored app id and user id; the progress bar is hidden in
        // both callbacks.
        showProgressBar();
        Call<ReferenceMaterialGet> responseModelCall = ApiClient.getClient().create(ApiInterface.class).getReferenceMaterial(NABLGLAPSharedPreference.getAppID(), NABLGLAPSharedPreference.getUserID());
        responseModelCall.enqueue(new Callback<ReferenceMaterialGet>() {
            @Override
            public void onResponse(@NonNull Call<ReferenceMaterialGet> call, @NonNull Response<ReferenceMaterialGet> response) {
                hideProgressBar();
                // The list is cleared before the body is checked, so an unsuccessful HTTP response
                // leaves it empty.
                mainQuestionList.clear();
                if (response != null && response.isSuccessful() && response.body() != null) {
                    // Only a success value of "true" fills the list; any other value leaves it
                    // empty and the empty-state message is shown.
                    if (response.body().success.equalsIgnoreCase("true")) {
                        for (ReferenceMaterialGet item : response.body().data) {
                            QuestionNew questionNew = new QuestionNew();
                            // Each item becomes a row carrying its id, names and fields, the
                            // current coordinates and the stored app and user ids, which the
                            // upload later sends back.
                            questionNew.eqId = item.refId;
                            questionNew.disName = item.DisName;
                            questionNew.referenceMaterial = item.Reference_Material;
                            questionNew.traceability = item.Traceability;
                            questionNew.lat = lat;
                            questionNew.lng = lng;
                            questionNew.appId = NABLGLAPSharedPreference.getAppID();
                            questionNew.assessorId = NABLGLAPSharedPreference.getUserID();
                            // Each server photo becomes an evidence entry with its id, its parent
                            // id and its image value; the id is what deleteImage sends.
                            for (ReferenceMaterialGet photo : item.photo) {
                                QuestionNew photoEvidence = new QuestionNew();
                                photoEvidence.id = photo.id;
                                photoEvidence.questionId = photo.refId;
                                photoEvidence.evidence = photo.image;
                                questionNew.mainEvidenceList.add(photoEvidence);
                            }
                            mainQuestionList.add(questionNew);
                        }
                    }
                    // A new adapter is bound on every successful response, so a refresh rebinds
                    // instead of updating the old one.
                    subAdapter = new ReferenceMaterialAdapter(ReferenceMaterialFragment.this, mainQuestionList);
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
                    // Reusing onFailure keeps the visibility and toast logic in one place; with
                    // the list cleared, the empty-state layout is shown.
                    onFailure(call, new IOException());
                }

            }

            @Override
            public void onFailure(@NonNull Call<ReferenceMaterialGet> call, @NonNull Throwable t) {

                hideProgressBar();
                // The list is empty here after any failed fetch, so it is non-empty only on a
                // network failure after an earlier load.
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
    public void onRefresh() {
        // The refresh spinner stays for 3000 ms before it is stopped and the list is cleared and
        // fetched again; offline, the current list is kept and a dialog is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                if (isNetworkConnection()) {
                    mainQuestionList.clear();
                    if (subAdapter != null) {
                        subAdapter.notifyDataSetChanged();
                    }
                    getQuestionList();
                } else {
                    new NetworkErrorDialog(getActivity()).show();
                }
            }
        }, 3000);
    }


    /**
     * upload Answer
     */
    public void uploadReferenceMaterialAnswer(int position) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        RequestBody app_idRB = RequestBody.create(MediaType.parse("text/plain"), mainQuestionList.get(position).appId);
        RequestBody user_idRB = RequestBody.create(MediaType.parse("text/plain"), mainQuestionList.get(position).assessorId);
        RequestBody queIdRB = RequestBody.create(MediaType.parse("text/plain"), mainQuestionList.get(position).eqId);
        // Coordinates are the row's own, set when the list loaded or at capture time.
        RequestBody latRB = RequestBody.create(MediaType.parse("text/plain"), mainQuestionList.get(position).lat);
        RequestBody lngRB = RequestBody.create(MediaType.parse("text/plain"), mainQuestionList.get(position).lng);
        List<MultipartBody.Part> list = new ArrayList<>();
        // Only evidence values naming an existing local file become "photo[]" parts, so server
        // photos are not sent again; a row with one server photo and one new capture sends one
        // part.
        for (int j = 0; j < mainQuestionList.get(position).mainEvidenceList.size(); j++) {
            if (StringUtil.isNonEmptyStr(mainQuestionList.get(position).mainEvidenceList.get(j).evidence) && new File(mainQuestionList.get(position).mainEvidenceList.get(j).evidence).exists()) {
                File file = new File(mainQuestionList.get(position).mainEvidenceList.get(j).evidence);
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                list.add(MultipartBody.Part.createFormData("photo[]", file.getName(), requestFile));
            }
        }

        showProgressBar();
        Call<ApiResponseModel> call = apiInterface.uploadReferenceMaterialAnswer(app_idRB, user_idRB, queIdRB, latRB, lngRB, list);
        call.enqueue(new Callback<ApiResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponseModel> call, @NonNull Response<ApiResponseModel> response) {

                hideProgressBar();
                if (response != null && response.isSuccessful() && response.body() != null) {
                    if (response.body().success.equalsIgnoreCase("true")) {
                        AppUtil.showToast(response.body().msg);
                        // Local files are deleted before the list is replaced by the server's
                        // photo list, so uploaded captures do not stay on the device.
                        for (int j = 0; j < mainQuestionList.get(position).mainEvidenceList.size(); j++) {
                            if (StringUtil.isNonEmptyStr(mainQuestionList.get(position).mainEvidenceList.get(j).evidence) && new File(mainQuestionList.get(position).mainEvidenceList.get(j).evidence).exists()) {
                                new File(mainQuestionList.get(position).mainEvidenceList.get(j).evidence).delete();
                                mainQuestionList.get(position).mainEvidenceList.get(j).evidence = "";
                            }
                        }
                        // After this the row holds only server entries, each with an id that
                        // deleteImage can use.
                        mainQuestionList.get(position).mainEvidenceList.clear();
                        for (ApiResponseModel model : response.body().photo) {
                            QuestionNew photoEvidence = new QuestionNew();
                            photoEvidence.id = model.id;
                            photoEvidence.questionId = model.QuestionId;
                            photoEvidence.evidence = model.image;
                            mainQuestionList.get(position).mainEvidenceList.add(photoEvidence);
                        }
                        subAdapter.notifyDataSetChanged();
                    } else if (response.body().success.equalsIgnoreCase("false")) {
                        AppUtil.showToast(response.body().msg);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponseModel> call, @NonNull Throwable t) {
                // On failure the row and its local files are left unchanged, so the upload can be
                // retried.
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
     * remove img
     * @param evidencePosition - position of the image in the evidence list
     * @param questionPosition - position of the question
     */
    private void deleteImage(int evidencePosition, int questionPosition) {

        showProgressBar();
        Call<ApiResponseModel> call;

        // The server is asked to delete by the entry's id; an entry from a new capture has no id
        // from the server.
        call = ApiClient.getClient().create(ApiInterface.class).deleteReferenceMaterialImage(mainQuestionList.get(questionPosition).mainEvidenceList.get(evidencePosition).id);
        call.enqueue(new Callback<ApiResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponseModel> call, @NonNull Response<ApiResponseModel> response) {
                hideProgressBar();
                if (response != null && response.isSuccessful() && response.body() != null) {

                    if (response.body().success.equalsIgnoreCase("true")) {
                        // The indexes are read again when the reply arrives, so the list must not
                        // be refreshed or changed between call and reply; a local file behind the
                        // entry is deleted too.
                        if (mainQuestionList.get(questionPosition).mainEvidenceList.get(evidencePosition) != null && StringUtil.isNonEmptyStr(mainQuestionList.get(questionPosition).mainEvidenceList.get(evidencePosition).evidence) && new File(mainQuestionList.get(questionPosition).mainEvidenceList.get(evidencePosition).evidence).exists()) {
                            new File(mainQuestionList.get(questionPosition).mainEvidenceList.get(evidencePosition).evidence).delete();
                        }

                        // Removing by int index shifts later entries down by one, so entry 2
                        // becomes entry 1.
                        mainQuestionList.get(questionPosition).mainEvidenceList.remove(evidencePosition);
                        subAdapter.notifyDataSetChanged();
                        AppUtil.showToast(response.body().msg);
                    } else if (response.body().success.equalsIgnoreCase("false")) {
                        AppUtil.showToast(response.body().msg);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponseModel> call, @NonNull Throwable t) {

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
        switch (v.getId()) {
            case R.id.next:
                // Moving on is blocked until every row has at least one evidence entry; an empty
                // list passes straight through.
                for (QuestionNew questionNew : mainQuestionList) {
                    if (questionNew.mainEvidenceList.size() == 0) {
                        AppUtil.showToast("Please Attempt");
                        return;
                    }
                }
                // From position 2 the next screen gets the category at index 3, so categoryNewList
                // must have an entry after the current one.
                position++;
                header_text.setText(categoryNewList.get(position).name);
                EquipmentFragment equipmentFragment = new EquipmentFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("name", categoryNewList.get(position).name);
                bundle1.putSerializable("selectedId", categoryNewList.get(position).cId);
                // The whole category list and the new index are passed so the next screen can keep
                // stepping.
                bundle1.putSerializable("sublist", (Serializable) categoryNewList);
                bundle1.putSerializable("position", position);
                equipmentFragment.setArguments(bundle1);
                AppUtil.openAddFragmentByTag(equipmentFragment, EquipmentFragment.class.getName(), "Equipment");

                break;
             case R.id.back:
                 // Moving back needs position to be at least 1; index 0 has no earlier category.
                 position--;
                 header_text.setText(categoryNewList.get(position).name);
                 SubChecklistFragment subChecklistFragment = new SubChecklistFragment();
                 Bundle bundle = new Bundle();
                 bundle.putSerializable("name", categoryNewList.get(position).name);
                 bundle.putSerializable("selectedId", categoryNewList.get(position).cId);
                 bundle.putSerializable("sublist", (Serializable) categoryNewList);
                 bundle.putSerializable("position", position);
                 subChecklistFragment.setArguments(bundle);
                 // The previous checklist screen opens through the reverse variant of the fragment
                 // helper.
                 AppUtil.openAddReverseFragmentByTag(subChecklistFragment, SubChecklistFragment.class.getName(), "subChecklist");


                break;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is saved only once a capture has started; saving the list also makes setOnData
        // skip the fetch after recreation.
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getPath());
            outState.putInt("selectedPosition", selectedPosition);
            outState.putSerializable("selectedQuestion", selectedQuestion);
            outState.putSerializable("mainQuestionList", (Serializable) mainQuestionList);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-empty "imageFile" value marks a capture interrupted by recreation, restored here
        // so onActivityResult can finish it.
        if (savedInstanceState != null && StringUtil.isNonEmptyStr(savedInstanceState.getString("imageFile"))) {
            imageFile = new File(savedInstanceState.getString("imageFile"));
            selectedQuestion = (QuestionNew) savedInstanceState.getSerializable("selectedQuestion");
            selectedPosition = savedInstanceState.getInt("selectedPosition");
            mainQuestionList.clear();
            mainQuestionList = (List<QuestionNew>) savedInstanceState.getSerializable("mainQuestionList");
            // The separately restored selectedQuestion is replaced by the restored list's row, so
            // the capture's date, coordinates and evidence land on the object the adapter shows.
            selectedQuestion = mainQuestionList.get(selectedPosition);
            // A new adapter is bound because the list reference was replaced.
            subAdapter = new ReferenceMaterialAdapter(this, mainQuestionList);
            recyclerView.setAdapter(subAdapter);
        }
    }
}
