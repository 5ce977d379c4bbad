// Stand-in for FileLoader's FileResponse (com.krishna:fileloader, not on Maven Central).
package com.krishna.fileloader.pojo;

import java.io.File;

public final class FileResponse<T> {
    private final File downloadedFile;

    public FileResponse(File downloadedFile) {
        this.downloadedFile = downloadedFile;
    }

    public File getDownloadedFile() {
        return downloadedFile;
    }
}
