package io.miralix.academy.ui.content

/**
 * Top-level package constants, each a fixed case-sensitive string.
 */
const val ACADEMY_ARTICLES_TAG = "ARTICLES"
const val ACADEMY_COURSES_TAG = "COURSES"
const val ACADEMY_ARTICLES_SPECIES_PARAM = "Species"
const val ACADEMY_ARTICLES_CATEGORY_PARAM = "Category"
const val ACADEMY_CATEGORIES_ALL_VALUE = "All"
