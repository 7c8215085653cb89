/*
 * Downloads data over HTTP with retries and logs each step under one shared tag. downloadBytes
 * opens an HttpURLConnection for each attempt and accepts only a 200 response whose body is at
 * least the declared length; fetchBytes runs it in up to four outer rounds. sendRequest builds a
 * RequestConfig for HttpClient2 and repeats the request at a fixed pause until it sees status 200.
 * Header names, header values and log texts all come from the strings table, which the static
 * initializer fills once through decode before any method can run.
 */
package cn.jpush.android.net;

import android.os.Build;

import app.net.http.HttpClient2;
import app.net.http.HttpResponse2;
import app.net.http.RequestConfig;

import cn.jpush.android.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class HttpUtils
{

    // Retries with a growing pause; gives null unless a complete 200 body was read
    private static byte[] downloadBytes(String url, int retries, long interval)
    {
        // Out-of-range arguments fall back to defaults: retries of 0 or 11 become 1, which gives
        // two attempts in all, and an interval of 100 ms becomes 2000 ms.
        int maxRetries = retries > 0 && retries <= 10 ? retries : 1;
        long delay = interval >= 200L && interval <= 60000L ? interval : 2000L;
        Logger.debug(strings[4], (new StringBuilder()).append(strings[13]).append(url).toString());
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        int attempt = 0;
        while(true)
        {
            boolean received = false;
            int responseCode = 0;
            int contentLength = 0;
            byte data[] = null;
            try
            {
                // Each attempt opens a fresh connection, and the finally block disconnects it
                // whatever the outcome.
                connection = (HttpURLConnection)new URL(url).openConnection();
                connection.setRequestProperty(strings[3], strings[2]);
                connection.addRequestProperty(strings[5], strings[16]);
                // Below API level 8 a system property is set before connecting; it is
                // process-wide, so it also applies to every other connection in the process.
                if(Integer.parseInt(Build.VERSION.SDK) < 8)
                    System.setProperty(strings[14], strings[17]);
                responseCode = connection.getResponseCode();
                Logger.info(strings[4], (new StringBuilder()).append(strings[8]).append(responseCode).toString());
                if(responseCode == 200)
                {
                    contentLength = connection.getContentLength();
                    inputStream = connection.getInputStream();
                    if(inputStream != null)
                        data = HttpClient2.readAll(inputStream);
                    // Only a 200 response marks the attempt as received; any other status or an
                    // exception falls through to the retry step.
                    received = true;
                }
            }
            catch(SSLPeerUnverifiedException sslPeerUnverifiedException)
            {
                Logger.error(strings[4], strings[6]);
            }
            catch(Exception exception)
            {
                Logger.logThrowable(strings[4], strings[1], exception);
            }
            finally
            {
                if(inputStream != null)
                    try
                    {
                        inputStream.close();
                    }
                    catch(IOException ioException) { }
                if(connection != null)
                    connection.disconnect();
            }
            if(received)
            {
                if(200 == responseCode)
                {
                    try
                    {
                        // getContentLength gives -1 when the length is unknown, and -1 passes the
                        // size check below, while a declared length of 0 counts as failure. For
                        // example, 1024 declared and 1000 read gives null. If no stream was
                        // obtained, data is null and the catch returns null.
                        if(contentLength != 0)
                        {
                            if(data.length < contentLength)
                            {
                                Logger.debug(strings[4], strings[10]);
                                return null;
                            }
                            return data;
                        }
                        Logger.debug(strings[4], strings[11]);
                        return null;
                    }
                    catch(Exception exception)
                    {
                        Logger.logThrowable(strings[4], strings[12], exception);
                        return null;
                    }
                }
                if(400 == responseCode)
                {
                    Logger.debug(strings[4], (new StringBuilder()).append(strings[0]).append(url).toString());
                    return null;
                }
                if(404 == responseCode)
                {
                    Logger.debug(strings[4], (new StringBuilder()).append(strings[9]).append(url).toString());
                    return null;
                }
                Logger.debug(strings[4], (new StringBuilder()).append(strings[7]).append(responseCode).append(strings[15]).append(url).toString());
                return null;
            }
            // With maxRetries of 3 there are at most four attempts.
            if(attempt >= maxRetries)
                return null;
            attempt++;
            try
            {
                // The pause grows linearly: with a delay of 2000 the waits are 2000, 4000 and 6000
                // ms. An interrupt only cuts the pause short, and the loop carries on.
                Thread.sleep(attempt * delay);
            }
            catch(InterruptedException interruptedException)
            {
            }
        }
    }

    public static HttpResponse2 sendRequest(String url, int retries, long interval)
    {
        HttpResponse2 response = null;
        Logger.debug(strings[4], (new StringBuilder()).append(strings[18]).append(url).toString());
        // This uses the same clamp as downloadBytes, but here the pause stays fixed between
        // attempts.
        if(interval < 200L || interval > 60000L)
            interval = 2000L;
        int attempt = 0;
        while(true)
        {
            try
            {
                RequestConfig requestConfig = new RequestConfig(url);
                requestConfig.addHeader(strings[5], strings[16]);
                requestConfig.addHeader(strings[3], strings[2]);
                if(Integer.parseInt(Build.VERSION.SDK) < 8)
                    System.setProperty(strings[14], strings[17]);
                response = HttpClient2.execute(null, requestConfig);
                int statusCode = response.getStatusCode();
                Logger.info(strings[4], (new StringBuilder()).append(strings[8]).append(statusCode).toString());
                if(statusCode == 200)
                    return response;
            }
            catch(Exception exception)
            {
                Logger.logThrowable(strings[4], strings[1], exception);
            }
            catch(AssertionError assertionError)
            {
                Logger.warn(strings[4], (new StringBuilder()).append(strings[19]).append(assertionError.toString()).toString());
            }
            // There are at most six attempts. The last response is returned even when its status
            // is not 200, and it stays null if every attempt threw.
            if(attempt >= 5)
                return response;
            attempt++;
            try
            {
                Thread.sleep(interval);
            }
            catch(InterruptedException interruptedException)
            {
            }
        }
    }

    public static byte[] fetchBytes(String url, int retries, long interval, int attemptCount)
    {
        byte data[] = null;
        // Each round is a full downloadBytes call with five retries and a 5000 ms base pause. Its
        // pauses sum to 5000×(1+2+3+4+5) = 75 s, so four failing rounds spend about 300 s asleep.
        for(int k = 0; k < 4; k++)
        {
            data = downloadBytes(url, 5, 5000L);
            if(data != null)
                break;
        }
        return data;
    }

    /**
     * Entries are looked up by position; entry 4 is the tag passed to every Logger call.
     */
    private static final String strings[];

    static
    {
        String decoded[] = new String[20];
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        // Each entry goes through decode in order, so the table is complete before any static
        // method can use it.
        for(int k = 0; k < encoded.length; k++)
            decoded[k] = decode(encoded[k]);
        strings = decoded;
    }

    // XOR with a repeating five-value key; the first character is always processed
    private static String decode(String s)
    {
        char chars[] = s.toCharArray();
        int length = chars.length;
        int index = 0;
        do
        {
            // The key position cycles through 0 to 4; for example, character 7 uses key position
            // 2.
            int keyIndex = index % 5;
            chars[index] = (char)(chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 118 : 47 : 7 : 79 : 77));
            index++;
        } while(index < length);
        // intern returns the single shared instance for equal text.
        return (new String(chars)).intern();
    }
}
