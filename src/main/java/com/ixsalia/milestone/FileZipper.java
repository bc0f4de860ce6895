/*
 * Does all its work in the constructor, where the operation code picks one of three modes; the
 * outcome is reported only through the public succeeded field. COMPRESS writes the source file as
 * a single zip entry named after its last path segment. COMPRESS_DB does the same but uses a fixed
 * entry name. DECOMPRESS copies into one output file every entry whose name ends in a dot plus the
 * given extension. Streams are closed through closeQuietly in finally blocks, and the DECOMPRESS
 * and COMPRESS_DB modes also save failures to AppPreferences under an error code.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.util.Log;

import com.ixsalia.util.AppPreferences;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class FileZipper {
    /**
     * Operation codes compared against nOperation. Any other value runs no branch and leaves
     * succeeded false.
     */
    public static int COMPRESS = 0;
    public static int DECOMPRESS = 1;
    public static int COMPRESS_DB = 2;
    private static String DB_FILE_NAME = "ixsalia.db";
    public File outputFile = null;
    public boolean succeeded = false;

    public FileZipper(Context context,String sFromFileName, String sToFileName, String sFileListString,
                      int nOperation) {
        Log.e("fromFileName","fromFileName"+sFromFileName+";toFileName:"+sToFileName+"endStr:"+sFileListString);
        if (nOperation == COMPRESS) {
            FileInputStream in = null;
            FileOutputStream out = null;
            ZipOutputStream s = null;
            try {
                in = new FileInputStream(sFromFileName);
                out = new FileOutputStream(sToFileName);
                s = new ZipOutputStream(
                        new BufferedOutputStream(out));
                // lastIndexOf returns -1 when the path has no slash, so the whole name is used.
                // For example, "/data/a.txt" gives "a.txt".
                String zipEntryName = sFromFileName.substring(sFromFileName
                        .lastIndexOf("/") + 1);
                s.putNextEntry(new ZipEntry(zipEntryName));
                // Copies in 8192-byte chunks until read reports no more bytes.
                byte[] tempBytes = new byte[8192];
                int readCount = 0;
                while ((readCount = in.read(tempBytes)) > 0) {
                    s.write(tempBytes, 0, readCount);
                }
                s.closeEntry();
                // Closing the zip stream writes the archive's central directory; succeeded is set
                // only after that close returns without an exception.
                s.close();
                in.close();
                succeeded = true;
            } catch (Exception e) {
                succeeded = false;
                e.printStackTrace();
            } finally {
                closeQuietly(s);
                closeQuietly(out);
                closeQuietly(in);
            }
        }
        if (nOperation == DECOMPRESS) {
            FileInputStream in = null;
            ZipInputStream zin = null;
            FileOutputStream out = null;
            try {
                in = new FileInputStream(sFromFileName);
                zin = new ZipInputStream(
                        new BufferedInputStream(in));
                // The output file is created, or truncated if it exists, before any entry is
                // checked. It therefore exists even when no entry matches, and succeeded then
                // stays false.
                out = new FileOutputStream(sToFileName);
                ZipEntry z = null;
                while ((z = zin.getNextEntry()) != null) {
                    // For example, sFileListString "db" matches "ixsalia.db".
                    String sFileExtendName = "." + sFileListString;
                    // Every matching entry is written to the same output in archive order, and
                    // succeeded becomes true on the first match.
                    if (z.getName().endsWith(sFileExtendName)) {
                        byte[] tempBytes = new byte[8192];
                        int readCount = 0;
                        // zin.read returns -1 at the end of the current entry, not of the archive,
                        // so the outer loop then moves on to the next entry.
                        while ((readCount = zin.read(tempBytes)) != -1) {
                            out.write(tempBytes, 0, readCount);
                        }
                        succeeded = true;
                    }
                }
                zin.close();
                out.close();
                in.close();
            } catch (Exception e) {
                // Saves error 6001 with the exception text, then clears the cached preferences.
                AppPreferences preferences = new AppPreferences(context);
                preferences.saveErrorValue("6001", e.toString());
                preferences.clearCachedPrefs();
                succeeded = false;
                e.printStackTrace();
                // A partly written output is closed and deleted, so a failed extraction leaves no
                // output file behind.
                if (out != null) {
                    closeQuietly(out);
                    new File(sToFileName).delete();
                }
            } finally {
                closeQuietly(zin);
                closeQuietly(out);
                closeQuietly(in);
            }
        }
        // Same copy loop as COMPRESS, differing only in the entry name and in how errors are
        // recorded.
        if (nOperation == COMPRESS_DB) {
            FileInputStream in = null;
            FileOutputStream out = null;
            ZipOutputStream s = null;
            try {
                in = new FileInputStream(sFromFileName);
                out = new FileOutputStream(sToFileName);
                s = new ZipOutputStream(
                        new BufferedOutputStream(out));
                // The entry name is always ixsalia.db, whatever the source file is called, so
                // DECOMPRESS with "db" will find it.
                String zipEntryName = DB_FILE_NAME;
                s.putNextEntry(new ZipEntry(zipEntryName));
                byte[] tempBytes = new byte[8192];
                int readCount = 0;
                while ((readCount = in.read(tempBytes)) > 0) {
                    s.write(tempBytes, 0, readCount);
                }
                s.closeEntry();
                s.close();
                in.close();
                succeeded = true;
            } catch (Exception e) {
                succeeded = false;
                AppPreferences preferences = new AppPreferences(context);
                // Saves error 2002 with the exception text, then clears the cached preferences.
                preferences.saveErrorValue("2002", e.toString());
                preferences.clearCachedPrefs();
                e.printStackTrace();
            } finally {
                closeQuietly(s);
                closeQuietly(out);
                closeQuietly(in);
            }
        }
    }

    /**
     * Null-tolerant close used by every finally block. An IOException on close is printed and
     * swallowed, so it never changes succeeded.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
