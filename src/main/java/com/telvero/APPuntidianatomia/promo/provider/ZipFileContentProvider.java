package com.telvero.APPuntidianatomia.promo.provider;

import com.android.vending.expansion.zipfile.APEZProvider;

/**
 * This allows us to use the ZIP expansion file as a repository for our files.
 * We can use a provider like this as a convenience -- what we really want is to
 * be able to open a file descriptor for a filename within a ZIP file.
 * 
 */
public class ZipFileContentProvider extends APEZProvider {
    @Override
    public String getAuthority() {
        // Must equal the authority declared for this provider in the manifest, or its content URIs
        // won't resolve.
        return "com.telvero.APPuntidianatomia.promo.provider.ZipFileContentProvider";
    }
}
