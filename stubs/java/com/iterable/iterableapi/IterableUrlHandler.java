// Stand-in for the Iterable SDK's IterableUrlHandler (com.iterable:iterableapi, needs Iterable's service).
package com.iterable.iterableapi;

import android.net.Uri;

public interface IterableUrlHandler {
    /** True when the app handled the URL itself. */
    boolean handleIterableURL(Uri uri, IterableActionContext actionContext);
}
