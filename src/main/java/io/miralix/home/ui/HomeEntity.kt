/*
 * Open base class for row items; HomeAdapter's homeData holds only HomeEntity instances and sorts
 * them into rows by subclass.
 */
package io.miralix.home.ui

open class HomeEntity
