/*
 * Disk cache whose state on disk is just the value files plus a version file, so no journal is
 * needed. The entries map holds each key's size in order of use; get moves a key to the end, and
 * commits add to size and then trim from the front. Edits are locked per key through the editing
 * set, and every Editor has to end in commit or abort to release its key. The file's last-modified
 * time of value 0 stands in for last use, so order survives a reopen.
 */
package com.pelrador.app.dhertool.community.longimageview;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small disk LRU cache. Each entry is valueCount files named "<key>.<index>" in one folder;
 * an edit writes "<key>.<index>.tmp" files and commit renames them. On open the entries are read
 * back from the folder in order of last use, and a change of appVersion or valueCount empties it.
 * When the total size passes maxSize, the least recently used entries are deleted.
 */
public final class DiskLruCache {

    /**
     * Holds "appVersion valueCount"; for example, version 3 with one value writes "3 1".
     */
    private static final String VERSION_FILE = "cache.version";
    private static final String TMP = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /**
     * Entry sizes in bytes, least recently used first.
     */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);
    /**
     * Keys with an open Editor. They cannot be edited twice and are skipped by trimToSize.
     */
    private final Set<String> editing = new HashSet<>();
    /**
     * Sum of the values in entries, kept in step by completeEdit, remove and trimToSize.
     */
    private long size;
    private boolean closed;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        // The mkdirs result is ignored; if the folder cannot be made, listFiles returns null later
        // and the cache starts empty.
        directory.mkdirs();
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        File versionFile = new File(directory, VERSION_FILE);
        String version = appVersion + " " + valueCount;
        // readText returns null when the version file is missing, so a brand-new folder also
        // counts as a mismatch. The wipe deletes every file in the folder, the old version file
        // included, before the new one is written.
        if (version.equals(readText(versionFile))) {
            cache.readEntries();
        } else {
            deleteContents(directory);
            FileOutputStream out = new FileOutputStream(versionFile);
            try {
                out.write(version.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
        return cache;
    }

    /**
     * Keeps the complete entries, oldest use first, and deletes leftovers of unfinished edits.
     */
    private void readEntries() {
        // listFiles is null when the path is not a readable directory; the cache then opens empty.
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        Map<String, Long> lastUse = new LinkedHashMap<>();
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // Leftover ".tmp" files come from edits that were never committed or aborted, for
            // example when the process ended mid-edit.
            if (name.endsWith(TMP)) {
                file.delete();
            } else if (dot > 0 && name.substring(dot + 1).equals("0")) {
                lastUse.put(name.substring(0, dot), file.lastModified());
            }
        }
        List<Map.Entry<String, Long>> byUse = new ArrayList<>(lastUse.entrySet());
        // Ascending last-modified time. Inserting in this order leaves the most recently used key
        // last in entries.
        Collections.sort(byUse, new Comparator<Map.Entry<String, Long>>() {
            @Override
            public int compare(Map.Entry<String, Long> a, Map.Entry<String, Long> b) {
                return a.getValue().compareTo(b.getValue());
            }
        });
        for (Map.Entry<String, Long> entry : byUse) {
            String key = entry.getKey();
            long entrySize = 0;
            boolean complete = true;
            for (int i = 0; i < valueCount; i++) {
                File file = cleanFile(key, i);
                // For example, with valueCount 2, "k.0" without "k.1" is incomplete and its files
                // are deleted.
                complete &= file.exists();
                entrySize += file.length();
            }
            if (complete) {
                entries.put(key, entrySize);
                size += entrySize;
            } else {
                deleteEntryFiles(key);
            }
        }
    }

    /**
     * The entry's values, or null when there is no entry for key.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        // This lookup counts as a use in the access-ordered map, so the key moves to the newest
        // end.
        if (entries.get(key) == null) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(cleanFile(key, i));
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            return null;
        }
        // Touching value 0 keeps the on-disk use order in line with the map for the next open.
        cleanFile(key, 0).setLastModified(System.currentTimeMillis());
        return new Snapshot(ins);
    }

    /**
     * An editor for key, or null while another edit of the same key is open.
     */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        // The key stays locked until the Editor's commit or abort runs completeEdit.
        if (!editing.add(key)) {
            return null;
        }
        return new Editor(key);
    }

    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Long entrySize = entries.remove(key);
        if (entrySize == null || editing.contains(key)) {
            return false;
        }
        deleteEntryFiles(key);
        size -= entrySize;
        return true;
    }

    /**
     * Entries are plain files written on commit, so nothing is held back.
     */
    public synchronized void flush() throws IOException {
        checkNotClosed();
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /**
     * Closes the cache and deletes its folder with all entries.
     */
    public synchronized void delete() throws IOException {
        // Later calls throw in checkNotClosed. Editors still open close their streams in
        // completeEdit and return before touching files.
        closed = true;
        entries.clear();
        editing.clear();
        size = 0;
        deleteContents(directory);
        directory.delete();
    }

    private synchronized void completeEdit(Editor editor, boolean success) {
        String key = editor.key;
        for (OutputStream out : editor.outs) {
            closeQuietly(out);
        }
        editing.remove(key);
        if (closed) {
            return;
        }
        for (int i = 0; i < valueCount && success; i++) {
            // Each index must have a written tmp file, or, for an existing entry, must never have
            // been opened. With an existing two-value entry, writing only index 1 keeps the old
            // "key.0". A new entry with one missing value fails. A stream that was opened but
            // whose tmp file is gone also fails.
            success = dirtyFile(key, i).exists() || (editor.outs[i] == null && entries.containsKey(key));
        }
        if (!success) {
            for (int i = 0; i < valueCount; i++) {
                // On failure only the tmp files go; the old committed values stay as they were.
                dirtyFile(key, i).delete();
            }
            return;
        }
        long entrySize = 0;
        for (int i = 0; i < valueCount; i++) {
            File dirty = dirtyFile(key, i);
            File clean = cleanFile(key, i);
            if (dirty.exists()) {
                // The clean file is deleted first because File.renameTo can fail on some platforms
                // when the target exists.
                clean.delete();
                dirty.renameTo(clean);
            }
            // Values kept from before are counted too, so the stored size covers the whole entry.
            entrySize += clean.length();
        }
        Long oldSize = entries.put(key, entrySize);
        // Adds only the difference: replacing a 100-byte entry with 150 bytes adds 50.
        size += entrySize - (oldSize == null ? 0 : oldSize);
        // The committed key is newest, so it is trimmed last. An entry bigger than maxSize on its
        // own is still evicted right after its commit.
        trimToSize();
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            // Locked entries are passed over, so the loop can end with size still above maxSize.
            if (editing.contains(eldest.getKey())) {
                continue;
            }
            it.remove();
            deleteEntryFiles(eldest.getKey());
            size -= eldest.getValue();
        }
    }

    private File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + TMP);
    }

    private void deleteEntryFiles(String key) {
        for (int i = 0; i < valueCount; i++) {
            cleanFile(key, i).delete();
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private static void validateKey(String key) {
        // Lowercase letters, digits, "_" and "-", 1 to 120 characters. Since a key has no dot,
        // readEntries can split file names at the last dot.
        if (!key.matches("[a-z0-9_-]{1,120}")) {
            throw new IllegalArgumentException("keys must match [a-z0-9_-]{1,120}: \"" + key + "\"");
        }
    }

    private static String readText(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = new FileInputStream(file);
        try {
            // Reads the whole file in one buffer; the loop repeats because read may return fewer
            // bytes than asked.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n == -1) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, "UTF-8");
        } finally {
            in.close();
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subfolders are emptied first because File.delete removes only empty folders.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The values of one entry as it was when get was called.
     */
    public final class Snapshot implements Closeable {
        /**
         * Each get opens new streams; the caller owns them and closes them through close.
         */
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }

    /**
     * Writes new values of one entry; they replace the old ones on commit. A value not written
     * keeps its old content, and a new entry needs every value.
     */
    public final class Editor {
        private final String key;
        /**
         * One stream per value index; null means that value was not written in this edit.
         */
        private final OutputStream[] outs = new OutputStream[valueCount];
        private boolean done;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            // Repeated calls return the same stream, so writes to one index append rather than
            // restart.
            if (outs[index] == null) {
                outs[index] = new FileOutputStream(dirtyFile(key, index));
            }
            return outs[index];
        }

        public void commit() throws IOException {
            // done makes the first of commit or abort final; later calls do nothing.
            if (!done) {
                done = true;
                completeEdit(this, true);
            }
        }

        public void abort() {
            if (!done) {
                done = true;
                completeEdit(this, false);
            }
        }
    }
}
