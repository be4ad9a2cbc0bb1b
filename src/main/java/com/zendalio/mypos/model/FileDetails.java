package com.zendalio.mypos.model;

import java.io.File;
import java.util.List;

/**
 * Holds the backup files listed by DatabaseBackupDetails. The list is null until one is set.
 */
public class FileDetails {

    private List<File> fileList;

    public List<File> getFileList() {
        return fileList;
    }

    public void setFileList(List<File> fileList) {
        this.fileList = fileList;
    }
}
