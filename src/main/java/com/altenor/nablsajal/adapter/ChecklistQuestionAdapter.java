/*
 * Binds each question of a sub-checklist to a card with a round numbered badge, the question text
 * and a horizontal strip of evidence images. Each bind refills the holder's evidenceList from the
 * question's mainEvidenceList, shows it through a fresh ImageAdapter and colours the upload button
 * from the evidence found. The add and upload buttons pass the question's bound position, and for
 * adding the question itself, to SubChecklistFragment, which carries out the action.
 */
package com.altenor.nablsajal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altenor.nablsajal.R;
import com.altenor.nablsajal.entity.QuestionNew;
import com.altenor.nablsajal.fragment.SubChecklistFragment;
import com.altenor.nablsajal.ui.View.RDAltaDrawable;
import com.altenor.nablsajal.util.AppUtil;
import com.altenor.nablsajal.util.NetworkErrorDialog;
import com.altenor.nablsajal.util.StringUtil;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChecklistQuestionAdapter extends RecyclerView.Adapter<ChecklistQuestionAdapter.MyViewHolder> {

    /**
     * Questions by row; binding reads each question's text and mainEvidenceList, and may clear
     * that list.
     */
    private List<QuestionNew> arrayList;
    /**
     * Host fragment that performs the add and upload actions and supplies the activity context.
     */
    private SubChecklistFragment subChecklistFragment;

    public ChecklistQuestionAdapter(SubChecklistFragment subChecklistFragment, List<QuestionNew> arrayList) {
        this.arrayList = arrayList;
        this.subChecklistFragment = subChecklistFragment;
    }

    /**
     * Inner class so its constructor can use subChecklistFragment's activity for the horizontal
     * layout manager.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageAdapter imageAdapter;
        /**
         * Per-holder list, cleared and refilled on every bind.
         */
        private List<QuestionNew> evidenceList = new ArrayList<>();
        private ImageView sn;
        private JustifiedTextView name;
        private TextView addEvidence,uploadEvidence;
        private RadioGroup radioGroup;
        private RadioButton yes,no,na;
        private LinearLayout evidenceLayout;
        private RecyclerView imageRecyclerView;

        public MyViewHolder(View view) {
            super(view);
            sn = view.findViewById(R.id.sn);
            name = view.findViewById(R.id.name);
            addEvidence= view.findViewById(R.id.addEvidence);
            uploadEvidence= view.findViewById(R.id.uploadEvidence);
            radioGroup = view.findViewById(R.id.radioGroup);
            yes = view.findViewById(R.id.yes);
            no = view.findViewById(R.id.no);
            na = view.findViewById(R.id.na);
            evidenceLayout = view.findViewById(R.id.evidenceLayout);
            imageRecyclerView = view.findViewById(R.id.imageRecyclerView);
            imageRecyclerView.setLayoutManager(new LinearLayoutManager(subChecklistFragment.getActivity(), LinearLayoutManager.HORIZONTAL, false));

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_question, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A fresh ImageAdapter is made on each bind over the holder's list, with the position and
        // the value 1 passed along.
        holder.imageAdapter = new ImageAdapter(subChecklistFragment, holder.evidenceList, position,1);
        holder.imageRecyclerView.setAdapter(holder.imageAdapter);

        // The badge text is the one-based number, e.g. position 4 shows "5". getRandomColor picks
        // a new colour on each bind, so a badge can change colour when its row is rebound.
        String letter = String.valueOf((position + 1));
        ColorGenerator generator = ColorGenerator.MATERIAL;
        TextDrawable drawable = TextDrawable.builder().buildRound(letter.toUpperCase(), generator.getRandomColor());
        holder.sn.setImageDrawable(drawable);
        holder.name.setText(arrayList.get(position).question);

        // Only entries with a non-empty evidence are copied. The last copied entry decides the
        // button colour: blue for a file on the device, green otherwise.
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
            // With no evidence, the button goes back to blue and both lists are emptied.
            holder.uploadEvidence.setBackground(RDAltaDrawable.getDrawable(R.drawable.toast_selector_blue));
            holder.evidenceList.clear();
            arrayList.get(position).mainEvidenceList.clear();
            holder.imageAdapter.notifyDataSetChanged();
        }

        holder.addEvidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subChecklistFragment.setEvidenceObject(arrayList.get(position),position);
            }
        });
        // Upload runs only for a non-empty list with at least one evidence file on the device; an
        // empty list gets a toast, and without a connection NetworkErrorDialog shows instead.
        holder.uploadEvidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayList.get(position).mainEvidenceList.size() > 0) {
                        boolean found = false;
                        for (QuestionNew qn : arrayList.get(position).mainEvidenceList) {
                            if (StringUtil.isNonEmptyStr(qn.evidence) && new File(qn.evidence).exists())
                                found = true;
                        }

                        if (found) {
                            if (subChecklistFragment.isNetworkConnection()) {
                                // The button turns green before uploadChecklistAnswer starts.
                                holder.uploadEvidence.setBackground(RDAltaDrawable.getDrawable(R.drawable.toast_selector_green));
                                subChecklistFragment.uploadChecklistAnswer(position);
                            }else
                                new NetworkErrorDialog(subChecklistFragment.getActivity()).show();

                        }
                    } else
                        AppUtil.showToast("Please Capture Evidence");

            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Ids are positions, so they shift with the items.
     */
    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * One view type per position, so each holder serves only its own row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
