// Stand-in for the Shopify Storefront SDK (its server can't be reached): an input argument given a value.
package com.shopify.graphql.support;

public class Input<T> {
    private final T value;

    private Input(T value) {
        this.value = value;
    }

    public static <T> Input<T> value(T value) {
        return new Input<>(value);
    }

    public T getValue() {
        return value;
    }
}
