/*
 * Binds each equipment checklist item to a card showing its number, discipline, the optional
 * equipment, traceability and laboratory fields, a horizontal strip of evidence images, and its
 * certificate. Each holder keeps its own evidenceList, refilled on every bind from the item's
 * mainEvidenceList and shown through a fresh ImageAdapter. Evidence and certificate paths are read
 * as local files when they exist on the device and otherwise as server paths under
 * ConstantURL.IMAGE_URL. Adding evidence or a certificate, uploading, deleting and opening the
 * certificate are all handed to EquipmentFragment with the row position.
 */
package com.altenor.nablsajal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altenor.nablsajal.R;
import com.altenor.nablsajal.constant.ConstantURL;
import com.altenor.nablsajal.entity.QuestionNew;
import com.altenor.nablsajal.fragment.EquipmentFragment;
import com.altenor.nablsajal.ui.RDFontViewField;
import com.altenor.nablsajal.ui.View.RDAltaDrawable;
import com.altenor.nablsajal.util.AppUtil;
import com.altenor.nablsajal.util.NetworkErrorDialog;
import com.altenor.nablsajal.util.StringUtil;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChecklistEquipmentAdapter extends RecyclerView.Adapter<ChecklistEquipmentAdapter.MyViewHolder> {

    /**
     * Items by row. Binding reads each item's text fields, fileType, certificateFile and
     * mainEvidenceList, and may clear that mainEvidenceList.
     */
    private List<QuestionNew> arrayList;
    /**
     * Host fragment that carries out every action and supplies the activity for Glide, dialogs and
     * the layout managers.
     */
    private EquipmentFragment equipmentFragment;

    public ChecklistEquipmentAdapter(EquipmentFragment equipmentFragment, List<QuestionNew> arrayList) {
        this.arrayList = arrayList;
        this.equipmentFragment = equipmentFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.equipment_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A new ImageAdapter is made on every bind over the holder's evidenceList, with the row
        // position and the value 2 passed along. The list is filled further down, and
        // notifyDataSetChanged then refreshes this adapter.
        holder.imageAdapter = new ImageAdapter(equipmentFragment, holder.evidenceList, position,2);
        holder.imageRecyclerView.setAdapter(holder.imageAdapter);

        // Numbers are one-based: position 0 shows ":  1".
        holder.sn.setText(":  " + (position + 1));
        holder.disciplineName.setText(":  " + arrayList.get(position).disName);

        // Each optional field hides its whole label layout when empty; its text is set either way.
        if(StringUtil.isNonEmptyStr(arrayList.get(position).equipmentName))
            holder.equipmentName_layout.setVisibility(View.VISIBLE);
        else
            holder.equipmentName_layout.setVisibility(View.GONE);
        holder.equipmentName.setText(":  " + arrayList.get(position).equipmentName);

        if(StringUtil.isNonEmptyStr(arrayList.get(position).traceability))
            holder.traceability_layout.setVisibility(View.VISIBLE);
        else
            holder.traceability_layout.setVisibility(View.GONE);
        holder.traceability.setText(":  " + arrayList.get(position).traceability);

        if(StringUtil.isNonEmptyStr(arrayList.get(position).laboratoryName))
            holder.laboratoryName_layout.setVisibility(View.VISIBLE);
        else
            holder.laboratoryName_layout.setVisibility(View.GONE);
        holder.laboratoryName.setText(":  " + arrayList.get(position).laboratoryName);

        // Only entries with a non-empty evidence are copied into the holder's list. The upload
        // button's colour is set once per copied entry, so the last one decides it: blue when it
        // is a file on the device, green when it is not. For example, [local, server] ends green
        // and [server, local] ends blue.
        if (arrayList.get(position).mainEvidenceList.size() != 0) {
            holder.evidenceList.clear();
            for (QuestionNew qn : arrayList.get(position).mainEvidenceList) {
                if (StringUtil.isNonEmptyStr(qn.evidence)) {
                    holder.evidenceList.add(qn);
                    holder.imageAdapter.notifyDataSetChanged();
                    if(new File(qn.evidence).exists())
                        holder.uploadEvidence.setBackground(RDAltaDrawable.getDrawable(R.drawable.toast_selector_blue));
                    else
                        holder.uploadEvidence.setBackground(RDAltaDrawable.getDrawable(R.drawable.toast_selector_green));
                }
            }
        } else {
            // With no evidence, both lists are emptied and the button goes back to blue.
            holder.evidenceList.clear();
            arrayList.get(position).mainEvidenceList.clear();
            holder.uploadEvidence.setBackground(RDAltaDrawable.getDrawable(R.drawable.toast_selector_blue));
            holder.imageAdapter.notifyDataSetChanged();
        }
        // Both add buttons only pass the item and its bound position to the fragment.
        holder.addEvidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                equipmentFragment.setEvidenceObject(arrayList.get(position), position);
            }
        });
        holder.addCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                equipmentFragment.setCertificateImageObject(arrayList.get(position), position);
            }
        });
        holder.uploadEvidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list shows the "Please Capture Evidence" toast. Otherwise the upload
                // starts only if at least one evidence path exists on the device, so a list of
                // server paths alone does nothing. Once a file is found, no connection shows
                // NetworkErrorDialog, and a connection turns the button green before
                // uploadEquipmentAnswer runs.
                if (arrayList.get(position).mainEvidenceList.size() > 0) {
                    boolean found = false;
                    // The loop keeps going after a match; found only records whether any entry
                    // qualifies.
                    for (QuestionNew qn : arrayList.get(position).mainEvidenceList) {
                        if (StringUtil.isNonEmptyStr(qn.evidence) && new File(qn.evidence).exists())
                            found = true;
                    }

                    if (found) {
                        if (equipmentFragment.isNetworkConnection()) {
                            holder.uploadEvidence.setBackground(RDAltaDrawable.getDrawable(R.drawable.toast_selector_green));
                            equipmentFragment.uploadEquipmentAnswer(position);
                        } else
                            new NetworkErrorDialog(equipmentFragment.getActivity()).show();

                    }
                } else
                    AppUtil.showToast("Please Capture Evidence");

            }
        });

        // fileType chooses the certificate widget. "pdf" (any case) hides the image layout and
        // shows tvView only when a certificateFile is set. "img" shows the image layout and hides
        // tvView. Any other value leaves both as they were.
        if(StringUtil.isNonEmptyStr(arrayList.get(position).fileType)){
            if(arrayList.get(position).fileType.equalsIgnoreCase("pdf")){
                holder.certificate_image_layout.setVisibility(View.GONE);
                if(StringUtil.isNonEmptyStr(arrayList.get(position).certificateFile))
                    holder.tvView.setVisibility(View.VISIBLE);
                else
                    holder.tvView.setVisibility(View.GONE);
            }else if(arrayList.get(position).fileType.equalsIgnoreCase("img")){
                holder.certificate_image_layout.setVisibility(View.VISIBLE);
                holder.tvView.setVisibility(View.GONE);
            }
        }
        // This block runs after the fileType one and sets the image layout from certificateFile
        // alone: visible when it is set, even for "pdf", and gone when it is empty.
        if(StringUtil.isNonEmptyStr(arrayList.get(position).certificateFile)){
            holder.certificate_image_layout.setVisibility(View.VISIBLE);
            // As with evidence, an existing local file is loaded from disk, and any other value as
            // IMAGE_URL followed by the value.
            if (new File(arrayList.get(position).certificateFile).exists()) {
                holder.certificate_image.setVisibility(View.VISIBLE);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                Glide.with(equipmentFragment.getActivity()).load(new File(arrayList.get(position).certificateFile)).into(holder.certificate_image);
            }else if(!(new File(arrayList.get(position).certificateFile).exists())){
                String imageUrl = ConstantURL.IMAGE_URL+arrayList.get(position).certificateFile;
                holder.certificate_image.setVisibility(View.VISIBLE);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                Glide.with(equipmentFragment.getActivity()).load(imageUrl).into(holder.certificate_image);
            }
            else {
                holder.certificate_image.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.GONE);
            }

        }else
            holder.certificate_image_layout.setVisibility(View.GONE);


        // Deleting the certificate is left entirely to the fragment's dialog for this position.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                equipmentFragment.deleteCertificateDialog(position);
            }
        });

        // The text link and the image open the certificate the same way, through the fragment, and
        // only when a certificateFile is set.
        holder.tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isNonEmptyStr(arrayList.get(position).certificateFile))
                    equipmentFragment.openFile(arrayList.get(position).certificateFile);

            }
        });
        holder.certificate_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isNonEmptyStr(arrayList.get(position).certificateFile))
                    equipmentFragment.openFile(arrayList.get(position).certificateFile);

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Inner class so its constructor can reach equipmentFragment for the layout manager's context.
     * Each holder owns one evidenceList shown by its ImageAdapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageAdapter imageAdapter;
        /**
         * Reused across binds; both branches in onBindViewHolder clear it before refilling, so
         * entries from earlier binds never pile up.
         */
        private List<QuestionNew> evidenceList = new ArrayList<>();
        private TextView sn,disciplineName, equipmentName, traceability, laboratoryName ;
        private TextView addEvidence,uploadEvidence;
        private LinearLayout evidenceLayout,equipmentName_layout,traceability_layout,laboratoryName_layout;
        private RecyclerView imageRecyclerView;

        private LinearLayout certificateLayout;
        private TextView addCertificate;
        private RelativeLayout certificate_image_layout;
        private ImageView certificate_image;
        private RDFontViewField deleteIcon;
        private TextView tvView;
        public MyViewHolder(View view) {
            super(view);
            sn = view.findViewById(R.id.sn);
            disciplineName = view.findViewById(R.id.disciplineName);
            equipmentName = view.findViewById(R.id.equipmentName);
            traceability = view.findViewById(R.id.traceability);
            laboratoryName = view.findViewById(R.id.laboratoryName);
            addEvidence= view.findViewById(R.id.addEvidence);
            uploadEvidence= view.findViewById(R.id.uploadEvidence);
            evidenceLayout = view.findViewById(R.id.evidenceLayout);
            equipmentName_layout = view.findViewById(R.id.equipmentName_layout);
            traceability_layout = view.findViewById(R.id.traceability_layout);
            laboratoryName_layout = view.findViewById(R.id.laboratoryName_layout);

            imageRecyclerView = view.findViewById(R.id.imageRecyclerView);
            // The evidence strip scrolls horizontally in normal left-to-right order.
            imageRecyclerView.setLayoutManager(new LinearLayoutManager(equipmentFragment.getActivity(), LinearLayoutManager.HORIZONTAL, false));

            certificateLayout = view.findViewById(R.id.certificateLayout);
            addCertificate = view.findViewById(R.id.addCertificate);
            certificate_image_layout = view.findViewById(R.id.certificate_image_layout);
            certificate_image = view.findViewById(R.id.certificate_image);
            deleteIcon = view.findViewById(R.id.deleteIcon);
            tvView = view.findViewById(R.id.tvView);
        }
    }

    /**
     * Ids are just positions, so they change when items shift.
     */
    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * One view type per position, so a holder and its nested strip are reused only for the same
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
