/*
 * Implements Logger2 by appending one line per call to the log file in the files folder. A line
 * holds the local time, level letter, tag and message. The formatted variants build their message
 * with Logs.format first and share the same write. Each call opens the file in append mode and
 * closes it again, so nothing stays open between lines; write needs BaseApplication.appContext to
 * be set.
 */
package com.obdera.frame.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import logging.Logger2;
import logging.Logs;

/**
 * Appends each line to the log file that a shake uploads (BaseActivity.getLogFile), in the files
 * folder of the running application.
 */
class FileLogger implements Logger2 {

    /**
     * SimpleDateFormat is not thread-safe; it is used only inside the synchronized write.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Synchronized so lines from several threads neither interleave in the file nor use the
     * formatter at the same time.
     */
    private synchronized void write(String level, String tag, String message) {
        try {
            // true opens in append mode, so lines from this and earlier runs are kept.
            Writer out = new OutputStreamWriter(new FileOutputStream(
                    new File(BaseApplication.appContext.getFilesDir(), BaseActivity.LOG_FILE), true),
                    StandardCharsets.UTF_8);
            // Each line is time, level letter, slash, tag, colon and message, ended by a newline.
            out.write(timeFormat.format(new Date()) + " " + level + "/" + tag + ": " + message + "\n");
            out.close();
        } catch (IOException e) {
            // A failed write is only printed; the caller's log call still returns normally.
            e.printStackTrace();
        }
    }

    @Override
    public void verbose(String tag, String message) {
        write("V", tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        write("D", tag, message);
    }

    @Override
    public void info(String tag, String message) {
        write("I", tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        write("W", tag, message);
    }

    @Override
    public void error(String tag, String message) {
        write("E", tag, message);
    }

    @Override
    public void verboseFormat(String tag, String format, Object... args) {
        write("V", tag, Logs.format(format, args));
    }

    @Override
    public void debugFormat(String tag, String format, Object... args) {
        write("D", tag, Logs.format(format, args));
    }

    @Override
    public void infoFormat(String tag, String format, Object... args) {
        write("I", tag, Logs.format(format, args));
    }

    @Override
    public void warnFormat(String tag, String format, Object... args) {
        write("W", tag, Logs.format(format, args));
    }

    @Override
    public void errorFormat(String tag, String format, Object... args) {
        write("E", tag, Logs.format(format, args));
    }

    /**
     * The file is kept from one start to the next, until a shake uploads and empties it.
     */
    @Override
    public void reset() {
    }
}
