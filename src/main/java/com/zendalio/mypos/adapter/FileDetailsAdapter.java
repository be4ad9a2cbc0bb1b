package com.zendalio.mypos.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.model.FileDetails;
import com.zendalio.mypos.view.activity.LoginDatabaseImport;

import java.io.File;

/**
 * Backup file rows for DatabaseBackupDetails. The FileDetails object is held by reference, so a
 * new file list set on it shows after notifyDataSetChanged. Tapping a row opens the import gate
 * for that file.
 */
public class FileDetailsAdapter extends RecyclerView.Adapter<FileDetailsAdapter.FileViewHolder> {

    private final FileDetails fileDetails;

    private final Context context;

    public FileDetailsAdapter(FileDetails fileDetails, Context context) {
        this.fileDetails = fileDetails;
        this.context = context;
    }

    /**
     * LoginDatabaseImport reads the backup file path under "DATA_PATH".
     */
    private void openImport(File file) {
        Intent intent = new Intent(context, LoginDatabaseImport.class);
        intent.putExtra("DATA_PATH", file.getAbsolutePath());
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        File file = fileDetails.getFileList().get(position);
        holder.fileNameText.setText(file.getName());
        RxView.clicks(holder.cardView).subscribe(empty -> openImport(file));
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_file_details, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The file list is null until DatabaseBackupDetails sets it, after attaching this adapter.
        return fileDetails.getFileList() == null ? 0 : fileDetails.getFileList().size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {

        public TextView fileNameText;
        public CardView cardView;

        public FileViewHolder(View itemView) {
            super(itemView);
            fileNameText = itemView.findViewById(R.id.tvFileNameRow);
            cardView = itemView.findViewById(R.id.cvFileRow);
        }
    }
}
