/*
 * Android screen that lists the database backup files found by DatabaseBackupController. One
 * FileDetails holder is created and given to the list adapter; loading copies the controller's
 * file array into a list, stores it on that same holder and notifies the adapter. onCreate runs
 * these steps in a fixed order: views are bound, the holder, adapter and controller are created,
 * the list is wired to the adapter, and only then are the files loaded.
 */
package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.FileDetailsAdapter;
import com.zendalio.mypos.helper.DatabaseBackupController;
import com.zendalio.mypos.model.FileDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DatabaseBackupDetails extends AppCompatActivity {

    private RecyclerView recyclerView;
    private FileDetailsAdapter adapter;
    private DatabaseBackupController fileLoader;
    /**
     * Shared with the adapter, which was built with this same instance, so the file list is
     * replaced on it rather than on a new holder.
     */
    private FileDetails backupFiles;

    private void initObjects(){
        backupFiles = new FileDetails();
        adapter = new FileDetailsAdapter(backupFiles, this);
        fileLoader = new DatabaseBackupController(this, this);
    }

    private void setupList(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Copies the returned array into a list in the array's order; an empty array gives an empty
     * list and an empty screen.
     */
    private void loadBackupFiles(){
        File[] fileList = fileLoader.listBackupFiles();
        List<File> files = new ArrayList<>();
        for(File file : fileList){
            files.add(file);
        }
        backupFiles.setFileList(files);
        // Notifying after setFileList makes the list redraw with the new contents.
        adapter.notifyDataSetChanged();
    }

    private void bindViews(){
        recyclerView = (RecyclerView)findViewById(R.id.rvDatabaseBackupDt);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_backup_details);
        bindViews();
        initObjects();
        setupList();
        // Loading runs last, after the adapter is attached in setupList, so the notification
        // reaches a list that is already showing it.
        loadBackupFiles();

    }
}
