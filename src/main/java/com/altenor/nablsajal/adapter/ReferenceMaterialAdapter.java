/*
 * Shows one card per QuestionNew with a serial number, discipline name, optional
 * reference-material and traceability lines, and a horizontal strip of that item's evidence
 * images. Each bind copies the item's mainEvidenceList entries that have a non-empty evidence path
 * into a list owned by the view holder, and a fresh ImageAdapter displays that list. The
 * add-evidence button hands the item and its position to the owning fragment. The upload button
 * checks for a local evidence file and for a network connection before asking the fragment to
 * upload that position.
 */
package com.altenor.nablsajal.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altenor.nablsajal.R;
import com.altenor.nablsajal.entity.QuestionNew;
import com.altenor.nablsajal.fragment.ReferenceMaterialFragment;
import com.altenor.nablsajal.ui.View.RDAltaDrawable;
import com.altenor.nablsajal.util.AppUtil;
import com.altenor.nablsajal.util.NetworkErrorDialog;
import com.altenor.nablsajal.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReferenceMaterialAdapter extends RecyclerView.Adapter<ReferenceMaterialAdapter.MyViewHolder> {
    /**
     * Held by reference, so the caller's later changes appear on the next bind; the no-evidence
     * branch of onBindViewHolder also clears an item's mainEvidenceList in place.
     */
    private List<QuestionNew> arrayList;
    /**
     * Supplies the Activity for layout managers and dialogs, and receives the add-evidence and
     * upload requests.
     */
    private ReferenceMaterialFragment referenceMaterialFragment;

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView sn, disciplineName, uploadEvidence, addEvidence, reference_material, traceability;
        private LinearLayout evidenceLayout, reference_material_layout, traceability_layout;
        private RecyclerView imageRecyclerView;
        /**
         * The same list object is handed to every ImageAdapter made for this holder, so each bind
         * clears and refills it instead of replacing it.
         */
        private List<QuestionNew> evidenceList = new ArrayList<>();
        private ImageAdapter imageAdapter;

        public MyViewHolder(View view){
            super(view);
            sn              = view.findViewById(R.id.sn);
            disciplineName  = view.findViewById(R.id.disciplineName);
            reference_material  = view.findViewById(R.id.reference_material);
            traceability    = view.findViewById(R.id.traceability);
            addEvidence     = view.findViewById(R.id.addEvidence);
            uploadEvidence  = view.findViewById(R.id.uploadEvidence);
            evidenceLayout  = view.findViewById(R.id.evidenceLayout);
            reference_material_layout  = view.findViewById(R.id.reference_material_layout);
            traceability_layout  = view.findViewById(R.id.traceability_layout);

            imageRecyclerView = view.findViewById(R.id.imageRecyclerView);
            // Reads the adapter's fragment field, which the adapter constructor sets before
            // RecyclerView can ask for any holder.
            imageRecyclerView.setLayoutManager(new LinearLayoutManager(referenceMaterialFragment.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    public ReferenceMaterialAdapter(ReferenceMaterialFragment referenceMaterialFragment, List<QuestionNew> arrayList){
        this.arrayList = arrayList;
        this.referenceMaterialFragment = referenceMaterialFragment;
    }

    @NonNull
    @Override
    public ReferenceMaterialAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view   = LayoutInflater.from(parent.getContext()).inflate(R.layout.reference_material_row, parent, false);
        return new ReferenceMaterialAdapter.MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ReferenceMaterialAdapter.MyViewHolder holder, final int position) {

        // A new ImageAdapter is made on every bind and shares holder.evidenceList, so the refill
        // below only needs notifyDataSetChanged.
        holder.imageAdapter = new ImageAdapter(referenceMaterialFragment, holder.evidenceList, position, 3);
        holder.imageRecyclerView.setAdapter(holder.imageAdapter);

        // The serial number is 1-based: position 0 shows ":  1".
        holder.sn.setText(":  " + (position+1));
        holder.disciplineName.setText(":  " + arrayList.get(position).disName);

        if(StringUtil.isNonEmptyStr(arrayList.get(position).referenceMaterial)){
            holder.reference_material_layout.setVisibility(View.VISIBLE);
        }else{
            holder.reference_material_layout.setVisibility(View.GONE);
        }
        holder.reference_material.setText(":  " + arrayList.get(position).referenceMaterial);

        if(StringUtil.isNonEmptyStr(arrayList.get(position).traceability)){
            holder.traceability_layout.setVisibility(View.VISIBLE);
        }else{
            holder.traceability_layout.setVisibility(View.GONE);
        }
        holder.traceability.setText(":  " + arrayList.get(position).traceability);

        // The upload button's background follows the last entry with a non-empty evidence path:
        // blue when that path is an existing local file, green otherwise. For example, [existing
        // file, path not on the device] ends green, while [path not on the device, existing file]
        // ends blue. Entries with empty evidence are neither shown nor counted.
        if (arrayList.get(position).mainEvidenceList.size() != 0) {
            // old evidence image adding to the evidence view.
            holder.evidenceList.clear();
            for (QuestionNew qn : arrayList.get(position).mainEvidenceList) {
                if (StringUtil.isNonEmptyStr(qn.evidence)) {
                    holder.evidenceList.add(qn);
                    holder.imageAdapter.notifyDataSetChanged();
                    if (new File(qn.evidence).exists())
                        holder.uploadEvidence.setBackground(RDAltaDrawable.getDrawable(R.drawable.toast_selector_blue));
                    else
                        holder.uploadEvidence.setBackground(RDAltaDrawable.getDrawable(R.drawable.toast_selector_green));
                }
            }
        } else {
            // no evidence: reset the lists and the upload button
            holder.evidenceList.clear();
            // Clears the model's list as well, so the model and the holder are both empty, and
            // resets the button to blue.
            arrayList.get(position).mainEvidenceList.clear();
            holder.uploadEvidence.setBackground(RDAltaDrawable.getDrawable(R.drawable.toast_selector_blue));
            holder.imageAdapter.notifyDataSetChanged();
        }

        // Add evidence button
        holder.addEvidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time, so the fragment gets whichever item
                // sits at that index when the button is tapped.
                referenceMaterialFragment.setEvidenceObject(arrayList.get(position), position);
            }
        });

        // Upload evidence button
        holder.uploadEvidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There are three outcomes. An empty list shows a toast, and a list with no
                // existing local file does nothing. Otherwise the upload runs only when there is a
                // network connection; without one, a NetworkErrorDialog is shown instead.
                if (arrayList.get(position).mainEvidenceList.size() > 0) {
                    boolean isExist = false;
                    for (QuestionNew qn : arrayList.get(position).mainEvidenceList) {
                        // One entry that names an existing file is enough to set isExist; later
                        // entries cannot reset it.
                        if (StringUtil.isNonEmptyStr(qn.evidence) && new File(qn.evidence).exists()) {
                            isExist = true;
                        }
                    }
                    if (isExist) {
                        if (referenceMaterialFragment.isNetworkConnection()) {
                            // The button turns green before the upload is requested, the same
                            // colour bind uses for evidence that is not a local file.
                            holder.uploadEvidence.setBackground(RDAltaDrawable.getDrawable(R.drawable.toast_selector_green));
                            referenceMaterialFragment.uploadReferenceMaterialAnswer(position);
                        } else {
                            new NetworkErrorDialog(referenceMaterialFragment.getActivity()).show();
                        }
                    }
                } else {
                    AppUtil.showToast("Please Capture Evidence");
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position, and one row's holder state never carries over to another item.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

}
