/*
 * View type codes shared by the adapter's type lookup and inflation.
 */
@file:JvmName("LessonItemAdapterKt")

package io.miralix.course.ui

const val VIEW_LESSON_ITEM = 1

const val VIEW_LESSON_LOADING_ITEM = 2
