package com.ixsalia.util;

import android.content.Context;

import com.ixsalia.milestone.FileZipper;
import com.ixsalia.transfer.FileUploader;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public class UploadHelper {

    /**
     * create file uploading session
     * zip the files to be uploaded; always returns true
     */
    public static boolean createSession(Context context, String dataDir, String zippedFile,
                                        String dbPath) {
        FileZipper zipper = new FileZipper(context, dataDir, zippedFile, dbPath,
                FileZipper.COMPRESS_DB);
        if (zipper.succeeded)
            return true;
        else
            return true;
    }

    /**
     * @param targetFile
     *            : the file to be uploaded.
     * @param accountID
     *            : the accountID related.
     * @param ts
     *            : the upload timestamp
     * @return true if succeed, otherwise false.
     */
    public static boolean uploadFile(String targetFile, String accountID, String shopID,
                                     String ts) {
        File file = new File(targetFile);
        String result = "";
        // A thrown exception leaves result as "", which counts as failure.
        try {
            result = FileUploader.uploadFile(accountID, shopID, ts, file);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Only a reply of exactly "1" counts as success.
        if (result.equals("1")) {
            LogHelper.logWithTime(LogHelper.appTag, " upload success");
            return true;
        }
        LogHelper.logWithTime(LogHelper.appTag, " upload failed");
        return false;
    }
}
