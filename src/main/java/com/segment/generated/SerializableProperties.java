package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * Base type that makes the generated event classes expose their properties,
 * without making that contract part of the public API.
 */
abstract class SerializableProperties {
    /**
     * Only implemented by generated subtypes
     */
    protected abstract Properties toProperties();
}
