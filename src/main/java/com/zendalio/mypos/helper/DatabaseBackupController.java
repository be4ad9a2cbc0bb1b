/*
 * Copies the app's database file to and from external storage for backup and restore, and lists
 * saved backups. Each constructor keeps one screen and the Context, then resolves the database
 * path once. importDatabase overwrites that file with a chosen file, and exportDatabase writes a
 * timestamped copy into a fixed backup folder. listBackupFiles reads that same folder. Outcomes
 * reach the user through short toasts, not return values.
 */
package com.zendalio.mypos.helper;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.zendalio.mypos.view.activity.DatabaseBackupDetails;
import com.zendalio.mypos.view.activity.Login;
import com.zendalio.mypos.view.activity.LoginDatabaseImport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DatabaseBackupController {

    private Context context;
    private DatabaseBackupDetails backupView;
    private Login loginView;
    private LoginDatabaseImport loginImportView;

    private String databasePath;
    /**
     * Absolute path of this instance's latest export. It is set just before the copy starts, so it
     * is filled even when that copy then fails, and it stays null until the first export gets that
     * far.
     */
    private String lastBackupPath;


    public DatabaseBackupController(DatabaseBackupDetails view, Context context) {
        this.backupView = view;
        this.context = context;
        initDatabasePath();
    }

    public DatabaseBackupController(Login view, Context context) {
        this.loginView = view;
        this.context = context;
        initDatabasePath();
    }

    public DatabaseBackupController(LoginDatabaseImport view, Context context) {
        this.loginImportView = view;
        this.context = context;
        initDatabasePath();
    }

    private void initDatabasePath() {

        // Resolved by file name inside the app's private database directory. The name must match
        // the database file the app really uses, or import and export act on a different file.
        databasePath = context.getDatabasePath("com.example.mypos.db").toString();

    }

    public void importDatabase(String filePath) {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            // When external storage is not writable, the method does nothing and shows no toast.
            if (sd.canWrite()) {

                String currentDBPath = databasePath;
                File currentDB = new File(currentDBPath);

                // filePath is used as given. A missing file makes FileInputStream throw, which
                // lands in the catch and shows the failure toast.
                File backupDB = new File(filePath);

                // copy the chosen backup over the app database
                try (FileChannel src = new FileInputStream(backupDB).getChannel();
                     FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                    // try-with-resources closes both channels whether or not the copy throws.
                    dst.transferFrom(src, 0, src.size());
                }

                Toast.makeText(context,"Import Successful!",Toast.LENGTH_SHORT).show();


            }
        } catch (Exception e) {
            Log.d("DatabaseBackUpControlle", "importDB: exception: " + e);
            Toast.makeText(context,"Import Failed!",Toast.LENGTH_SHORT).show();

        }

    }


    public void exportDatabase() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            // listBackupFiles builds this same path, so the two must change together.
            File folderDirectory = new File(Environment.getExternalStorageDirectory() + File.separator +"Pheonix/DatabaseBackups");
            boolean success = true;
            if (!folderDirectory.exists()) {
                // mkdirs also creates missing parent folders. It returns false on failure, which
                // leaves success false and skips the export.
                success = folderDirectory.mkdirs();
            }
            if (!success){
                // folder creation failed
                Log.d("DatabaseBackUpControlle", "exportDB: folder creation failed");
            }
            else {

                // Names carry the export time to the second in 24-hour form. Two exports within
                // one second target the same file, and the later one overwrites it.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                String format = simpleDateFormat.format(new Date());

                if (sd.canWrite()) {

                    String currentDBPath = databasePath;
                    String backupDBPath = "database_backup_" + format +".db";
                    File currentDB = new File(currentDBPath);
                    File backupDB = new File(folderDirectory, backupDBPath);

                    Log.d("DatabaseBackUpControlle", "exportDB: backup path: " + backupDB.getAbsolutePath().toString());
                    lastBackupPath = backupDB.getAbsolutePath().toString();

                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }

                    Toast.makeText(context,"Backup Successful!",Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.d("DatabaseBackUpControlle", "exportDB: exception: " + e);
            Toast.makeText(context,"Backup Failed!",Toast.LENGTH_SHORT).show();
        }
    }


    public File[] listBackupFiles() {
        //backupDir
        File folderDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pheonix/DatabaseBackups");
        // listFiles returns null when the folder is missing or unreadable. That null becomes an
        // empty array so callers can iterate without a check. Every entry is returned, whatever
        // its name or type.
        File[] listFile = folderDirectory.listFiles();
        if (listFile == null) {
            listFile = new File[0];
        }

        Log.d("Files", "Size: " + listFile.length);

        return listFile;

    }


}
