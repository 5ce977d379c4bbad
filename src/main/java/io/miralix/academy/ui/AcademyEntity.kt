/*
 * Declares an empty open base type that other classes can extend.
 */
package io.miralix.academy.ui

open class AcademyEntity
