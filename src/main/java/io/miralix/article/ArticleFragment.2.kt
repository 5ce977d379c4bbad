package io.miralix.article

/**
 * Event name and its single parameter key for an article share.
 */
const val SEGMENT_ARTICLE_SHARE = "Academy Article Share"
const val SEGMENT_ARTICLE_SHARE_PARAM = "name"
