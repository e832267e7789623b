package app.di.module.core.viewmodel

import android.view.View

/** Runs [block] on each click of this view (used by PFPuzzleDialog). */
fun <T : View> T.onClick(block: (T) -> Unit) {
    setOnClickListener { block(this) }
}
