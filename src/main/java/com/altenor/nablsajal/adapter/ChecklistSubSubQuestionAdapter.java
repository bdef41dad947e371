/*
 * Binds the sub-sub-questions of one sub-question, each as a row with a round badge built from its
 * display id, its text and an evidence strip. The list it shows is the subList owned by a
 * ChecklistSubQuestionAdapter holder. That adapter clears and refills the list, then notifies this
 * one. On each bind the holder's evidenceList is rebuilt from the model's subSubEvidenceList. The
 * holder constructor takes the fragment's activity for the strip's layout manager, so the fragment
 * must be attached by then.
 */
package com.altenor.nablsajal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altenor.nablsajal.R;
import com.altenor.nablsajal.entity.Question;
import com.altenor.nablsajal.fragment.SubChecklistFragment;
import com.altenor.nablsajal.util.StringUtil;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChecklistSubSubQuestionAdapter extends RecyclerView.Adapter<ChecklistSubSubQuestionAdapter.MyViewHolder> {
    
    /**
     * The parent row holder's subList itself, so changes made there show up here once the parent
     * calls notifyDataSetChanged.
     */
    private List<Question> arrayList;
    private SubChecklistFragment subChecklistFragment;
    /**
     * questionPosition is the outer question's index, and subQuestionPosition is the index of the
     * parent row in ChecklistSubQuestionAdapter.
     */
    private int questionPosition;
    private int subQuestionPosition;
    private String subQDisId;
    
    
    public ChecklistSubSubQuestionAdapter(SubChecklistFragment subChecklistFragment, String subQDisId, List<Question> arrayList, int questionPosition, int subQuestionPosition) {
        this.arrayList = arrayList;
        this.subChecklistFragment = subChecklistFragment;
        this.questionPosition = questionPosition;
        this.subQuestionPosition = subQuestionPosition;
        this.subQDisId = subQDisId;
    }
    
    @NonNull
    @Override
    public ChecklistSubSubQuestionAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sub_sub_question, parent, false);
        return new ChecklistSubSubQuestionAdapter.MyViewHolder(v);
    }
    
    @Override
    public void onBindViewHolder(@NonNull final ChecklistSubSubQuestionAdapter.MyViewHolder holder, final int position) {
        // imageAdapter is never assigned in the holder, so a null adapter is set here and the
        // notify calls below skip it.
        holder.imageRecyclerView.setAdapter(holder.imageAdapter);
        // A null subSubQDisId becomes the text "null" through String.valueOf, and the random badge
        // colour is drawn again on every bind.
        String subSubDisIdText = String.valueOf(arrayList.get(position).subSubQDisId);
        
        ColorGenerator generator = ColorGenerator.MATERIAL;
        
        TextDrawable drawable = TextDrawable.builder().buildRound(subSubDisIdText.toUpperCase(), generator.getRandomColor());
        holder.sn.setImageDrawable(drawable);
        
        holder.laboratory.setText(arrayList.get(position).subSubQuestion);
        
        
        holder.addEvidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        
        
        // Evidence is refilled per bind and keeps only entries whose local file exists.
        if (arrayList.get(position).subSubEvidenceList.size() != 0) {
            // Cleared first so that entries from an earlier bind of this holder don't remain
            // alongside the new ones.
            holder.evidenceList.clear();
            for (Question question : arrayList.get(position).subSubEvidenceList) {
                if (StringUtil.isNonEmptyStr(question.evidence) && new File(question.evidence).exists()) {
                    holder.evidenceList.add(question);
                    if (holder.imageAdapter != null)
                        holder.imageAdapter.notifyDataSetChanged();
                    
                }
            }
        } else {
            holder.evidenceList.clear();
            arrayList.get(position).subSubEvidenceList.clear();
            if (holder.imageAdapter != null)
                holder.imageAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder is reused only at the same position.
        return position;
    }
    
    /**
     * Views are looked up once per holder; evidenceList belongs to the holder and is rebuilt on
     * each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        
        private ImageView sn;
        private TextView laboratory;
        private TextView addEvidence;
        private TextView uploadEvidence;
        private RecyclerView imageRecyclerView;
        private ImageAdapter imageAdapter;
        private List<Question> evidenceList = new ArrayList<>();
        
        public MyViewHolder(@NonNull View view) {
            super(view);
            sn = view.findViewById(R.id.sn);
            laboratory = view.findViewById(R.id.laboratory);
            addEvidence = view.findViewById(R.id.addEvidence);
            uploadEvidence = view.findViewById(R.id.uploadEvidence);
            imageRecyclerView = view.findViewById(R.id.imageRecyclerView);
            // Horizontal strip, configured once per holder; the fragment's getActivity() supplies
            // the context here.
            imageRecyclerView.setLayoutManager(new LinearLayoutManager(subChecklistFragment.getActivity(), RecyclerView.HORIZONTAL, false));

        }
    }
}
