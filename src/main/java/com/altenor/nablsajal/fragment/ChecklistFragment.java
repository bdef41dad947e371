/*
 * Shows a two-level checklist in which each server category row holds its own nested list of
 * sub-categories. setOnData, and a swipe refresh after a 3-second delay, clear mainList and call
 * getAppStatus. Only a "true" status goes on to getCheckListCatsList, whose response handler
 * always calls getCheckListSubCatsList; that handler joins sub-categories to their categories by
 * id into mainList and binds the adapter. The three lists and the isAttempted flag are fields
 * shared by these chained callbacks and by row binding. Tapping a sub-category opens one of three
 * detail screens, chosen by its id.
 */
package com.altenor.nablsajal.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altenor.nablsajal.R;
import com.altenor.nablsajal.activity.LoginActivity;
import com.altenor.nablsajal.adapter.RDRecyclerAdapter;
import com.altenor.nablsajal.application.GLAPApplicationHelper;
import com.altenor.nablsajal.entity.ApiResponseModel;
import com.altenor.nablsajal.entity.CategoryNew;
import com.altenor.nablsajal.entity.ChecklistCatGet;
import com.altenor.nablsajal.entity.ChecklistSubCatGet;
import com.altenor.nablsajal.ui.RDFontViewField;
import com.altenor.nablsajal.ui.View.RDUIUtil;
import com.altenor.nablsajal.util.ApiClient;
import com.altenor.nablsajal.util.ApiInterface;
import com.altenor.nablsajal.util.AppUtil;
import com.altenor.nablsajal.util.DividerItemDecoration;
import com.altenor.nablsajal.util.GPSTracker;
import com.altenor.nablsajal.util.NABLGLAPSharedPreference;
import com.altenor.nablsajal.util.NetworkErrorDialog;
import com.altenor.nablsajal.util.StringUtil;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChecklistFragment extends BaseFragment implements RDRecyclerAdapter.RDRecyclerRowCreator, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private RDRecyclerAdapter categoryAdapter;
    /**
     * Top-level categories from the latest category response, holding only cId and name; cleared
     * at the start of each response so repeated loads do not pile up.
     */
    private List<CategoryNew> checkListCatList = new ArrayList<>();
    /**
     * Flat list of every sub-category in the latest response; each entry's subCatId holds its
     * parent category id and is the key used to join it to checkListCatList.
     */
    private List<CategoryNew> subCheckListCatList = new ArrayList<>();

    private RDFontViewField logout;
    private LinearLayout errorLayout;
    private TextView errorMessage,header_text;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Filled by getLocation only when the permission is granted and GPSTracker can get a location;
     * otherwise they stay empty strings.
     */
    private String lat = "", lng = "";
    /**
     * The adapter's data. Callers clear it before starting the request chain, because
     * getCheckListSubCatsList only appends to it and would otherwise add every category twice.
     */
    private List<CategoryNew> mainList = new ArrayList<>();
    /**
     * Set in setCatSubCatAdapter and read for every row in createRecyclerRow. It is not reset
     * before the loop, so a load with no sub-categories keeps the previous value.
     */
    private boolean isAttempted = false;
    private RDFontViewField back_icon,menu_icon;


    @Override
    public String headerViewTitle() {
        return "NABL G-LAP Evidence Collection System";
    }

    @Override
    public int layoutResource() {
        return R.layout.fragment_checklist;
    }

    @Override
    public void init() {
        header_text = fragmentView.findViewById(R.id.header_text);
        header_text.setPadding(20, 0, 0, 0);
        header_text.setSelected(true);
        back_icon = fragmentView.findViewById(R.id.back_icon);
        back_icon.setVisibility(View.GONE);
        menu_icon = fragmentView.findViewById(R.id.menu_icon);
        menu_icon.setVisibility(View.GONE);
        logout = fragmentView.findViewById(R.id.logout);
        logout.setVisibility(View.VISIBLE);
        recyclerView = fragmentView.findViewById(R.id.recyclerView);
        // The divider and linear layout manager are set once here; each load replaces only the
        // adapter.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        errorLayout = fragmentView.findViewById(R.id.errorLayout);
        errorMessage = fragmentView.findViewById(R.id.errorMessage);
        swipeRefreshLayout = fragmentView.findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    public void setClickOnListener() {
        menu_icon.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        logout.setOnClickListener(this);
    }

    @Override
    public void setOnData() {
        // mainList is cleared before getAppStatus so the chain rebuilds it from empty. Without a
        // connection no request is made and only the network dialog is shown.
        loadProgressBar();
        getLocation();
        mainList.clear();
        if (isNetworkConnection()) {
            getAppStatus();
        } else {
            new NetworkErrorDialog(getActivity()).show();
        }
    }

    @Override
    public void getArgs() {

    }

    /**
     * Without permission this asks for it under request code 100 and leaves lat and lng unchanged;
     * with permission it reads them from GPSTracker, or shows the location dialog when no location
     * can be obtained.
     */
    private void getLocation() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        } else {
            GPSTracker gpsTracker = new GPSTracker(getActivity());
            if (gpsTracker.isCanGetLocation()) {
                lat = String.valueOf(gpsTracker.getLatitude());
                lng = String.valueOf(gpsTracker.getLongitude());
            } else {
                showLocationAlertDialog();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 100 makes this read the location again, which may ask for
        // permission again.
        if (requestCode == 100) {
            getLocation();
        }
    }

    private void setCatSubCatAdapter() {

        // the status of the last sub-category seen decides whether the completion message is shown
        for (CategoryNew data : mainList) {

            // Status 0 sets the flag, status 1 clears it and any other value leaves it unchanged.
            // For example, statuses [0, 1, 0] across all categories end true, and [0, 0, 1] end
            // false.
            for (CategoryNew subCategory : data.subList) {

                if (subCategory.status == 0) {

                    isAttempted = true;
                } else if (subCategory.status == 1) {
                    isAttempted = false;
                }
            }
        }
        // A new adapter is built on every load, so a refresh replaces the previous one instead of
        // updating it.
        categoryAdapter = new RDRecyclerAdapter(getActivity(), mainList, R.layout.row_category, this);
        recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Each ChecklistCatGet in the body's data becomes a CategoryNew carrying only cId and name;
     * sub-categories are fetched next.
     */
    private void getCheckListCatsList() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ChecklistCatGet> call = apiInterface.getCheckListCats();

        call.enqueue(new Callback<ChecklistCatGet>() {
            @Override
            public void onResponse(Call<ChecklistCatGet> call, Response<ChecklistCatGet> response) {
                // Cleared before the response is checked, so an unsuccessful, empty or non-"true"
                // response leaves no categories, and the next step then adds nothing to mainList
                // and shows the no-record state.
                checkListCatList.clear();
                if (response != null){
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if(response.body().success.equalsIgnoreCase("true")){
                                List<ChecklistCatGet> dataModels = response.body().data;
                                for(ChecklistCatGet dataModel:dataModels){
                                    CategoryNew categoryModel = new CategoryNew();
                                    categoryModel.cId = dataModel.id;
                                    categoryModel.name = dataModel.name;
                                    checkListCatList.add(categoryModel);
                                }
                            }
                        }
                    }
                }
                // Called whatever the outcome of parsing, because the sub-category handler is the
                // one that hides the progress bar and sets the list or empty-state visibility.
                getCheckListSubCatsList();
            }

            @Override
            public void onFailure(Call<ChecklistCatGet> call, Throwable t) {

                // A failure here ends the chain. The no-record message is shown when mainList is
                // empty; otherwise the list already built stays visible.
                hideProgressBar();
                if (mainList.size() == 0) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorMessage.setText(R.string.no_record_found);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    errorLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // Both branches show the same toast, so an I/O failure and any other error look
                // the same to the user.
                if (t instanceof IOException) {
                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void getCheckListSubCatsList() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The request carries the app id and user id stored in shared preferences, so the returned
        // statuses belong to the logged-in user.
        Call<ChecklistSubCatGet> call = apiInterface.getCheckListSubCats(NABLGLAPSharedPreference.getAppID(), NABLGLAPSharedPreference.getUserID());

        call.enqueue(new Callback<ChecklistSubCatGet>() {
            @Override
            public void onResponse(Call<ChecklistSubCatGet> call, Response<ChecklistSubCatGet> response) {
                // This is the last request in the chain, so the progress bar is hidden here
                // whether or not parsing succeeds.
                hideProgressBar();

                subCheckListCatList.clear();

                if (response != null){
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if(response.body().success.equalsIgnoreCase("true")){
                                List<ChecklistSubCatGet> subCategoryData = response.body().data;

                                for(ChecklistSubCatGet dataModel:subCategoryData){
                                    CategoryNew modelSubCat = new CategoryNew();
                                    modelSubCat.cId = dataModel.id;
                                    // CatId from the server is the id of the parent category; it
                                    // is matched against each category's cId below.
                                    modelSubCat.subCatId = dataModel.CatId;
                                    modelSubCat.name = dataModel.name;
                                    modelSubCat.status = dataModel.status;
                                    subCheckListCatList.add(modelSubCat);
                                }
                            }
                        }
                    }
                }

                // Nested join that keeps server order. For example, categories A (cId "1") and B
                // ("2") with sub-categories x ("1"), y ("2") and z ("1") give A [x, z] and B [y].
                // A category with no matches is still added, with an empty subList; a sub-category
                // whose parent id matches no category is dropped.
                for (CategoryNew modelCat:checkListCatList){

                    List<CategoryNew> list = new ArrayList<>();

                    for(CategoryNew modelSubCat:subCheckListCatList){
                        if(modelCat.cId.equals(modelSubCat.subCatId)){
                            CategoryNew model = new CategoryNew();
                            model.cId = modelSubCat.cId;
                            model.subCatId = modelSubCat.subCatId;
                            model.name = modelSubCat.name;
                            model.status = modelSubCat.status;
                            list.add(model);
                        }
                    }
                    // mainList gets fresh copies, so it shares no objects with checkListCatList or
                    // subCheckListCatList, which the next load clears.
                    CategoryNew model = new CategoryNew();
                    model.cId = modelCat.cId;
                    model.name = modelCat.name;
                    model.subList = list;
                    mainList.add(model);
                }

                // The adapter is bound before the visibility switch; when no categories came back,
                // mainList is empty and the error layout replaces the list.
                setCatSubCatAdapter();
                if (mainList.size() == 0) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorMessage.setText(R.string.no_record_found);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    errorLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ChecklistSubCatGet> call, Throwable t) {

                hideProgressBar();
                if (mainList.size() == 0) {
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
    public <T> void createRecyclerRow(View view, T object, final int position) {
        // Binds one category row. The nested sub-category list, layout manager and adapter are set
        // again on every bind because rows are recycled.
        final CategoryNew category = (CategoryNew) object;
        final int rowNumber = position + 1;
        ImageView sn = view.findViewById(R.id.sn);
        JustifiedTextView name = view.findViewById(R.id.name);
        JustifiedTextView username = view.findViewById(R.id.username);
        JustifiedTextView complete_msg = view.findViewById(R.id.complete_msg);
        RecyclerView list_row_recycler = view.findViewById(R.id.list_row_recycler);
        LinearLayout userNameLayout = view.findViewById(R.id.usernameLayout);
        LinearLayout completeMsgLayout = view.findViewById(R.id.complete_msg_Layout);

        // The welcome and completion layouts appear only in the first row, so they read as a
        // header above the list.
        if (position == 0) {
            userNameLayout.setVisibility(View.VISIBLE);
            completeMsgLayout.setVisibility(View.VISIBLE);
        } else {
            userNameLayout.setVisibility(View.GONE);
            completeMsgLayout.setVisibility(View.GONE);
        }

        list_row_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        String count = String.valueOf(rowNumber);
        ColorGenerator generator = ColorGenerator.MATERIAL;
        // The badge shows the one-based row number, so position 0 shows "1". Its colour comes from
        // ColorGenerator.getRandomColor on every bind, so it can change when a row is rebound.
        TextDrawable drawable = TextDrawable.builder().buildRound(count.toUpperCase(), generator.getRandomColor());
        sn.setImageDrawable(drawable);
        // Every row shows the same fixed header string; the category's own name is not displayed.
        name.setText(R.string.header_msg);
        // isAttempted is one value for the whole list, so this branch takes the same path for
        // every row.
        if (isAttempted) {
            complete_msg.setVisibility(View.VISIBLE);
            complete_msg.setText(R.string.complete_txt);
        } else {
            complete_msg.setVisibility(View.GONE);
        }
        // The user name is read from preferences on each bind, not stored in the row.
        username.setText("Welcome UserName : " + NABLGLAPSharedPreference.getUserName());
        list_row_recycler.setAdapter(new RDRecyclerAdapter(getContext(), category.subList,
                R.layout.row_sub_category, new RDRecyclerAdapter.RDRecyclerRowCreator() {
            @Override
            public <T> void createRecyclerRow(View view, T object, final int adapterPosition) {
                CategoryNew subCatData = (CategoryNew) object;
                ImageView subCatsn = view.findViewById(R.id.sn);
                JustifiedTextView subCatname = view.findViewById(R.id.name);
                RDFontViewField attempt = view.findViewById(R.id.attempt);
                // adapterPosition is zero-based, so one is added for display, while the click
                // handler uses it as the index into category.subList.
                String subCat_count = String.valueOf(adapterPosition + 1);
                ColorGenerator generator = ColorGenerator.MATERIAL;
                TextDrawable drawable = TextDrawable.builder().buildRound(subCat_count.toUpperCase(), generator.getRandomColor());
                subCatsn.setImageDrawable(drawable);
                subCatname.setText(subCatData.name);
                // Status 0 shows the check icon in green and status 1 the uncheck icon; no other
                // status changes the icon or its colour.
                if (subCatData.status == 0) {
                    attempt.setText(StringUtil.getString(R.string.icon_check));
                    attempt.setTextColor(RDUIUtil.getColor(R.color.md_green_500));
                } else if (subCatData.status == 1) {
                    attempt.setText(StringUtil.getString(R.string.icon_uncheck));
                }
                // The click is routed by the sub-category's id: "11" opens
                // ReferenceMaterialFragment, "12" opens EquipmentFragment and any other id opens
                // SubChecklistFragment. Each gets the same bundle keys with its own tag. The
                // isNonEmptyStr check comes first, so an empty id takes the last branch.
                subCatname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (StringUtil.isNonEmptyStr(category.subList.get(adapterPosition).cId) &&
                                category.subList.get(adapterPosition).cId.equals("11")) {
                            ReferenceMaterialFragment referenceMaterialFragment = new ReferenceMaterialFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("name", category.subList.get(adapterPosition).name);
                            bundle.putSerializable("selectedId", category.subList.get(adapterPosition).cId);
                            // The cast succeeds because subList was built as an ArrayList in
                            // getCheckListSubCatsList; the whole list and the position go to the
                            // next screen.
                            bundle.putSerializable("sublist", (Serializable) category.subList);
                            bundle.putSerializable("position", adapterPosition);
                            referenceMaterialFragment.setArguments(bundle);
                            AppUtil.openAddFragmentByTag(referenceMaterialFragment, ReferenceMaterialFragment.class.getName(), "referenceMaterial");
                        } else if (StringUtil.isNonEmptyStr(category.subList.get(adapterPosition).cId) &&
                                category.subList.get(adapterPosition).cId.equals("12")) {
                            EquipmentFragment equipmentFragment = new EquipmentFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("name", category.subList.get(adapterPosition).name);
                            bundle.putSerializable("selectedId", category.subList.get(adapterPosition).cId);
                            bundle.putSerializable("sublist", (Serializable) category.subList);
                            bundle.putSerializable("position", adapterPosition);
                            equipmentFragment.setArguments(bundle);
                            AppUtil.openAddFragmentByTag(equipmentFragment, EquipmentFragment.class.getName(), "Equipment");
                        } else {
                            SubChecklistFragment subChecklistFragment = new SubChecklistFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("name", category.subList.get(adapterPosition).name);
                            bundle.putSerializable("selectedId", category.subList.get(adapterPosition).cId);
                            bundle.putSerializable("sublist", (Serializable) category.subList);
                            bundle.putSerializable("position", adapterPosition);
                            subChecklistFragment.setArguments(bundle);
                            AppUtil.openAddFragmentByTag(subChecklistFragment, SubChecklistFragment.class.getName(), "subChecklist");
                        }
                    }
                });
            }
        }));
    }

    @Override
    public void onClick(View view) {

        // Only logout and the menu icon are handled; a click from any other view does nothing.
        switch (view.getId()) {

            case R.id.logout:
                logoutDialog();
                break;
            case R.id.menu_icon:
                // Opens the application-wide drawer from the left edge.
                GLAPApplicationHelper.application().getDrawer().openDrawer(Gravity.LEFT);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The Handler is created on the thread that delivers the refresh callback, and the reload
        // runs 3000 ms later after the spinner is stopped.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                if (isNetworkConnection()) {
                    // mainList is cleared only when connected, so going offline leaves the current
                    // list on screen beneath the network dialog.
                    mainList.clear();
                    getAppStatus();
                } else {
                    new NetworkErrorDialog(getActivity()).show();
                }
            }
        }, 3000);
    }

    private void logoutDialog() {
        // Uses a custom layout with its own ok and cancel views instead of the builder's buttons,
        // so both clicks must dismiss the dialog themselves.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.custom_res_dialog, null);
        builder.setView(dialogView);
        TextView message = dialogView.findViewById(R.id.message);
        message.setText(R.string.do_you_want_to_logout);
        TextView ok = dialogView.findViewById(R.id.ok);
        ok.setText(R.string.logout);
        // The dialog is created before the listeners are attached, so they can hold it as a final
        // reference and dismiss it.
        final AlertDialog alertDialog = builder.create();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logged-in flag is cleared before LoginActivity starts, and the host activity
                // is finished so back cannot return to the checklist.
                NABLGLAPSharedPreference.setIsLoggedIn(false);
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                alertDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Shows the progress bar and asks the server for the app status of the stored app and user;
     * the category loads start only from its success branch.
     */
    private void getAppStatus() {
        showProgressBar();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ApiResponseModel> call = apiInterface.getAppStatus(NABLGLAPSharedPreference.getAppID(), NABLGLAPSharedPreference.getUserID());

        call.enqueue(new Callback<ApiResponseModel>() {
            @Override
            public void onResponse(Call<ApiResponseModel> call, Response<ApiResponseModel> response) {

                if (response != null){
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Only "true" continues to the category load. "false" shows the status
                            // message without the warning image. Any other value, or an
                            // unsuccessful or empty response, is handled as a failed request.
                            if(response.body().success.equalsIgnoreCase("true")){
                                getCheckListCatsList();
                                return;
                            }else if(response.body().success.equalsIgnoreCase("false")){
                                hideProgressBar();
                                // Only this branch hides the warning image, and nothing in this
                                // class makes it visible again, so later no-record errors appear
                                // without it.
                                fragmentView.findViewById(R.id.warningImg).setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                                errorMessage.setText(R.string.status_message);
                                recyclerView.setVisibility(View.GONE);
                                return;
                            }

                        }
                    }
                }
                // Every other outcome, such as a null or unsuccessful response, an empty body or
                // an unexpected success value, is passed to this callback's own onFailure with a
                // new IOException, so it gets the same error handling as a network failure.
                onFailure(call, new IOException());
            }

            @Override
            public void onFailure(Call<ApiResponseModel> call, Throwable t) {
                hideProgressBar();
                if (mainList.size() == 0) {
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
}
