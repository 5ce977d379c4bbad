/*
 * Base for fragments that report which bottom navigation position they belong to.
 */
package io.miralix.fragment

import androidx.fragment.app.Fragment

abstract class FuzzyNavigationFragment : Fragment() {

  abstract fun getCorrespondingBottomNavigationPosition(): Int
}
