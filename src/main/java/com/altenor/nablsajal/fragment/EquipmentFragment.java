/*
 * Runs one equipment step of a checklist. It fetches the equipment items for the stored app and
 * user IDs, shows them through ChecklistEquipmentAdapter, and lets the assessor attach photo
 * evidence stamped with date and location, plus a certificate photo or PDF for each item. Camera
 * results pass through onActivityResult, then CompressAsyncTask, then onCompressResponse, which
 * adds the stamped file to the row at selectedPosition. selectedQuestion, selectedPosition,
 * strDate, lat and lng carry the pending capture between those calls, and onSaveInstanceState and
 * onActivityCreated keep them, with the list, across recreation. Next, Back and Home move through
 * categoryNewList by position.
 */
package com.altenor.nablsajal.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altenor.nablsajal.R;
import com.altenor.nablsajal.adapter.ChecklistEquipmentAdapter;
import com.altenor.nablsajal.constant.ConstantURL;
import com.altenor.nablsajal.entity.ApiResponseModel;
import com.altenor.nablsajal.entity.CategoryNew;
import com.altenor.nablsajal.entity.EquipmentGet;
import com.altenor.nablsajal.entity.QuestionNew;
import com.altenor.nablsajal.ui.RDFontViewField;
import com.altenor.nablsajal.util.ApiClient;
import com.altenor.nablsajal.util.ApiInterface;
import com.altenor.nablsajal.util.AppUtil;
import com.altenor.nablsajal.util.CompressAsyncTask;
import com.altenor.nablsajal.util.DividerItemDecoration;
import com.altenor.nablsajal.util.GPSTracker;
import com.altenor.nablsajal.util.GetRealFilePath;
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
 * Implements the compression callback, so compressed captures return to onCompressResponse, and
 * the refresh listener, so a pull-down refetches the list. The adapter is built with this fragment
 * so it can reach the public methods below.
 */
