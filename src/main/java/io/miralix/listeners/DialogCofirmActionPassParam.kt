package io.miralix.listeners

/**
 * Interface to pass the content between the fragments
 *
 * */
interface DialogCofirmActionPassParam {
    /**
     * The category arrives as a plain String, unchecked by this interface.
     */
    fun onCategoryClicked(param: String)
}
