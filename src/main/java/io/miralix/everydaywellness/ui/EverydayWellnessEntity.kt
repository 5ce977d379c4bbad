/*
 * Open base type with no members; the adapter tells rows apart by their subclass.
 */
package io.miralix.everydaywellness.ui

open class EverydayWellnessEntity
