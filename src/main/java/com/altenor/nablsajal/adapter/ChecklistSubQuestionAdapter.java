/*
 * Binds each sub-question of a checklist question to a row that shows a round badge with its
 * display id, its text, a nested list of sub-sub-questions and a horizontal evidence strip. Each
 * bind builds a ChecklistSubSubQuestionAdapter over the holder's own subList. It then refills that
 * list from the model's subSubList and passes the parent questionPosition and this row's position
 * downward. Evidence goes into the holder's evidenceList only for entries whose local file exists.
 * The holder constructor sets up both nested RecyclerViews through the fragment's activity, so the
 * fragment must be attached when holders are created.
 */
package com.altenor.nablsajal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altenor.nablsajal.R;
import com.altenor.nablsajal.entity.Question;
import com.altenor.nablsajal.fragment.SubChecklistFragment;
import com.altenor.nablsajal.util.DividerItemDecoration;
import com.altenor.nablsajal.util.StringUtil;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChecklistSubQuestionAdapter extends RecyclerView.Adapter<ChecklistSubQuestionAdapter.MyViewHolder> {
    
    /**
     * Sub-questions of one checklist question, read on each bind; each entry's subSubList and
     * subEvidenceList feed the nested lists of its row.
     */
    private List<Question> arrayList;
    private SubChecklistFragment subChecklistFragment;
    /**
     * Index of the parent question, handed unchanged to every inner
     * ChecklistSubSubQuestionAdapter.
     */
    private int questionPosition;
    private String disId;
    
    public ChecklistSubQuestionAdapter(SubChecklistFragment subChecklistFragment, String disId, List<Question> arrayList, int questionPosition) {
        this.arrayList = arrayList;
        this.subChecklistFragment = subChecklistFragment;
        this.questionPosition = questionPosition;
        this.disId = disId;
    }
    
    @NonNull
    @Override
    public ChecklistSubQuestionAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sub_question, parent, false);
        return new ChecklistSubQuestionAdapter.MyViewHolder(v);
    }
    
    @Override
    public void onBindViewHolder(@NonNull final ChecklistSubQuestionAdapter.MyViewHolder holder, int position) {
        // A new inner adapter is built on every bind, bound to the holder's own subList, so the
        // list filled below is what the nested RecyclerView shows; the row position is passed down
        // as its subQuestionPosition.
        holder.innerAdapter = new ChecklistSubSubQuestionAdapter(subChecklistFragment, arrayList.get(position).subQDisId, holder.subList, questionPosition, position);
        holder.subRecyclerView.setAdapter(holder.innerAdapter);
        
        // imageAdapter is never assigned in the holder, so this sets a null adapter and the
        // evidence strip stays empty; the notify calls below skip it while it is null.
        holder.imageRecyclerView.setAdapter(holder.imageAdapter);
        
        
        // Heading rows hide the child layout: when isQHeading matches the yes string resource,
        // ignoring case, R.id.layout is GONE. Visibility is set both ways so a rebound holder
        // doesn't keep the state of an earlier bind.
        if (arrayList.get(position).isQHeading.equalsIgnoreCase(StringUtil.getString(R.string.yes))) {
            holder.layout.setVisibility(View.GONE);
        } else {
            holder.layout.setVisibility(View.VISIBLE);
        }
        // String.valueOf turns a null subQDisId into the text "null", so the badge would read NULL
        // instead of throwing.
        String disIdText = String.valueOf(arrayList.get(position).subQDisId);
        
        ColorGenerator generator = ColorGenerator.MATERIAL;
        
        // getRandomColor draws a new colour on every bind, so the same row's badge colour can
        // change each time it is rebound.
        TextDrawable drawable = TextDrawable.builder().buildRound(disIdText.toUpperCase(), generator.getRandomColor());
        holder.sn.setImageDrawable(drawable);
        
        holder.laboratory.setText(arrayList.get(position).subQuestion);
        
        // subList is cleared before it is refilled, so a rebound row never shows children from its
        // earlier bind. The notify inside the loop runs once per child, and the last call leaves
        // the inner adapter showing the full list.
        if (arrayList.get(position).subSubList.size() != 0) {
            holder.subList.clear();
            for (Question question : arrayList.get(position).subSubList) {
                holder.subList.add(question);
                holder.innerAdapter.notifyDataSetChanged();
            }
        } else {
            holder.subList.clear();
            holder.innerAdapter.notifyDataSetChanged();
        }
        
        // Entries with an empty path, or whose file is missing on this device, are left out of
        // evidenceList, so evidence known only by a server path isn't collected here.
        if (arrayList.get(position).subEvidenceList.size() != 0) {
            holder.evidenceList.clear();
            for (Question question : arrayList.get(position).subEvidenceList) {
                if (StringUtil.isNonEmptyStr(question.evidence) && new File(question.evidence).exists()) {
                    holder.evidenceList.add(question);
                    if (holder.imageAdapter != null)
                        holder.imageAdapter.notifyDataSetChanged();
                    
                }
            }
        } else {
            holder.evidenceList.clear();
            arrayList.get(position).subEvidenceList.clear();
            if (holder.imageAdapter != null)
                holder.imageAdapter.notifyDataSetChanged();
        }
        holder.addEvidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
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
        // Each position is its own view type, so RecyclerView reuses a holder only at the same
        // position. onCreateViewHolder inflates the same row layout whatever the type.
        return position;
    }
    
    /**
     * Looks up the row's views once and keeps per-row lists that the nested views read: subList
     * backs innerAdapter, and evidenceList holds the filtered evidence.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        
        private ImageView sn;
        private TextView laboratory;
        private LinearLayout layout;
        private RecyclerView subRecyclerView;
        private TextView addEvidence;
        private ChecklistSubSubQuestionAdapter innerAdapter;
        private TextView uploadEvidence;
        private RecyclerView imageRecyclerView;
        private ImageAdapter imageAdapter;
        private List<Question> evidenceList = new ArrayList<>();
        private List<Question> subList = new ArrayList<>();
        
        public MyViewHolder(@NonNull View view) {
            super(view);
            sn = view.findViewById(R.id.sn);
            laboratory = view.findViewById(R.id.laboratory);
            layout = view.findViewById(R.id.layout);
            subRecyclerView = view.findViewById(R.id.subRecyclerView);
            // The layout manager and divider are set once per holder and not in onBindViewHolder,
            // so rebinding doesn't stack extra decorations.
            subRecyclerView.setLayoutManager(new LinearLayoutManager(subChecklistFragment.getActivity()));
            subRecyclerView.addItemDecoration(new DividerItemDecoration(subChecklistFragment.getActivity(), null));
            
            addEvidence = view.findViewById(R.id.addEvidence);
            uploadEvidence = view.findViewById(R.id.uploadEvidence);
            imageRecyclerView = view.findViewById(R.id.imageRecyclerView);
            imageRecyclerView.setLayoutManager(new LinearLayoutManager(subChecklistFragment.getActivity(), RecyclerView.HORIZONTAL, false));

        }
    }
}
