// Stand-in for the APK expansion zip library (com.android.vending.expansion.zipfile), which no
// registry serves: a small working replacement holding only what this app calls.
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * One expansion zip. Streams come from java.util.zip; file descriptors point into the zip file
 * itself at an entry's data, which works for stored (uncompressed) entries only, as media players
 * need.
 */
public class ZipResourceFile {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int CENTRAL_SIGNATURE = 0x02014b50;

    /** Where an entry's local header starts, how it is stored and its stored length. */
    private static class Entry {
        long headerOffset;
        int method;
        long length;
    }

    private final File file;
    private final ZipFile zipFile;
    private final HashMap<String, Entry> entries = new HashMap<String, Entry>();

    public ZipResourceFile(String zipFileName) throws IOException {
        file = new File(zipFileName);
        zipFile = new ZipFile(file);
        readCentralDirectory();
    }

    /** The entry's contents, or null when the zip has no such entry. */
    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntry entry = zipFile.getEntry(assetPath);
        return entry == null ? null : zipFile.getInputStream(entry);
    }

    /**
     * A descriptor over the zip file at the entry's data offset and length, or null when the entry
     * is missing or compressed.
     */
    public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
        Entry entry = entries.get(assetPath);
        if (entry == null || entry.method != ZipEntry.STORED) {
            return null;
        }
        try {
            long dataOffset = dataOffset(entry);
            ParcelFileDescriptor pfd =
                    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            return new AssetFileDescriptor(pfd, dataOffset, entry.length);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void readCentralDirectory() throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            // The end record is in the last 22 bytes plus at most a 64 KB comment.
            int tailLength = (int) Math.min(raf.length(), 22 + 0xffff);
            ByteBuffer tail = read(raf, raf.length() - tailLength, tailLength);
            int eocd = tailLength - 22;
            while (eocd >= 0 && tail.getInt(eocd) != EOCD_SIGNATURE) {
                eocd--;
            }
            if (eocd < 0) {
                throw new IOException("Not a zip file: " + file);
            }
            int count = tail.getShort(eocd + 10) & 0xffff;
            int size = tail.getInt(eocd + 12);
            long offset = tail.getInt(eocd + 16) & 0xffffffffL;
            ByteBuffer dir = read(raf, offset, size);
            int pos = 0;
            for (int i = 0; i < count; i++) {
                if (dir.getInt(pos) != CENTRAL_SIGNATURE) {
                    throw new IOException("Bad central directory in " + file);
                }
                Entry entry = new Entry();
                entry.method = dir.getShort(pos + 10) & 0xffff;
                entry.length = dir.getInt(pos + 20) & 0xffffffffL;
                int nameLength = dir.getShort(pos + 28) & 0xffff;
                int extraLength = dir.getShort(pos + 30) & 0xffff;
                int commentLength = dir.getShort(pos + 32) & 0xffff;
                entry.headerOffset = dir.getInt(pos + 42) & 0xffffffffL;
                String name = new String(dir.array(), pos + 46, nameLength, Charset.forName("UTF-8"));
                entries.put(name, entry);
                pos += 46 + nameLength + extraLength + commentLength;
            }
        } finally {
            raf.close();
        }
    }

    /** The data follows the 30-byte local header, its name and its own extra field. */
    private long dataOffset(Entry entry) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            ByteBuffer header = read(raf, entry.headerOffset, 30);
            return entry.headerOffset + 30 + (header.getShort(26) & 0xffff)
                    + (header.getShort(28) & 0xffff);
        } finally {
            raf.close();
        }
    }

    private static ByteBuffer read(RandomAccessFile raf, long offset, int length)
            throws IOException {
        byte[] bytes = new byte[length];
        raf.seek(offset);
        raf.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
