package app.remind

import core.framework.app.AppHolder

/**
 * Told by the strategy when a reminder went out; it tells observers of RemindManager.uriRemind.
 */
open class RemindCallback {
    open fun onRemind() {
        // Passing null as the observer leaves no observer out of the change notice.
        AppHolder.context.contentResolver.notifyChange(RemindManager.uriRemind, null)
    }
}
