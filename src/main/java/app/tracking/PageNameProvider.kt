package app.tracking

/**
 * Custom page name as the label for `page_view` event.
 *
 * This can be implemented by [Activity].
 */
interface PageNameProvider {

    /**
     * Returning null falls back to the activity title, then the class name.
     */
    fun getPageName(): String?
}
