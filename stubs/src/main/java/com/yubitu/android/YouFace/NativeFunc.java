// Stand-in for the Java side of the native face library (libYouFace), which can't be had here:
// it keeps the cache folder it is given and does no face processing.
package com.yubitu.android.YouFace;

public class NativeFunc {
    public static String cacheFolder;

    public static void setCacheFolder(String folder) {
        cacheFolder = folder;
    }

    public static void exit() {
        cacheFolder = null;
    }
}