public class EquipmentFragment extends BaseFragmentSaveState implements CompressAsyncTask.CompressResponseInterface,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code for an evidence photo. Its result goes to CompressAsyncTask with flag 1 and
     * ends in the row's evidence list.
     */
    private static final int CAM_PICK_FROM_FILE = 2000;
    /**
     * Request code for a certificate photo. It is compressed with flag 2 and replaces the row's
     * certificateFile.
     */
    private static final int CERTIFICATE_FILE = 3000;
    /**
     * Request code for the PDF picker started by showFileChooser.
     */
    private static final int PICK_FILE_REQUEST = 4000;
    private TextView header_text;
    private RDFontViewField next, back, home;
    /**
     * position indexes categoryNewList for the screen shown; selectedPosition indexes
     * mainQuestionList for the row whose capture is pending.
     */
    private int position,selectedPosition;
    /**
     * lat and lng stay empty strings until a location fix succeeds. strDate is set on every
     * activity result and read again by onCompressResponse after compression finishes.
     */
    private String selectedId = "", lat = "", lng = "", strDate = "", name = "";
    /**
     * Rows shown by the adapter, each with its own mainEvidenceList. onActivityCreated can replace
     * this reference with a restored list, so the adapter must be rebuilt whenever that happens.
     */
    private List<QuestionNew> mainQuestionList = new ArrayList<>();
    private QuestionNew selectedQuestion;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ChecklistEquipmentAdapter subAdapter;
    /**
     * The ordered categories this screen belongs to, passed in and passed on unchanged when
     * navigating.
     */
    private List<CategoryNew> categoryNewList = new ArrayList<>();
    private LinearLayout errorLayout;
    private TextView errorMessage;
    /**
     * Target files handed to the camera. Once either is non-null, onSaveInstanceState starts
     * saving state, so a capture survives the activity being recreated while the camera is open.
     */
    private File imageFile,certificateFile;

    @Override
    public void getArgs() {
        // The keys match the bundles that onClick builds for neighbouring screens. The cast of
        // "position" to int unboxes an Integer, so arguments without that key fail here.
        if (getArguments() != null) {
            selectedId = (String) getArguments().getSerializable("selectedId");
            name = (String) getArguments().getSerializable("name");
            categoryNewList = (List<CategoryNew>) getArguments().getSerializable("sublist");
            position = (int) getArguments().getSerializable("position");
        }
    }

    @Override
    public void init() {

        // Rows are stacked vertically with a divider between them.
        recyclerView = fragmentView.findViewById(R.id.subRecyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        errorLayout = fragmentView.findViewById(R.id.errorLayout);
        errorMessage = fragmentView.findViewById(R.id.errorMessage);
        swipeRefreshLayout = fragmentView.findViewById(R.id.swipeRefreshLayout);
        header_text = fragmentView.findViewById(R.id.header_text);
        // Selecting the TextView is what lets a marquee ellipsize scroll a long title.
        header_text.setSelected(true);
        next = fragmentView.findViewById(R.id.next);
        back = fragmentView.findViewById(R.id.back);
        home = fragmentView.findViewById(R.id.home);

        // Each label joins a text resource with an icon-glyph resource, with the arrow placed on
        // the side it points to.
        next.setText(StringUtil.getString(R.string.next) + " " + StringUtil.getString(R.string.icon_double_right));
        back.setText(StringUtil.getString(R.string.icon_double_left) + " " + StringUtil.getString(R.string.back));
        home.setText(StringUtil.getString(R.string.home));
    }

    @Override
    public void setClickOnListener() {
        // The three buttons share this fragment as listener and are told apart in onClick by view
        // id.
        swipeRefreshLayout.setOnRefreshListener(this);
        next.setOnClickListener(this);
        back.setOnClickListener(this);
        home.setOnClickListener(this);
    }

    @Override
    public void setOnData(Bundle savedInstanceState) {
        // Location is read before the fetch starts, so getQuestionList can copy lat and lng into
        // every row it builds.
        getLocation();
        loadProgressBar();
        // The list is fetched unless recreation saved it. Then onActivityCreated restores
        // mainQuestionList from the saved state instead.
        if (savedInstanceState == null || !savedInstanceState.containsKey("mainQuestionList")) {
            if (isNetworkConnection()) {
                getQuestionList();
            } else {
                new NetworkErrorDialog(getActivity()).show();
            }
        }

        // On the last category, Next gives way to Home. With four categories, position 3 equals
        // size minus 1, so Home is shown. A null list always shows Next.
        if (categoryNewList != null && categoryNewList.size() - 1 == position) {
            next.setVisibility(View.GONE);
            home.setVisibility(View.VISIBLE);
        } else {
            next.setVisibility(View.VISIBLE);
            home.setVisibility(View.GONE);
        }

        // The first category has nothing before it, so Back is hidden there.
        if (position == 0) {
            back.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.VISIBLE);
        }
    }

    private void getLocation() {
        // Without the permission, the request uses code 100 and lat and lng keep their previous
        // values. With it, a tracker that cannot locate opens the location dialog instead.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        } else {
            final GPSTracker gpsTracker = new GPSTracker(getActivity());
            if (gpsTracker.isCanGetLocation()) {
                lat = String.valueOf(gpsTracker.getLatitude());
                lng = String.valueOf(gpsTracker.getLongitude());
            } else {
                showLocationAlertDialog();
            }
        }
    }

    /**
     * Removes an evidence entry through deleteImage, but only when a network is present. Otherwise
     * only the network dialog is shown.
     */
    public void notifyAdapter(int evidencePosition, int questionPosition) {
        if (isNetworkConnection()) {
            deleteImage(evidencePosition, questionPosition);
        } else {
            new NetworkErrorDialog(getActivity()).show();
        }
    }

    /**
     * Both branches write the capture to Pictures/<app_name>/IMG_yyyyMMdd_HHmmss.jpg under the
     * app's external files dir. From Marshmallow up, the path is shared through FileProvider with
     * the "com.altenor.nablsajal.provider" authority. Below that, a plain file Uri is used. Two
     * captures within the same second produce the same file name.
     */
    private void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The folder is created if missing so the camera app has somewhere to write the file.
            final File f = new File(Objects.requireNonNull(getActivity()).getExternalFilesDir(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name));
            if (!f.exists()) {
                f.mkdirs();
            }
            final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // cameraFile and the Uri name the same path. With EXTRA_OUTPUT the camera writes
            // there, so imageFile is how onActivityResult finds the picture.
            final File cameraFile = new File(f.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            final Uri mImageUri = FileProvider.getUriForFile(getActivity(),
                    "com.altenor.nablsajal.provider", new File(f.getPath() + File.separator + "IMG_" + timeStamp + ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            imageFile = cameraFile;
            startActivityForResult(intent, CAM_PICK_FROM_FILE);
        } else {
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final File f = new File(Objects.requireNonNull(getActivity()).getExternalFilesDir(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name));
            if (!f.exists()) {
                f.mkdirs();
            }
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            final File cameraFile = new File(f.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            final Uri mImageUri = Uri.fromFile(new File(f.getPath() + File.separator + "IMG_" + timeStamp + ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            imageFile = cameraFile;
            startActivityForResult(intent, CAM_PICK_FROM_FILE);
        }
    }

    /**
     * Same flow as openCamera, but the target is kept in certificateFile and the result returns
     * under CERTIFICATE_FILE, which routes it to the certificate rather than the evidence list.
     */
    private void openCertificateCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final File f = new File(Objects.requireNonNull(getActivity()).getExternalFilesDir(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name));
            if (!f.exists()) {
                f.mkdirs();
            }
            final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            final File cameraFile = new File(f.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            final Uri mImageUri = FileProvider.getUriForFile(getActivity(),
                    "com.altenor.nablsajal.provider", new File(f.getPath() + File.separator + "IMG_" + timeStamp + ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            certificateFile = cameraFile;
            startActivityForResult(intent, CERTIFICATE_FILE);
        } else {
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final File f = new File(Objects.requireNonNull(getActivity()).getExternalFilesDir(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name));
            if (!f.exists()) {
                f.mkdirs();
            }
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            final File cameraFile = new File(f.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            final Uri mImageUri = Uri.fromFile(new File(f.getPath() + File.separator + "IMG_" + timeStamp + ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            certificateFile = cameraFile;
            startActivityForResult(intent, CERTIFICATE_FILE);
        }
    }

    /**
     * Stores the row first, so any later result can find it. It then goes on only when
     * isTimeAutomatic holds, since the capture time is drawn onto the image, and only with the
     * permission and a fresh fix. The location is refreshed here so the stamp matches where the
     * photo was taken.
     */
    public void setEvidenceObject(QuestionNew question, int pos) {
        selectedQuestion = question;
        selectedPosition = pos;
        if (isTimeAutomatic()) {
            if (checkForPermission()) {
                final GPSTracker gpsTracker = new GPSTracker(getActivity());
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

    /**
     * Same gate as setEvidenceObject: automatic time, permission and a location fix. It ends in
     * the choice between taking a photo and picking a PDF.
     */
    public void setCertificateImageObject(QuestionNew question, int pos) {
        selectedQuestion = question;
        selectedPosition = pos;
        if (isTimeAutomatic()) {
            if (checkForPermission()) {
                final GPSTracker gpsTracker = new GPSTracker(getActivity());
                if (gpsTracker.isCanGetLocation()) {
                    lat = String.valueOf(gpsTracker.getLatitude());
                    lng = String.valueOf(gpsTracker.getLongitude());
                    uploadCertificateDialog();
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
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // The date is taken on every result, in dd-MM-yyyy HH:mm:ss form, so the stamp shows when
        // the capture came back.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        strDate = dateFormat.format(new Date());
        // The imageFile check guards against a recreation that lost the pending path. On Lollipop
        // and up, compression runs first, and onCompressResponse finishes the work using strDate,
        // lat and lng as set here.
        if (reqCode == CAM_PICK_FROM_FILE && resultCode == Activity.RESULT_OK && imageFile != null) {
            selectedQuestion.insertDate = strDate;
            selectedQuestion.lat = lat;
            selectedQuestion.lng = lng;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final CompressAsyncTask task = new CompressAsyncTask(getActivity(), this, 1, false);
                task.execute(imageFile.getPath(), Objects.requireNonNull(getActivity()).getExternalFilesDir(null).getAbsolutePath() + "/media/images");
            } else {
                // The older path stamps the image at once. The new entry holds only a local path
                // with no server id, which marks it for sending by uploadEquipmentAnswer.
                final Bitmap finalBitmap = drawTextToBitmap(getImageOrientation(imageFile.getPath()), strDate, lat, lng);
                final File file = new File(saveImage(finalBitmap, imageFile.getName()));
                selectedQuestion.evidence = file.getPath();
                final QuestionNew question = new QuestionNew();
                question.evidence = selectedQuestion.evidence;
                mainQuestionList.get(selectedPosition).mainEvidenceList.add(question);
                subAdapter.notifyDataSetChanged();
            }
        } else if (reqCode == CERTIFICATE_FILE && resultCode == Activity.RESULT_OK && certificateFile != null) {
            selectedQuestion.insertDate = strDate;
            selectedQuestion.lat = lat;
            selectedQuestion.lng = lng;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final CompressAsyncTask task = new CompressAsyncTask(getActivity(), this, 2, false);
                task.execute(certificateFile.getPath(), Objects.requireNonNull(getActivity()).getExternalFilesDir(null).getAbsolutePath() + "/media/images");
            } else {
                final Bitmap finalBitmap = drawTextToBitmap(getImageOrientation(certificateFile.getPath()), strDate, lat, lng);
                final File file = new File(saveImage(finalBitmap, certificateFile.getName()));
                selectedQuestion.certificateFile = file.getPath();
                selectedQuestion.fileType = "img";
                if (subAdapter != null) {
                    subAdapter.notifyDataSetChanged();
                }
            }
        } else if (reqCode == PICK_FILE_REQUEST && data != null && data.getData() != null) {
            final Uri uri = data.getData();
            if (!uri.equals("")) {
                selectedQuestion.fileType = "pdf";
                // The picked content Uri is turned into a file path by GetRealFilePath, and the
                // row is marked "pdf".
                selectedQuestion.certificateFile = GetRealFilePath.getPath(getActivity(), uri);
                if (subAdapter != null) {
                    subAdapter.notifyDataSetChanged();
                }
            }
        } else if (reqCode == 100) {
            getLocation();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            AppUtil.showToast("Canceled");
        }
    }

    @Override
    public String headerViewTitle() {
        // The title is the category name from the arguments.
        return name;
    }

    @Override
    public void onCompressResponse(int flag, String compressedFilePath) {
        // flag repeats the value given to CompressAsyncTask: 1 for evidence, 2 for certificate.
        // Any other value is ignored.
        File newImageFile = new File(compressedFilePath);
        if (flag == 1) {
            // The compressed copy is rotated upright, stamped and saved under its own name. The
            // compressed intermediate is then deleted, so only the stamped file remains.
            final Bitmap finalBitmap = drawTextToBitmap(getImageOrientation(newImageFile.getPath()), strDate, lat, lng);
            final File file = new File(saveImage(finalBitmap, newImageFile.getName()));
            selectedQuestion.evidence = file.getPath();
            if (newImageFile.exists()) {
                newImageFile.delete();
            }
            final QuestionNew question = new QuestionNew();
            question.evidence = selectedQuestion.evidence;
            // The new entry goes to the row at selectedPosition, not to selectedQuestion's own
            // list. After a restore the two are the same object, because onActivityCreated sets
            // selectedQuestion from the restored list.
            mainQuestionList.get(selectedPosition).mainEvidenceList.add(question);
            subAdapter.notifyDataSetChanged();
        } else if (flag == 2) {
            final Bitmap finalBitmap = drawTextToBitmap(getImageOrientation(newImageFile.getPath()), strDate, lat, lng);
            final File file = new File(saveImage(finalBitmap, newImageFile.getName()));
            selectedQuestion.certificateFile = file.getPath();
            selectedQuestion.fileType = "img";
            if (newImageFile.exists()) {
                newImageFile.delete();
            }
            if (subAdapter != null) {
                subAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * This method used to get All Questions List data from server
     */
    private void getQuestionList() {
        showProgressBar();
        final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Equipment is looked up by the app ID and user ID kept in shared preferences.
        final Call<EquipmentGet> call = apiInterface.getEquipment(NABLGLAPSharedPreference.getAppID(),
                NABLGLAPSharedPreference.getUserID());
        call.enqueue(new Callback<EquipmentGet>() {
            @Override
            public void onResponse(@NonNull Call<EquipmentGet> call, @NonNull Response<EquipmentGet> response) {
                hideProgressBar();
                // Clearing before the response is checked means a failed reply leaves the list
                // empty.
                mainQuestionList.clear();
                if ((response != null) && (response.isSuccessful()) && (response.body() != null)) {
                    // success is compared as a string, ignoring case. Any other value builds no
                    // rows and leads to the "no record found" view.
                    if (response.body().success.equalsIgnoreCase("true")) {
                        // Each server item becomes a row. Its stored photos become evidence
                        // entries that carry a server id and image name, which deleteImage needs
                        // later.
                        for (EquipmentGet question : response.body().data) {
                            final QuestionNew mainQuestion = new QuestionNew();
                            mainQuestion.eqId = question.EqId;
                            mainQuestion.disName = question.DisName;
                            mainQuestion.equipmentName = question.EquipmentName;
                            mainQuestion.traceability = question.Inhouse_traceability;
                            mainQuestion.laboratoryName = question.laboratory_name;
                            // Rows start with the location from fetch time. onActivityResult
                            // overwrites it on the selected row after each capture.
                            mainQuestion.lat = lat;
                            mainQuestion.lng = lng;
                            mainQuestion.appId = NABLGLAPSharedPreference.getAppID();
                            mainQuestion.assessorId = NABLGLAPSharedPreference.getUserID();
                            // Holds the server's certificate value. openFile treats it as a remote
                            // name whenever no local file has that path.
                            mainQuestion.certificateFile = question.CertitficateImage;
                            for (EquipmentGet photo : question.photo) {
                                final QuestionNew evidence = new QuestionNew();
                                evidence.id = photo.id;
                                evidence.questionId = photo.EqId;
                                evidence.evidence = photo.image;
                                mainQuestion.mainEvidenceList.add(evidence);
                            }
                            mainQuestionList.add(mainQuestion);
                        }
                    }
                    // A new adapter is built on every successful fetch, replacing the one bound
                    // before.
                    subAdapter = new ChecklistEquipmentAdapter(EquipmentFragment.this, mainQuestionList);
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
                    onFailure(call, new IOException());
                }
            }

            @Override
            public void onFailure(@NonNull Call<EquipmentGet> call, @NonNull Throwable t) {
                hideProgressBar();
                // Also reached from onResponse with an IOException when the reply is unusable. The
                // view then follows whatever is in the list.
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
        // The spinner stays for 3000 ms before being stopped. Handler() posts to the calling
        // thread's looper, the main thread here, so views can be touched in run().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                if (isNetworkConnection()) {
                    // The list is cleared and the adapter notified before the new request, so
                    // stale rows vanish at once.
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
     * This method used to upload EquipmentAnswer
     */
    public void uploadEquipmentAnswer(final int pos) {
        final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Five plain-text parts come from the row at pos: app, assessor, equipment id, latitude
        // and longitude.
        RequestBody AppId = RequestBody.create(MediaType.parse("text/plain"), mainQuestionList.get(pos).appId);
        RequestBody AssessorId = RequestBody.create(MediaType.parse("text/plain"), mainQuestionList.get(pos).assessorId);
        RequestBody EqId = RequestBody.create(MediaType.parse("text/plain"), mainQuestionList.get(pos).eqId);
        RequestBody latitude = RequestBody.create(MediaType.parse("text/plain"), mainQuestionList.get(pos).lat);
        RequestBody longitude = RequestBody.create(MediaType.parse("text/plain"), mainQuestionList.get(pos).lng);
        List<MultipartBody.Part> image = new ArrayList<>();
        // Only entries whose path is an existing local file are sent as photo[] parts. For a row
        // with two server photos and one new capture, one part is sent.
        for (int i = 0; i < mainQuestionList.get(pos).mainEvidenceList.size(); i++) {
            if (StringUtil.isNonEmptyStr(mainQuestionList.get(pos).mainEvidenceList.get(i).evidence) &&
                    (new File(mainQuestionList.get(pos).mainEvidenceList.get(i).evidence)).exists()) {
                final File file = new File(mainQuestionList.get(pos).mainEvidenceList.get(i).evidence);
                RequestBody file_body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                image.add(MultipartBody.Part.createFormData("photo[]", file.getName(), file_body));
            }
        }
        // The progress bar starts only after the parts are built, just before the call is queued.
        showProgressBar();
        final Call<ApiResponseModel> call = apiInterface.uploadEquipmentAnswer(AppId, AssessorId, EqId,
                latitude, longitude, image);
        call.enqueue(new Callback<ApiResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponseModel> call, @NonNull Response<ApiResponseModel> response) {
                hideProgressBar();
                if ((response != null) && (response.isSuccessful()) && (response.body() != null)) {
                    // On success, local captures are deleted and the list is rebuilt from the
                    // server's photo list. Every entry then carries a server id and image name, as
                    // after getQuestionList.
                    if (response.body().success.equalsIgnoreCase("true")) {
                        AppUtil.showToast(response.body().msg);
                        for (int i = 0; i < mainQuestionList.get(pos).mainEvidenceList.size(); i++) {
                            if (StringUtil.isNonEmptyStr(mainQuestionList.get(pos).mainEvidenceList.get(i).evidence)
                                    &&
                                    (new File(mainQuestionList.get(pos).mainEvidenceList.get(i).evidence)).exists()) {
                                new File(mainQuestionList.get(pos).mainEvidenceList.get(i).evidence).delete();
                                mainQuestionList.get(pos).mainEvidenceList.get(i).evidence = "";
                            }
                        }

                        mainQuestionList.get(pos).mainEvidenceList.clear();
                        for (ApiResponseModel photoGetDataModel : response.body().photo) {
                            final QuestionNew evidence = new QuestionNew();
                            evidence.id = photoGetDataModel.id;
                            evidence.questionId = photoGetDataModel.QuestionId;
                            evidence.evidence = photoGetDataModel.image;
                            mainQuestionList.get(pos).mainEvidenceList.add(evidence);
                        }
                        subAdapter.notifyDataSetChanged();
                    } else if (response.body().success.equalsIgnoreCase("false")) {
                        // A "false" reply only shows the server message, so the local files and
                        // entries stay in place for another try.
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

    /**
     * This method used to delete image
     */
    private void deleteImage(final int evidencePosition, final int questionPosition) {
        showProgressBar();
        final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The server delete uses the entry's id, read now from the two indexes.
        final Call<ApiResponseModel> call = apiInterface.deleteEquipmentImage(mainQuestionList.get(questionPosition)
                .mainEvidenceList.get(evidencePosition).id);
        call.enqueue(new Callback<ApiResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponseModel> call, @NonNull Response<ApiResponseModel> response) {
                hideProgressBar();
                if ((response != null) && (response.isSuccessful()) && (response.body() != null)) {
                    if (response.body().success.equalsIgnoreCase("true")) {
                        // On success, a local file at the entry's path is removed as well, then
                        // the entry itself by its index. This relies on the indexes still naming
                        // the same entry when the reply arrives.
                        if ((mainQuestionList.get(questionPosition).mainEvidenceList.get(evidencePosition) != null)) {
                            if (StringUtil.isNonEmptyStr(mainQuestionList.get(questionPosition).mainEvidenceList.get(evidencePosition).evidence) &&
                                    (new File(mainQuestionList.get(questionPosition).mainEvidenceList.get(evidencePosition).evidence)).exists()) {
                                new File(mainQuestionList.get(questionPosition).mainEvidenceList.get(evidencePosition).evidence).delete();
                            }
                        }
                        mainQuestionList.get(questionPosition).mainEvidenceList.remove(evidencePosition);
                        subAdapter.notifyDataSetChanged();
                        // The server message is shown after the list is updated, whatever the
                        // outcome.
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
                // Next is blocked until every row has at least one evidence entry. With rows
                // holding 2, 0 and 1 photos, the toast appears and position is unchanged.
                for (QuestionNew question : mainQuestionList) {
                    if (question.mainEvidenceList.size() == 0) {
                        AppUtil.showToast("Please Attempt");
                        return;
                    }
                }
                // position moves first, so the button states, the header and the arguments for
                // SubChecklistFragment all describe the next category.
                position = position + 1;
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
                final SubChecklistFragment subChecklistFragment = new SubChecklistFragment();
                final Bundle bundle = new Bundle();
                // The bundle uses the keys getArgs reads, so the next screen can continue the same
                // walk through categoryNewList.
                bundle.putSerializable("name", categoryNewList.get(position).name);
                bundle.putSerializable("selectedId", categoryNewList.get(position).cId);
                bundle.putSerializable("sublist", (Serializable) categoryNewList);
                bundle.putSerializable("position", position);
                subChecklistFragment.setArguments(bundle);
                AppUtil.openAddFragmentByTag(subChecklistFragment, SubChecklistFragment.class.getName(), "subChecklist");
                break;
            case R.id.back:
                // Back does no evidence check. It updates Next and Back but leaves Home as it was,
                // then opens ReferenceMaterialFragment for the previous category.
                position = position - 1;
                if (categoryNewList != null && categoryNewList.size() - 1 == position) {
                    next.setVisibility(View.GONE);
                } else {
                    next.setVisibility(View.VISIBLE);
                }
                if (position == 0) {
                    back.setVisibility(View.GONE);
                } else {
                    back.setVisibility(View.VISIBLE);
                }
                header_text.setText(categoryNewList.get(position).name);
                final ReferenceMaterialFragment referenceMaterialFragment = new ReferenceMaterialFragment();
                final Bundle bundle1 = new Bundle();
                bundle1.putSerializable("name", categoryNewList.get(position).name);
                bundle1.putSerializable("selectedId", categoryNewList.get(position).cId);
                bundle1.putSerializable("sublist", (Serializable) categoryNewList);
                bundle1.putSerializable("position", position);
                referenceMaterialFragment.setArguments(bundle1);
                AppUtil.openAddReverseFragmentByTag(referenceMaterialFragment, ReferenceMaterialFragment.class.getName(),
                        "referenceMaterial");
                break;
            case R.id.home:
                // Home leaves the category walk and opens ChecklistFragment.
                AppUtil.openFragment(new ChecklistFragment());
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is saved only after a capture has begun. Both blocks write the same keys, and
        // setOnData uses the "mainQuestionList" key to skip the refetch.
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getPath());
            outState.putInt("selectedPosition", selectedPosition);
            outState.putSerializable("selectedQuestion", selectedQuestion);
            outState.putSerializable("mainQuestionList", (Serializable) mainQuestionList);
        }
        if (certificateFile != null) {
            outState.putString("certificateFile", certificateFile.getPath());
            outState.putInt("selectedPosition", selectedPosition);
            outState.putSerializable("selectedQuestion", selectedQuestion);
            outState.putSerializable("mainQuestionList", (Serializable) mainQuestionList);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each restore block rebuilds the pending file, the row index and the list.
        // selectedQuestion is then taken from the restored list so that edits in onActivityResult
        // reach the row the adapter shows.
        if (savedInstanceState != null) {
            if (StringUtil.isNonEmptyStr(savedInstanceState.getString("imageFile"))) {
                imageFile = new File(savedInstanceState.getString("imageFile"));
                selectedQuestion = (QuestionNew) savedInstanceState.getSerializable("selectedQuestion");
                selectedPosition = savedInstanceState.getInt("selectedPosition");
                mainQuestionList.clear();
                mainQuestionList = (List<QuestionNew>) savedInstanceState.getSerializable("mainQuestionList");
                selectedQuestion = mainQuestionList.get(selectedPosition);
                // The adapter is rebuilt because mainQuestionList now refers to a different list
                // object.
                subAdapter = new ChecklistEquipmentAdapter(EquipmentFragment.this, mainQuestionList);
                recyclerView.setAdapter(subAdapter);
            }
            if (StringUtil.isNonEmptyStr(savedInstanceState.getString("certificateFile"))) {
                certificateFile = new File(savedInstanceState.getString("certificateFile"));
                selectedQuestion = (QuestionNew) savedInstanceState.getSerializable("selectedQuestion");
                selectedPosition = savedInstanceState.getInt("selectedPosition");
                mainQuestionList.clear();
                mainQuestionList = (List<QuestionNew>) savedInstanceState.getSerializable("mainQuestionList");
                selectedQuestion = mainQuestionList.get(selectedPosition);
                subAdapter = new ChecklistEquipmentAdapter(EquipmentFragment.this, mainQuestionList);
                recyclerView.setAdapter(subAdapter);
            }
        }
    }

    /**
     * Each choice dismisses the dialog after starting its activity. The result comes back through
     * CERTIFICATE_FILE or PICK_FILE_REQUEST.
     */
    private void uploadCertificateDialog() {
        // The dialog uses the custom layout upload_certificate_dialog, which offers a photo or a
        // file.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);
        final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        final View builderView = layoutInflater.inflate(R.layout.upload_certificate_dialog, null);
        builder.setView(builderView);
        final TextView takePhoto = builderView.findViewById(R.id.takePhoto);
        final TextView selectAFile = builderView.findViewById(R.id.selectAFile);
        final AlertDialog dialog = builder.create();
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCertificateCamera();
                dialog.dismiss();
            }
        });

        selectAFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileChooser();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showFileChooser() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf"});
        startActivityForResult(intent, PICK_FILE_REQUEST);
    }

    /**
     * Reads the DATA column of the first row returned for contentUri and closes the cursor before
     * returning. It returns null when the query gives no cursor.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null)
            return null;
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * The MIME type is taken from the text after the last dot of fileUrl. If no type is known, a
     * toast is shown instead of an intent. Above Marshmallow, the FileProvider Uri replaces the
     * file Uri set just before it, with NO_HISTORY and the read grant; with no viewer app a toast
     * says so.
     */
    public void openFile(String fileUrl) {
        final File file = new File(fileUrl);
        // A certificate stored on the server is a name in its upload folder, as the row loads it.
        if (!file.exists()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantURL.IMAGE_URL + fileUrl)));
            return;
        }
        String mimeType = null;
        // The MIME type comes from MimeTypeMap. For example, "report.pdf" gives "pdf", which gives
        // "application/pdf". An unknown extension leaves type empty and leads to the toast.
        if (getFileExtension(fileUrl) != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(fileUrl));
        }
        String type = "";
        if (StringUtil.isNonEmptyStr(mimeType)) {
            type = mimeType;
        }
        if (StringUtil.isNonEmptyStr(type)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.fromFile(file), type);
                i.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.altenor.nablsajal.provider", file), type);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "This file can't be open!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), type);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "This file can't be open!", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(getActivity(), "Can't open this file!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Splits on every dot and returns the last piece. "IMG_1.jpg" gives "jpg". A name with no dot
     * comes back whole, and "/a.b/file" gives "b/file".
     */
    private String getFileExtension(String file) {
        String[] filePart = file.split("\\.");
        return filePart[filePart.length - 1];
    }

    /**
     * On confirm, clears the row's certificateFile only in memory and refreshes the list. No
     * server call or file deletion happens here.
     */
    public void deleteCertificateDialog(final int pos) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);
        final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        final View builderView = layoutInflater.inflate(R.layout.custom_res_dialog, null);
        builder.setView(builderView);
        final TextView title = builderView.findViewById(R.id.message);
        title.setText(R.string.do_you_want_to_delete_this_item);
        final TextView ok = builderView.findViewById(R.id.ok);
        ok.setText(R.string.delete);
        final AlertDialog alertDialog = builder.create();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainQuestionList.get(pos).certificateFile = "";
                if (subAdapter != null) {
                    subAdapter.notifyDataSetChanged();
                }
                alertDialog.dismiss();
            }
        });
        builderView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public int layoutResource() {
        // The layout inflated for this fragment must contain every id that init looks up.
        return R.layout.fragment_equipment;
    }
}
