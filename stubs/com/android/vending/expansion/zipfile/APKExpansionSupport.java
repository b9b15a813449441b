// Stand-in for the APK expansion zip library (com.android.vending.expansion.zipfile), which no
// registry serves: a small working replacement holding only what this app calls.
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Finds the app's expansion files in its OBB folder, named the way Play delivers them:
 * main.&lt;version&gt;.&lt;package&gt;.obb.
 */
public class APKExpansionSupport {

    /** The main expansion file of the given version, whether it exists or not. */
    public static File getMainExpansionFile(Context ctx, int mainVersion) {
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + ctx.getPackageName());
        return new File(obb, "main." + mainVersion + "." + ctx.getPackageName() + ".obb");
    }

    /**
     * Opens the main expansion file, or returns null when it is not there. The app ships no patch
     * file (it passes 0), so patchVersion is not read.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion,
            int patchVersion) throws IOException {
        File main = getMainExpansionFile(ctx, mainVersion);
        if (!main.isFile()) {
            return null;
        }
        return new ZipResourceFile(main.getPath());
    }
}
