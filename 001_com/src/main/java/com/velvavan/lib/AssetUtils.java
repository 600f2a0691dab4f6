package com.velvavan.lib;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.Arrays;

/**
 * Paths are relative to the APK assets root, e.g. "sql", with no leading slash.
 */
public class AssetUtils {

    //Check whether a file exists directly in the given asset folder.
    public static boolean exists(String custom_path, String startPath, AssetManager assetManager) throws IOException {
        //get the file list in this path
        String[] files_list = assetManager.list(startPath);

        //for each file in current list
        for (String fp : files_list) {
            // Exact, case-sensitive match on a direct child name only. Subfolders are not
            // searched.
            if (fp.equals(custom_path)) {
                return true;
            }
        }
        return false;
    }

    //List and sort an asset folder's contents.
    public static String[] list(String startPath, AssetManager assetManager)
            throws IOException {
        //get the file list in this path
        String[] files_list = assetManager.list(startPath);

        // Lexicographic order, so "upgrade-10.sql" comes before "upgrade-2.sql".
        Arrays.sort(files_list);

        return files_list;
    }
}
