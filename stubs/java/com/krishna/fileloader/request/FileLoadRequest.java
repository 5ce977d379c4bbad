// Stand-in for FileLoader's FileLoadRequest (com.krishna:fileloader, not on Maven Central).
package com.krishna.fileloader.request;

public final class FileLoadRequest {
    private final String uri;

    public FileLoadRequest(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
