/*
 * A subtype of EverydayWellnessEntity that holds no data of its own.
 */
package io.miralix.everydaywellness.ui

public class EverydayWellnessLoading(
) : EverydayWellnessEntity()
