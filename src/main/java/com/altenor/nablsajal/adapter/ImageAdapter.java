/*
 * Shows a row of evidence thumbnails for one checklist, equipment or reference-material item and
 * lets the user open or delete each one. Each constructor stores one of three fragments.
 * fragmentType (1, 2 or 3) then picks which fragment every later call uses for the Glide context,
 * dialogs, toasts and activity launches, so the type must match the constructor used. An evidence
 * path that exists as a local file is loaded from disk and opened through openFile. Any other
 * non-empty path is treated as relative to ConstantURL.IMAGE_URL and is loaded or viewed from
 * there. Deleting only asks for confirmation in a dialog, then reports the image and row positions
 * to the fragment's notifyAdapter.
 */
package com.altenor.nablsajal.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.altenor.nablsajal.R;
import com.altenor.nablsajal.constant.ConstantURL;
import com.altenor.nablsajal.entity.QuestionNew;
import com.altenor.nablsajal.fragment.EquipmentFragment;
import com.altenor.nablsajal.fragment.ReferenceMaterialFragment;
import com.altenor.nablsajal.fragment.SubChecklistFragment;
import com.altenor.nablsajal.util.StringUtil;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
    
    /**
     * Evidence entries for one row; each evidence string is either a local file path or a path
     * relative to ConstantURL.IMAGE_URL.
     */
    private List<QuestionNew> arrayList;
    private SubChecklistFragment subChecklistFragment;
    private EquipmentFragment equipmentFragment;
    private ReferenceMaterialFragment referenceMaterialFragment;
    /**
     * Position of the row whose evidence this strip shows, handed back with the deleted image's
     * position to the owning fragment's notifyAdapter.
     */
    private int questionPosition;
    // 1 = sub checklist, 2 = equipment, 3 = reference material
    private int fragmentType;
    
    
    /**
     * Goes with fragmentType 1, since only subChecklistFragment is set here; the other two
     * fragment fields stay null.
     */
    public ImageAdapter(SubChecklistFragment subChecklistFragment, List<QuestionNew> arrayList, int questionPosition, int fragmentType) {
        this.arrayList = arrayList;
        this.subChecklistFragment = subChecklistFragment;
        this.questionPosition = questionPosition;
        this.fragmentType = fragmentType;
    }
    
    /**
     * Goes with fragmentType 2; only equipmentFragment is set.
     */
    public ImageAdapter(EquipmentFragment equipmentFragment, List<QuestionNew> arrayList, int questionPosition, int fragmentType) {
        this.arrayList = arrayList;
        this.equipmentFragment = equipmentFragment;
        this.questionPosition = questionPosition;
        this.fragmentType = fragmentType;
    }
    
    /**
     * Goes with fragmentType 3; only referenceMaterialFragment is set.
     */
    public ImageAdapter(ReferenceMaterialFragment referenceMaterialFragment, List<QuestionNew> arrayList, int questionPosition, int fragmentType) {
        this.arrayList = arrayList;
        this.referenceMaterialFragment = referenceMaterialFragment;
        this.questionPosition = questionPosition;
        this.fragmentType = fragmentType;
    }
    
    
    @NonNull
    @Override
    public ImageAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_row, parent, false);
        return new ImageAdapter.MyViewHolder(v);
    }
    
    @Override
    public void onBindViewHolder(@NonNull final ImageAdapter.MyViewHolder holder, final int position) {
        final QuestionNew question = arrayList.get(position);
        // Rows with an empty evidence path hide the image and its delete mark.
        if (StringUtil.isNonEmptyStr(question.evidence)) {
            
            // A file present on the device takes precedence over the server copy, and
            // setFileAndImage loads it with Glide.
            if (new File(question.evidence).exists()) {
                holder.image.setVisibility(View.VISIBLE);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                setFileAndImage(new File(question.evidence), holder.image);
            } else if (!new File(question.evidence).exists()) {
                // Example: evidence "uploads/a.jpg" loads ConstantURL.IMAGE_URL followed directly
                // by "uploads/a.jpg"; no separator is added between them.
                String imageUrl = ConstantURL.IMAGE_URL + question.evidence;
                holder.image.setVisibility(View.VISIBLE);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                if (fragmentType == 1) {
                    Glide.with(subChecklistFragment.getActivity())
                            .load(imageUrl)
                            .into(holder.image);
                } else if (fragmentType == 2) {
                    Glide.with(equipmentFragment.getActivity())
                            .load(imageUrl)
                            .into(holder.image);
                } else if (fragmentType == 3) {
                    Glide.with(referenceMaterialFragment.getActivity())
                            .load(imageUrl)
                            .into(holder.image);
                }
            } else {
                holder.image.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.GONE);
            }
        } else {
            holder.image.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.GONE);
        }
        // position and question are captured at bind time, so the dialog reports the position this
        // row had when it was last bound.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog(question, position);
            }
        });
        
        
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping opens an existing local file with a viewer app; otherwise the full
                // server URL is sent as an ACTION_VIEW intent to whatever app handles that link.
                if (StringUtil.isNonEmptyStr(question.evidence)) {
                    if (new File(question.evidence).exists()) {
                        openFile(question.evidence);
                    } else if (!new File(question.evidence).exists()) {
                        String imageUrl = ConstantURL.IMAGE_URL + question.evidence;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(imageUrl));
                        if (fragmentType == 1) {
                            subChecklistFragment.startActivity(intent);
                        } else if (fragmentType == 2) {
                            equipmentFragment.startActivity(intent);
                        } else if (fragmentType == 3) {
                            referenceMaterialFragment.startActivity(intent);
                        }
                        
                    }
                }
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
        return position;
    }
    
    /**
     * Holds the thumbnail and its delete mark, which onBindViewHolder always shows or hides
     * together.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        
        ImageView image;
        TextView deleteIcon;
        
        public MyViewHolder(@NonNull View view) {
            super(view);
            image = view.findViewById(R.id.image);
            deleteIcon = view.findViewById(R.id.deleteIcon);
        }
    }
    
    /**
     * Loads a local file into the thumbnail with Glide, tied to the activity of the fragment
     * chosen by fragmentType. A null file, or a type other than 1 to 3, loads nothing.
     */
    private void setFileAndImage(File file, ImageView imageView) {
        if (file != null) {
            if (fragmentType == 1) {
                Glide.with(subChecklistFragment.getActivity())
                        .load(file)
                        .into(imageView);
            } else if (fragmentType == 2) {
                Glide.with(equipmentFragment.getActivity())
                        .load(file)
                        .into(imageView);
            } else if (fragmentType == 3) {
                Glide.with(referenceMaterialFragment.getActivity())
                        .load(file)
                        .into(imageView);
            }
        }
    }
    
    /**
     * Builds a confirm dialog from the custom_res_dialog layout, themed CustomAlertDialog, in the
     * activity of the fragment chosen by fragmentType. Its OK button is relabelled with the delete
     * string.
     */
    private void deleteDialog(final QuestionNew qn, final int pos) {
        AlertDialog.Builder builder = null;
        View dialogLayout = null;
        if (fragmentType == 1) {
            builder = new AlertDialog.Builder(subChecklistFragment.getActivity(), R.style.CustomAlertDialog);
            dialogLayout = LayoutInflater.from(subChecklistFragment.getActivity()).inflate(R.layout.custom_res_dialog, null);
        } else if (fragmentType == 2) {
            builder = new AlertDialog.Builder(equipmentFragment.getActivity(), R.style.CustomAlertDialog);
            dialogLayout = LayoutInflater.from(equipmentFragment.getActivity()).inflate(R.layout.custom_res_dialog, null);
        } else if (fragmentType == 3) {
            builder = new AlertDialog.Builder(referenceMaterialFragment.getActivity(), R.style.CustomAlertDialog);
            dialogLayout = LayoutInflater.from(referenceMaterialFragment.getActivity()).inflate(R.layout.custom_res_dialog, null);
        }
        builder.setView(dialogLayout);
        
        ((TextView) dialogLayout.findViewById(R.id.message)).setText(R.string.do_you_want_to_delete_this_item);
        
        TextView okTextView = dialogLayout.findViewById(R.id.ok);
        okTextView.setText(R.string.delete);
        
        // The dialog is created before the button listeners are attached so both buttons can
        // dismiss it.
        final AlertDialog alertDialog = builder.create();
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                // Removal itself is left to the fragment; this adapter only reports the image's
                // position and its row's.
                if (fragmentType == 1) {
                    subChecklistFragment.notifyAdapter(pos, questionPosition);
                } else if (fragmentType == 2) {
                    equipmentFragment.notifyAdapter(pos, questionPosition);
                } else if (fragmentType == 3) {
                    referenceMaterialFragment.notifyAdapter(pos, questionPosition);
                }
                
                
                alertDialog.dismiss();
            }
        });
        
        
        // Cancel only closes the dialog; nothing is reported to the fragment.
        dialogLayout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        
        alertDialog.show();
        
    }
    
    /**
     * Opens a local evidence file in an external viewer. The MIME type comes from MimeTypeMap
     * using the text after the last dot; an unknown type gives the "Can't open this file!" toast
     * instead. When no app can handle the file, ActivityNotFoundException is caught and shown as a
     * toast.
     */
    private void openFile(String filePath) {
        final File file = new File(filePath);
        String extension = getFileExtension(filePath);
        String mimetype = "";
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimetype = mime.getMimeTypeFromExtension(extension);
        }
        if (StringUtil.isNonEmptyStr(mimetype)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), mimetype);
                if (fragmentType == 1) {
                    intent.setDataAndType(FileProvider.getUriForFile(subChecklistFragment.getActivity(), "com.altenor.nablsajal.provider", file), mimetype);
                    // setFlags replaces every flag, so it must run before addFlags or the read
                    // grant would be wiped. NO_HISTORY keeps the viewer out of the back stack once
                    // the user leaves it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // The read grant is added to NO_HISTORY; with no viewer app a toast says so.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        subChecklistFragment.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(subChecklistFragment.getActivity(), "This file can't be open!", Toast.LENGTH_SHORT).show();
                    }
                } else if (fragmentType == 2) {
                    intent.setDataAndType(FileProvider.getUriForFile(equipmentFragment.getActivity(), "com.altenor.nablsajal.provider", file), mimetype);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        equipmentFragment.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(equipmentFragment.getActivity(), "This file can't be open!", Toast.LENGTH_SHORT).show();
                    }
                } else if (fragmentType == 3) {
                    intent.setDataAndType(FileProvider.getUriForFile(referenceMaterialFragment.getActivity(), "com.altenor.nablsajal.provider", file), mimetype);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        referenceMaterialFragment.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(referenceMaterialFragment.getActivity(), "This file can't be open!", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), mimetype);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                if (fragmentType == 1) {
                    try {
                        subChecklistFragment.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(subChecklistFragment.getActivity(), "This file can't be open!", Toast.LENGTH_SHORT).show();
                    }
                } else if (fragmentType == 2) {
                    try {
                        equipmentFragment.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(equipmentFragment.getActivity(), "This file can't be open!", Toast.LENGTH_SHORT).show();
                    }
                } else if (fragmentType == 3) {
                    try {
                        referenceMaterialFragment.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(referenceMaterialFragment.getActivity(), "This file can't be open!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            if (fragmentType == 1) {
                Toast.makeText(subChecklistFragment.getActivity(), "Can't open this file!", Toast.LENGTH_SHORT).show();
            } else if (fragmentType == 2) {
                Toast.makeText(equipmentFragment.getActivity(), "Can't open this file!", Toast.LENGTH_SHORT).show();
            } else if (fragmentType == 3) {
                Toast.makeText(referenceMaterialFragment.getActivity(), "Can't open this file!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Returns the text after the last dot. Example: "/data/a.b/photo.jpg" splits into "/data/a",
     * "b/photo" and "jpg", which gives "jpg". A path with no dot, such as "/data/photo", comes
     * back whole; MimeTypeMap won't map that, so openFile shows the toast.
     */
    private String getFileExtension(String path) {
        String[] extension = path.split("\\.");
        return extension[extension.length - 1];
    }
    
}
