// Stand-in for FileLoader (com.krishna:fileloader, not on Maven Central): downloads a URL with OkHttp into the app's files directory.
package com.krishna.fileloader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.krishna.fileloader.listener.FileRequestListener;
import com.krishna.fileloader.pojo.FileResponse;
import com.krishna.fileloader.request.FileLoadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A file already in the directory is used as it is unless the load is forced; otherwise it is
 * downloaded. The listener is called on the main thread.
 */
public final class FileLoader {
    /** The app's internal files directory (Context.getFilesDir()). */
    public static final int DIR_INTERNAL = 1;

    private static final OkHttpClient httpClient = new OkHttpClient();
    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "file-loader");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private String uri;
    private boolean forceLoadFromNetwork;
    private String directoryName = "";
    private int directoryType = DIR_INTERNAL;

    private FileLoader(Context context) {
        this.context = context;
    }

    public static FileLoader with(Context context) {
        return new FileLoader(context);
    }

    public FileLoader load(String uri, boolean forceLoadFromNetwork) {
        this.uri = uri;
        this.forceLoadFromNetwork = forceLoadFromNetwork;
        return this;
    }

    public FileLoader fromDirectory(String directoryName, int directoryType) {
        this.directoryName = directoryName;
        this.directoryType = directoryType;
        return this;
    }

    public void asFile(FileRequestListener<File> listener) {
        FileLoadRequest request = new FileLoadRequest(uri);
        executor.execute(() -> {
            try {
                File file = fetch();
                post(() -> listener.onLoad(request, new FileResponse<>(file)));
            } catch (Exception e) {
                post(() -> listener.onError(request, e));
            }
        });
    }

    private File fetch() throws IOException {
        // Only DIR_INTERNAL works in this stub, and any other type fails with an IOException,
        // whereas the library also saves files to cache and external storage directories.
        if (directoryType != DIR_INTERNAL) {
            throw new IOException("Unsupported directory type " + directoryType);
        }
        File directory = new File(context.getFilesDir(), directoryName);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        String name = Uri.parse(uri).getLastPathSegment();
        File target = new File(directory, name == null || name.isEmpty() ? Integer.toHexString(uri.hashCode()) : name);
        if (target.isFile() && !forceLoadFromNetwork) {
            return target;
        }
        Request request = new Request.Builder().url(uri).build();
        try (Response response = httpClient.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + uri);
            }
            File partial = new File(directory, target.getName() + ".part");
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            }
            if (!partial.renameTo(target)) {
                partial.delete();
                throw new IOException("Cannot write " + target);
            }
        }
        return target;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
