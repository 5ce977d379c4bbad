// Stand-in for the Iterable SDK's IterableConfig (com.iterable:iterableapi, needs Iterable's service).
package com.iterable.iterableapi;

/**
 * Only the URL handler is kept; Iterable's real config also has push settings.
 */
public final class IterableConfig {
    public final IterableUrlHandler urlHandler;

    private IterableConfig(Builder builder) {
        this.urlHandler = builder.urlHandler;
    }

    public static final class Builder {
        private IterableUrlHandler urlHandler;

        public Builder setUrlHandler(IterableUrlHandler urlHandler) {
            this.urlHandler = urlHandler;
            return this;
        }

        public IterableConfig build() {
            return new IterableConfig(this);
        }
    }
}
