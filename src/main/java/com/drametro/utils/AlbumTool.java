/*
 * Returns the name of the folder holding a path: "/a/b/c.jpg" gives "b".
 */
package com.drametro.utils;

public class AlbumTool {

    public static String getDir(String path) {
        int i = path.lastIndexOf('/');
        String str = path.substring(0, i);
        int k = str.lastIndexOf('/');

        return str.substring(k + 1, str.length());
    }

}
