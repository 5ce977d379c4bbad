/*
 * Carries one Int position; nothing here checks its range, so negatives are accepted.
 */
package io.miralix.event

class RemoveGalleryItem(val position: Int)
