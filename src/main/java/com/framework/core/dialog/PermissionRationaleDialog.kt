package com.framework.core.dialog

/**
 * The permission prompt of the settings screens is the common message dialog.
 */
typealias PermissionRationaleDialog = app.framework.base.dialog.CommonDialog
