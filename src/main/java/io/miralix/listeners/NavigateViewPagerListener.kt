package io.miralix.listeners

/**
 * This interface is used to navigate the viewpager to a given index
 * */
interface NavigateViewPagerListener {
    /**
     * The interface does no range check on the index.
     */
    fun navigateToIndex(index: Int)
}
