/*
 * Carries one non-null String, data; nothing here checks its format.
 */
package io.miralix.event

class ReplaceMedia(val data:String)
