/*
 * AcademyEntity with no fields or state, so it carries only its type.
 */
package io.miralix.academy.domain

import io.miralix.academy.ui.AcademyEntity

class FeaturedContentLoading() : AcademyEntity()
