/*
 * Field-less HomeEntity recognised only by its type, not its contents.
 */
package io.miralix.consultsummary.domain

import io.miralix.home.ui.HomeEntity

class ConsultLatestLoading() : HomeEntity()
