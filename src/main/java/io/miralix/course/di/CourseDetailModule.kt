/*
 * Registers a Koin module that wires the course detail repository, three use cases and the view
 * model, each built by constructor injection through get().
 */
package io.miralix.course.di

import io.miralix.course.data.CourseDetailsRepository
import io.miralix.course.domain.CourseDetailsRepositoryInterface
import io.miralix.course.ui.CourseDetailsViewModel
import io.miralix.course.ui.FetchCourseDetailsUseCase
import io.miralix.course.ui.FetchLessonDetailUseCase
import io.miralix.course.ui.FinishCourseLessonUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

public val courseDetailModule: Module = module {
    // As a factory, this builds a new repository on each resolution, so each singleton use case
    // keeps the one it received when first created.
    factory<CourseDetailsRepositoryInterface> { CourseDetailsRepository(get()) }
    single<FetchCourseDetailsUseCase> { FetchCourseDetailsUseCase(get()) }
    single<FetchLessonDetailUseCase> { FetchLessonDetailUseCase(get()) }
    single<FinishCourseLessonUseCase> { FinishCourseLessonUseCase(get()) }
    viewModel<CourseDetailsViewModel> { CourseDetailsViewModel(get(), get(), get()) }
}
