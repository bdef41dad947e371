/*
 * Shows the evidence images of one equipment row as thumbnails, each with a delete icon. An
 * evidence value that names an existing file on the device is loaded from disk. Any other
 * non-empty value is treated as a server path and appended to ConstantURL.IMAGE_URL. Tapping a
 * thumbnail opens it in another app: a local file through openFile, a server image through a view
 * intent on its URL. Deleting goes through deleteDialog, which hands the tapped position and
 * questionPosition back to EquipmentFragment.notifyAdapter, and the adapter itself never edits
 * arrayList.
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.altenor.nablsajal.R;
import com.altenor.nablsajal.constant.ConstantURL;
import com.altenor.nablsajal.entity.QuestionNew;
import com.altenor.nablsajal.fragment.EquipmentFragment;
import com.altenor.nablsajal.util.StringUtil;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class CertificateImageAdapter extends RecyclerView.Adapter<CertificateImageAdapter.MyViewHolder> {

    /**
     * Items read by position; each item's evidence field holds either a local file path or a
     * server-relative path.
     */
    private List<QuestionNew> arrayList;
    /**
     * Host fragment: it supplies the activity for Glide, dialogs and toasts, launches the view
     * intents and receives delete requests.
     */
    private EquipmentFragment equipmentFragment;
    /**
     * Position of the equipment row, passed back with the deleted position to the fragment's
     * notifyAdapter.
     */
    private int questionPosition;

    /**
     * Inner class holding one thumbnail's two views, looked up once and reused by
     * onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView deleteIcon;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            deleteIcon = view.findViewById(R.id.deleteIcon);

        }
    }


    public CertificateImageAdapter(EquipmentFragment equipmentFragment, List<QuestionNew> arrayList, int questionPosition) {
        this.arrayList = arrayList;
        this.equipmentFragment = equipmentFragment;
        this.questionPosition = questionPosition;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The item and position are final so the click listeners below can capture them; a click
        // uses the position from bind time and does not re-read it.
        final QuestionNew question = arrayList.get(position);

        // Rows with an empty evidence value skip this block, so their image and delete icon keep
        // whatever visibility the inflated layout gave them.
        if (StringUtil.isNonEmptyStr(question.evidence)) {
            // Existence on disk decides the source. For example, an existing "/files/cert.jpg" is
            // loaded as a File, while "uploads/cert.jpg" is no file here and becomes IMAGE_URL +
            // "uploads/cert.jpg".
            if (new File(question.evidence).exists()) {
                holder.image.setVisibility(View.VISIBLE);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                setFileAndImage(new File(question.evidence), holder.image);
            } else if (!(new File(question.evidence).exists())) {
                String imageUrl = ConstantURL.IMAGE_URL + question.evidence;
                holder.image.setVisibility(View.VISIBLE);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                Glide.with(equipmentFragment.getActivity()).load(imageUrl).into(holder.image);

            } else {
                holder.image.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.GONE);
            }
        }
        // The delete icon only opens the confirmation dialog for the bound position.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog(position);
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same local-versus-server choice as in binding: a local file goes to openFile,
                // which works out a MIME type, and a server image is handed to whichever app
                // handles its URL.
                if (StringUtil.isNonEmptyStr(question.evidence)) {
                    if (new File(question.evidence).exists())
                        openFile(question.evidence);
                    else if (!(new File(question.evidence).exists())) {
                        String url = ConstantURL.IMAGE_URL + question.evidence;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        equipmentFragment.startActivity(i);
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Null files are skipped. Glide loads the image asynchronously into the view, tied to the
     * fragment's activity.
     */
    private void setFileAndImage(File f, ImageView v) {
        if (f != null) {
            Glide.with(equipmentFragment.getActivity()).load(f).into(v);
        }
    }

    /**
     * Builds a confirmation dialog from custom_res_dialog and relabels its ok button as delete;
     * cancel only dismisses it.
     */
    private void deleteDialog(final int pos) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(equipmentFragment.getActivity(), R.style.CustomAlertDialog);
        LayoutInflater inflater = LayoutInflater.from(equipmentFragment.getActivity());
        View dialogView = inflater.inflate(R.layout.custom_res_dialog, null);
        dialogBuilder.setView(dialogView);
        TextView message = dialogView.findViewById(R.id.message);
        message.setText(R.string.do_you_want_to_delete_this_item);
        TextView ok = dialogView.findViewById(R.id.ok);
        ok.setText(R.string.delete);
        // The dialog is created before the listeners are set so that both buttons can dismiss it
        // through this final reference.
        final AlertDialog alertDialog = dialogBuilder.create();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion itself is left to the fragment; this adapter only reports the position
                // and its row's.
                equipmentFragment.notifyAdapter(pos, questionPosition);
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
     * Hands a local file to an external viewer, with a MIME type looked up from its extension; if
     * the extension has no known type, it only shows a toast.
     */
    private void openFile(String path) {
        File file = new File(path);
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        // For example, ".../photo.jpg" gives "jpg", which MimeTypeMap maps to "image/jpeg".
        String fileExtension = getFileExtension(path);//getting the extension from the file path
        String type = "";
        if (fileExtension != null) {
            type = myMime.getMimeTypeFromExtension(fileExtension);
        }
        if (StringUtil.isNonEmptyStr(type)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Intent imageIntent = new Intent(Intent.ACTION_VIEW);
                imageIntent.setDataAndType(Uri.fromFile(file), type);
                imageIntent.setDataAndType(FileProvider.getUriForFile(equipmentFragment.getActivity(), "com.altenor.nablsajal.provider", file), type);
                // setFlags replaces all flags, so it has to come before addFlags; in the other
                // order the read grant would be wiped.
                imageIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // The read grant is added to NO_HISTORY. The viewer app needs that grant to open
                // the content URI; with no viewer app a toast says so.
                imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    equipmentFragment.startActivity(imageIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(equipmentFragment.getActivity(), "This file can't be open!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // On older versions the plain file URI is passed and no grant is added.
                Intent imageIntent = new Intent(Intent.ACTION_VIEW);
                imageIntent.setDataAndType(Uri.fromFile(file), type);
                imageIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    equipmentFragment.startActivity(imageIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(equipmentFragment.getActivity(), "This file can't be open!", Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            Toast.makeText(equipmentFragment.getActivity(), "Can't open this file!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns the text after the last dot: "report.v2.pdf" splits into [report, v2, pdf] and gives
     * "pdf"; a path with no dot comes back whole.
     */
    private String getFileExtension(String url) {
        String[] extension = url.split("\\.");
        return extension[extension.length - 1];
    }

    /**
     * Ids are just positions, so an item's id changes when items shift.
     */
    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
