// Stand-in for the APK expansion zip library (com.android.vending.expansion.zipfile), which no
// registry serves: a small working replacement holding only what this app calls.
package com.android.vending.expansion.zipfile;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves content://&lt;authority&gt;/&lt;entry&gt; from the main expansion file, whose version is
 * the app's versionCode, so that a MediaPlayer or VideoView can open a stored entry. Read only.
 */
public abstract class APEZProvider extends ContentProvider {

    private ZipResourceFile zipFile;

    public abstract String getAuthority();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Opened on first use, since the file may be delivered after the provider starts. */
    private synchronized ZipResourceFile zipFile() throws FileNotFoundException {
        if (zipFile == null) {
            try {
                int version = getContext().getPackageManager()
                        .getPackageInfo(getContext().getPackageName(), 0).versionCode;
                zipFile = APKExpansionSupport.getAPKExpansionZipFile(getContext(), version, 0);
            } catch (PackageManager.NameNotFoundException | IOException e) {
                throw new FileNotFoundException(e.toString());
            }
            if (zipFile == null) {
                throw new FileNotFoundException("No expansion file");
            }
        }
        return zipFile;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (!getAuthority().equals(uri.getAuthority())) {
            throw new FileNotFoundException("Not this provider's URI: " + uri);
        }
        String path = uri.getPath();
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        AssetFileDescriptor afd = zipFile().getAssetFileDescriptor(path);
        if (afd == null) {
            throw new FileNotFoundException("No stored entry " + path);
        }
        return afd;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return openAssetFile(uri, mode).getParcelFileDescriptor();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only");
    }
}
