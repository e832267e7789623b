/*
 * Keeps the user's agreement flag as a boolean in the app_config preferences file.
 */
package app.data.repository.prefs

import com.yk.camera.puff.util.SPUtils

object AgreementPrefs {
    private const val KEY = "agreement_status"


    // Intentionally does nothing.
    fun onAgreementChanged(agreed: Boolean) {

    }

    /**
     * Reads false until a value has been stored.
     */
    var isAgreed: Boolean
        get() = SPUtils.getInstance("app_config").getBoolean(KEY, false)
        set(value) {
            SPUtils.getInstance("app_config").put(KEY, value)
        }
}
