/*
 * Background task that takes a stream URL, checks it against Android's web-URL pattern and
 * requests it over HTTP to read its Content-Type header. If the type is one of the accepted audio
 * types, it stores a Station in the application's database, named from the URL. The task toasts
 * when it starts and again with the result message. Only a weak reference to the application
 * context is kept; if it has been collected, the task returns null and shows no result toast. Only
 * the first argument passed to execute is used.
 */
package com.zenvotor.slovenija.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pelratra.common.database.model.Station;
import com.pelratra.common.views.BaseApplication;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StationFetcher extends AsyncTask<String, Integer, String> {

    /**
     * The PLS and M3U lists are only used as replacement types for octet-stream downloads;
     * isAudioFile accepts neither.
     */
    String[] CONTENT_TYPES_PLS = {"audio/x-scpls", "application/pls+xml"};
    String[] CONTENT_TYPES_M3U = {"audio/mpegurl", "application/x-mpegurl", "application/x-mpegURL", "audio/x-mpegurl", "application/x-mpegurl"};
    String[] CONTENT_TYPES_HLS = {"application/vnd.apple.mpegurl", "application/vnd.apple.mpegurl.audio"};
    String[] CONTENT_TYPES_MPEG = {"audio/mpeg"};
    String[] CONTENT_TYPES_OGG = {"audio/ogg", "application/ogg", "audio/opus"};
    String[] CONTENT_TYPES_AAC = {"audio/aac", "audio/aacp"};
    private final String LOG_TAG = "StationFetcher";
    private final String FILE_EXTENSION_M3U = ".m3u";
    private final String FILE_EXTENSION_PLS = ".pls";
    private final Pattern CONTENT_TYPE_PATTERN;
    /**
     * The application context is held weakly, so the task does not keep it from being collected.
     */
    private final WeakReference<Context> mWeakReferenceContext;

    public StationFetcher(@NonNull Context context) {
        // Example: "audio/mpeg; charset=utf-8" gives group 1 "audio/mpeg" and group 3 "utf-8".
        // "text/html; foo=bar" does not match, and no type is returned.
        this.CONTENT_TYPE_PATTERN = Pattern.compile("([^;]*)(; ?charset=([^;]+))?");
        mWeakReferenceContext = new WeakReference<>(context.getApplicationContext());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mWeakReferenceContext.get() != null) {
            Toast.makeText(mWeakReferenceContext.get(), "Download started.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        String url = urls[0];
        // This message is returned when the URL is well formed but its type is not accepted, or
        // when building the URL throws.
        String outputMessage = "Invalid Station url ";
        if (url != null && isProperWebUrl(url)) {
            try {
                ContentType contentType = getContentType(new URL(url));
                if (isAudioFile(contentType)) {
                    // The name is the last path segment up to its first dot: ".../live.mp3" gives
                    // "live" and "a.b.mp3" gives "a"; a URL without a path gives its host. It
                    // fills both name fields.
                    final String stationName = Uri.parse(url).getLastPathSegment();
                    String name;
                    if (stationName == null) {
                        name = Uri.parse(url).getHost();
                    } else if (stationName.contains(".")) {
                        name = stationName.substring(0, stationName.indexOf("."));
                    } else {
                        name = stationName;
                    }
                    final Station station = new Station(name, name, url);
                    final Context context = mWeakReferenceContext.get();
                    if (context != null) {
                        ((BaseApplication) context.getApplicationContext()).getDatabase().stationDao().insert(station);
                        outputMessage = "Station was successfully fetched";
                    } else {
                        // A null result makes onPostExecute skip the toast.
                        return null;
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            outputMessage = "Invalid Station url";
        }
        return outputMessage;
    }

    @Override
    protected void onPostExecute(String message) {
        // The context is checked again because it may have been collected while the task ran.
        if (message != null && mWeakReferenceContext.get() != null) {
            Toast.makeText(mWeakReferenceContext.get(), message, Toast.LENGTH_LONG).show();
        }
    }

    private boolean isAudioFile(ContentType contentType) {
        if (contentType == null || contentType.type == null) {
            return false;
        }
        // Matching is exact against the lowercased type, so "audio/mpeg" passes but "audio/mpeg3"
        // does not.
        String[][] contentTypeArrays = {CONTENT_TYPES_MPEG, CONTENT_TYPES_OGG, CONTENT_TYPES_AAC, CONTENT_TYPES_HLS};
        for (String[] typeArray : contentTypeArrays) {
            if (Arrays.asList(typeArray).contains(contentType.type)) {
                return true;
            }
        }
        return false;
    }

    public boolean isProperWebUrl(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Returns null when the connection fails, the header is missing or the header does not match
     * the pattern. The charset stays null when none is given.
     */
    private StationFetcher.ContentType getContentType(final URL fileLocation) {
        String result;
        StationFetcher.ContentType output = null;
        HttpURLConnection connection = null;
        try {
            connection = createConnection(fileLocation);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            result = connection.getContentType();

            if (result != null) {
                Log.i(LOG_TAG, "Determining content type. Result: " + result);

                // Locale.ENGLISH keeps lowercasing independent of the device locale.
                Matcher matcher = this.CONTENT_TYPE_PATTERN.matcher(result.trim().toLowerCase(Locale.ENGLISH));
                if (matcher.matches()) {
                    output = new StationFetcher.ContentType();

                    String type = matcher.group(1);
                    String charset = matcher.group(3);

                    if (type != null) {
                        output.type = type.trim();
                    }

                    if (charset != null) {
                        output.charset = charset.trim();
                    }

                    if (output.type.contains("application/octet-stream")) {
                        Log.w(LOG_TAG, "Special case \"application/octet-stream\": use file name to set correct content type.");
                        String rawContentDisposition = connection.getHeaderField("Content-Disposition");

                        if (rawContentDisposition != null) {
                            // Takes the text between the first and second '='. Example:
                            // "attachment; filename=radio.pls" gives "radio.pls", so the type
                            // becomes "audio/x-scpls".
                            String fileName = rawContentDisposition.split("=")[1];

                            if (fileName.endsWith(this.FILE_EXTENSION_PLS)) {
                                output.type = CONTENT_TYPES_PLS[0];
                                Log.i(LOG_TAG, "Found .pls playlist file: " + fileName);
                            } else if (fileName.endsWith(this.FILE_EXTENSION_M3U)) {
                                output.type = CONTENT_TYPES_M3U[0];
                                Log.i(LOG_TAG, "Found .m3u playlist file: " + fileName);
                            } else {
                                Log.i(LOG_TAG, "File name does not seem to be a playlist: " + fileName);
                            }
                        } else {
                            Log.i(LOG_TAG, "Unable to get file name from \"Content-Disposition\" header field.");
                        }
                    }
                }
            } else {
                Log.w(LOG_TAG, "Unable to determine content type. Type is null.");
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Unable to determine content type. HTTP connection failed");
            e.printStackTrace();
        } finally {
            // The connection is closed in finally, so it is released on both success and failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return output;
    }

    /**
     * getResponseCode sends the request. A 301, 302 or 303 reply opens a new connection to the
     * Location header, which is followed once and not checked again. On IOException it logs and
     * returns whatever connection had already been assigned.
     */
    private HttpURLConnection createConnection(URL url) {
        HttpURLConnection connection = null;

        try {
            Log.i(LOG_TAG, "Opening http connection.");
            connection = (HttpURLConnection) url.openConnection();
            int responseCode = connection.getResponseCode();

            boolean redirect = false;

            if (responseCode != HttpURLConnection.HTTP_OK) {
                if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                    redirect = true;
                }
            }

            if (redirect) {
                Log.i(LOG_TAG, "Following a redirect.");
                String redirectUrl = connection.getHeaderField("Location");
                HttpURLConnection firstConnection = connection;
                connection = (HttpURLConnection) new URL(redirectUrl).openConnection();
                // The first connection is closed only after the new one is opened.
                firstConnection.disconnect();
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "Unable to open http connection.");
            e.printStackTrace();
        }
        return connection;
    }

    /**
     * Holds the parsed media type and charset. Either field stays null when absent.
     */
    class ContentType {

        String charset;

        String type;
    }

}
