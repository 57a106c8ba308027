/*
 * Holds a path together with a snapshot of its text content, read once when the object is built
 * from a path. Later changes to the file on disk are not seen. The object can be sent through an
 * Android Parcel: writeToParcel writes the absolute path and then the content, and the Parcel
 * constructor reads them back in that same order.
 */
package com.rennolix.bigcoin.util.apprunning.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * A file in the proc filesystem.
 */
public class ProcFile extends File implements Parcelable {

    public static final Creator<ProcFile> CREATOR = new Creator<ProcFile>() {

        @Override
        public ProcFile createFromParcel(final Parcel source) {
            return new ProcFile(source);
        }

        @Override
        public ProcFile[] newArray(final int size) {
            return new ProcFile[size];
        }
    };

    public final String content;

    /**
     * Joins lines with "\n" only between them, so a trailing newline is dropped: "a\nb\n" becomes
     * "a\nb" (length 3). An empty file gives "". The reader is closed in finally, and any
     * IOException propagates.
     */
    protected static String readFile(final String filename) throws IOException {
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new FileReader(filename));
            String line = reader.readLine();
            String separator = "";
            while (line != null) {
                sb.append(separator).append(line);
                separator = "\n";
                line = reader.readLine();
            }
            return sb.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    protected ProcFile(final String path) throws IOException {
        super(path);
        this.content = readFile(path);
    }

    protected ProcFile(final Parcel source) {
        // Reads must match writeToParcel's order, path first and then content.
        super(source.readString());
        this.content = source.readString();
    }

    @Override
    public long length() {
        // Counts the characters of the cached text, not bytes on disk, so multibyte text reports
        // fewer than its byte size.
        return this.content.length();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dst, final int flags) {
        dst.writeString(this.getAbsolutePath());
        dst.writeString(this.content);
    }

}
