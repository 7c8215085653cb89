// Stand-in for the system's download service, which Robolectric's own shadow only records: it
// fetches the request's URL into the request's destination on another thread, then, as the system
// does, reports the bytes through content://downloads/my_downloads and, a second later on the main
// looper's clock, sends ACTION_DOWNLOAD_COMPLETE.
// Its query answers by id and by status with the columns the app reads.
package app.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@Implements(DownloadManager.class)
public class FetchingDownloadManager extends ShadowDownloadManager {

    /**
     * Ids from enqueue, in enqueue order; query walks them and looks each one up with getRequest.
     * The list is static, so it outlives any one shadow instance and is emptied only by reset.
     */
    private static final List<Long> ids = new ArrayList<Long>();

    @Resetter
    public static void reset() {
        // The parent's requests are cleared first and then the ids, so a later test's query does
        // not walk this test's downloads.
        ShadowDownloadManager.reset();
        ids.clear();
    }

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        // A null array is treated below as no id filter, so every enqueued download is a
        // candidate.
        long[] wanted = ((ShadowQuery) Shadow.extract(query)).getIds();
        Integer statusFlags;
        try {
            // The status filter that setFilterByStatus stores is read from the Query's private
            // field; null means no status filter. If the field cannot be read, the result is an
            // IllegalStateException rather than an empty cursor.
            Field f = DownloadManager.Query.class.getDeclaredField("mStatusFlags");
            f.setAccessible(true);
            statusFlags = (Integer) f.get(query);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Only these five columns exist, so getColumnIndex for any other column returns -1.
        MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID,
                DownloadManager.COLUMN_URI, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR});
        for (long id : ids) {
            DownloadManager.Request request = getRequest(id);
            if (request == null) {
                continue; // a request of an earlier test
            }
            ShadowRequest r = Shadow.extract(request);
            // Example: with wanted {5, 7}, id 7 sets idMatches on the second pass and id 6 matches
            // on neither; with wanted null every id matches.
            boolean idMatches = wanted == null;
            for (int i = 0; wanted != null && i < wanted.length; i++) {
                idMatches |= wanted[i] == id;
            }
            // Statuses are bit flags. A filter of STATUS_SUCCESSFUL | STATUS_FAILED keeps a row
            // whose status is STATUS_FAILED and drops one still STATUS_RUNNING.
            if (idMatches && (statusFlags == null || (statusFlags & r.getStatus()) != 0)) {
                cursor.addRow(new Object[] {id, r.getUri().toString(), r.getStatus(), r.getTotalSize(), r.getBytesSoFar()});
            }
        }
        return cursor;
    }

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        // The parent stores the request and gives out the id, which is recorded so that query can
        // find the request.
        final long id = super.enqueue(request);
        ids.add(id);
        final ShadowRequest shadow = Shadow.extract(request);
        // Set at once, so a status query made before the fetch ends sees a running download.
        shadow.setStatus(DownloadManager.STATUS_RUNNING);
        final Context context = RuntimeEnvironment.getApplication();
        // The fetch runs off the main thread so the test's main looper stays free; the app hears
        // of the result only through the posts to the main looper below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays FAILED unless the answer is 200 and the whole body is written; any other
                // code or an exception still leads to the completion broadcast, with this status.
                int status = DownloadManager.STATUS_FAILED;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(shadow.getUri().toString()).openConnection();
                    if (c.getResponseCode() == 200) {
                        File file = new File(shadow.getDestination().getPath());
                        // The destination's path is used as a plain file path, and its parent
                        // folders are made first so the fresh test file system can hold the file.
                        file.getParentFile().mkdirs();
                        InputStream in = c.getInputStream();
                        FileOutputStream out = new FileOutputStream(file);
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                        out.close();
                        in.close();
                        // Total and bytes so far are both the written length, so a reader computes
                        // 100 percent progress.
                        shadow.setTotalSize(file.length());
                        shadow.setBytesSoFar(file.length());
                        status = DownloadManager.STATUS_SUCCESSFUL;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int result = status;
                Handler main = new Handler(Looper.getMainLooper());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Observers of the downloads uri learn of the new bytes while the status
                        // is still RUNNING.
                        context.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
                    }
                });
                // the system tells of the end a moment after the last bytes
                main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The final status is set only here, together with the broadcast, one
                        // second after the change notice. A test must advance the main looper's
                        // clock by 1000 ms or more to see either.
                        shadow.setStatus(result);
                        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
                    }
                }, 1000);
            }
        }).start();
        return id;
    }
}
