/*
 * Lesson content kinds, used as DomainLessonDetail's contentType: video or text.
 */
package io.miralix.course.domain

enum class DomainLessonContentType {
    VIDEO,
    TEXT
}
