package io.miralix.home.ui

/**
 * Each view type must be distinct. The numbers need not be consecutive or in order.
 */
private const val VIEW_TYPE_EVERYDAY_WELLNESS_CATEGORY = 1
private const val VIEW_TYPE_PET_ACTIONS = 2

private const val VIEW_TYPE_HEADER_TITLE = 3
private const val VIEW_TYPE_PET_ARTICLES = 4
private const val VIEW_TYPE_CONSULT_SUMMARY = 5
private const val VIEW_TYPE_PET_COURSES_LIST = 6

private const val VIEW_TYPE_HEADER_SECTION = 7
private const val VIEW_TYPE_PROMO_CARD = 8
private const val VIEW_TYPE_WELLNESS_PLAN = 15
private const val VIEW_TYPE_CARE_TRACKERS = 16

private const val VIEW_TYPE_DASH_EXPERIMENTS = 10
private const val VIEW_TYPE_LOADING = 11

private const val VIEW_TYPE_PET_SINGLE_COURSE = 12

private const val VIEW_TYPE_RECOMMENDATIONS = 13
