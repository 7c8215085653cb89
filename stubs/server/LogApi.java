// Stand-in for the app's own backend, which can't be had: the log upload (manage.mobile.example,
// stats.example). LogUploadThread posts the log file as multipart, then LogRequest posts where it
// went; both are kept in Store, and the file is served back at the address the answer gives.
package server;

import java.io.IOException;

public final class LogApi {

    /** getUploadFile.shtm: the multipart POST (query pkey, time; fields origin, time, securecode,
     *  random; the file in field "hello", named "a.txt"). */
    public static final String LOG_FILE = "logFile";
    /** insertLog.shtm: LogRequest's POST (pkey, deviceid, versionname, appkey, content, time). */
    public static final String LOG = "log";

    private LogApi() {
    }

    static void register(Routes routes) {
        routes.add("/analysisApi/upload/getUploadFile.shtm", LogApi::uploadFile);
        routes.add("/analysisApi/log/insertLog.shtm", LogApi::insertLog);
    }

    /**
     * LogUploadThread reads one line of JSON and goes on only when code is "1"; "result" is the
     * address of the stored file (as the framework's upload answers), which the app then logs.
     */
    private static void uploadFile(Exchange ex) throws IOException {
        Store.Upload u = ex.keep(LOG_FILE);
        if (u.files.isEmpty()) {
            ex.json(Json.obj("code", "0", "msg", "no file in the request"));
            return;
        }
        Store.FilePart part = u.files.get(0);
        String path = "/analysisApi/upload/files/" + u.id + "/" + part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        Store.putFile(path, "text/plain; charset=UTF-8", part.bytes());
        ex.json(Json.obj("code", "1", "msg", "success", "result", ex.url(path)));
    }

    /** LogUploadSuccessListener takes any answer as success; code "1" as the framework answers. */
    private static void insertLog(Exchange ex) throws IOException {
        Store.Upload u = ex.keep(LOG);
        ex.json(Json.obj("code", "1", "msg", "success", "id", u.id));
    }
}
