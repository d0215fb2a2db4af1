/*
 * Fills the dialog_common layout in onCreate with the three strings given at construction; they
 * are private vals, so the texts cannot change once the dialog is shown.
 */
package app.framework.base.dialog

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.BaseDialog
import com.torbedor.waterhelper.R

/**
 * A message with a negative and a positive button. Both buttons close the dialog; the positive one
 * runs onPositiveClick first.
 */
class CommonDialog(
    context: Context,
    private val message: String,
    private val positiveText: String,
    private val negativeText: String
) : BaseDialog(context) {

    /**
     * Read when the positive button is clicked, so it may be set any time before that; left null,
     * the button only closes the dialog.
     */
    @JvmField
    var onPositiveClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common)
        findViewById<TextView>(R.id.common_dialog_message).text = message
        val positiveButton = findViewById<Button>(R.id.common_dialog_positive)
        positiveButton.text = positiveText
        positiveButton.setOnClickListener {
            onPositiveClick?.invoke()
            dismiss()
        }
        val negativeButton = findViewById<Button>(R.id.common_dialog_negative)
        negativeButton.text = negativeText
        negativeButton.setOnClickListener { dismiss() }
        // A BitmapDrawable without a bitmap draws nothing, so only the layout's own background
        // shows.
        window?.setBackgroundDrawable(BitmapDrawable())
    }
}
