/*
 * Marks a loading state among home entities and carries no data.
 */
package io.miralix.home.domain

import io.miralix.home.ui.HomeEntity

/**
 * As a plain class, each instance equals only itself.
 */
class HomeLoading : HomeEntity()
