/*
 * Walks a directory tree and appends to the caller's list the path of each file whose extension is
 * png, jpg, gif or bmp in any letter case and whose size is from 5 to 6000 thousand-byte units.
 * The list is not cleared first, and the DCIM/.thumbnails folder on external storage is skipped
 * when the walk reaches it.
 */
package com.drametro.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class FileTool {

    private static final int PIC_FILE_SIZE_MAX = 6000;
    private static final int PIC_FILE_SIZE_MIN = 5;

    @SuppressLint("DefaultLocale")
    public void ListFiles(String path, List<String> lstPaths) {
        File file = new File(path);
        if (file.isDirectory()) {
            String curpath = Environment.getExternalStorageDirectory().getPath()
                    + "/" + "DCIM" + "/" + ".thumbnails";

            // Only an exact string match skips the folder, so the same folder written with a
            // trailing slash is still walked.
            if (path.equals(curpath)) {
                return;
            }

        }

        File[] fs = file.listFiles();
        if (fs != null) {
            for (File f : fs) {
                if (f != null) {
                    String fName = f.getName();
                    // A name without a dot yields the whole name, because lastIndexOf returns -1;
                    // "IMG.JPG" gives "jpg" after lowercasing.
                    String extension = fName.substring(fName.lastIndexOf(".") + 1,
                            fName.length());
                    // A fixed locale keeps the lowercasing independent of the device language.
                    Locale locale = Locale.ENGLISH;
                    extension = extension.toLowerCase(locale);
                    if ((extension.equals("png")) || (extension.equals("jpg"))
                            || (extension.equals("gif")) || (extension.equals("bmp"))) {
                        if (fileSizeValidity(f.getPath())) {
                            lstPaths.add(f.getPath());
                            Log.v("***PIC_FILE***", fName);
                        }
                    }

                    String absolutePath = f.getAbsolutePath();
                    // Directories are tested as files first; a folder named like "a.png" fails the
                    // size check because opening it throws FileNotFoundException, and it is then
                    // walked all the same.
                    if (f.isDirectory()) {
                        ListFiles(absolutePath, lstPaths);
                    }
                }
            }
        }
    }

    private boolean fileSizeValidity(String path) {
        boolean filesizevali = false;
        File f = new File(path);
        int tempFileSize = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                // 文件大小，单位为KB
                tempFileSize = fis.available() / 1000;
                // Both bounds are inclusive and apply after integer division by 1000: 4999 bytes
                // gives 4 and is rejected, while 5000 gives 5 and is kept.
                if ((tempFileSize >= PIC_FILE_SIZE_MIN)
                        && (tempFileSize <= PIC_FILE_SIZE_MAX)) {
                    filesizevali = true;

                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return filesizevali;
    }

}
