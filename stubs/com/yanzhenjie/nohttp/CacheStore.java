/*
 * Part of the NoHttp stand-in (see NoHttp.java): the disk cache, one file a cache key, holding the
 * answer's body and its validators (ETag, Last-Modified).
 */
package com.yanzhenjie.nohttp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class CacheStore {
    private final File mDir;

    public static class Entry {
        public final String eTag;
        public final String lastModified;
        public final byte[] body;

        Entry(String eTag, String lastModified, byte[] body) {
            this.eTag = eTag;
            this.lastModified = lastModified;
            this.body = body;
        }
    }

    CacheStore(File dir) {
        mDir = dir;
    }

    private File file(String key) {
        return new File(mDir, UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString());
    }

    /** Returns null when nothing is cached under the key or the entry can't be read. */
    public synchronized Entry read(String key) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file(key)))) {
            String eTag = in.readUTF();
            String lastModified = in.readUTF();
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            return new Entry(eTag, lastModified, body);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void write(String key, String eTag, String lastModified, byte[] body) throws IOException {
        mDir.mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)))) {
            out.writeUTF(eTag == null ? "" : eTag);
            out.writeUTF(lastModified == null ? "" : lastModified);
            out.writeInt(body.length);
            out.write(body);
        }
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }
}
