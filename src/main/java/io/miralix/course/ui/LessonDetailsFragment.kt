package io.miralix.course.ui

private const val LESSON_IS_FINISHED = "isFinished"
/**
 * This is public because CourseDetailActivity reads the lesson id from its intent extras under
 * this key.
 */
const val LESSON_ID = "lesson_id"
private const val YOUTUBE_PLAYER_FRAGMENT_TAG = "youtubePlayerFX"
