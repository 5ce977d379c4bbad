// Stand-in for the Iterable SDK's IterableActionContext (com.iterable:iterableapi, needs Iterable's service): where a URL came from.
package com.iterable.iterableapi;

public final class IterableActionContext {
    private IterableActionContext() {
    }
}
