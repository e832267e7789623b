/*
 * Base fragment that inflates the layout from setLayoutResId and delays initFView, then initFData,
 * until the first onResume in which the fragment is not hidden.
 */
package com.yk.camera.puff.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class PFBaseFragment : Fragment() {
    var isLoaded = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(setLayoutResId(), container, false)
    }

    open fun onFragmentFirstVisible() {
        initFView()
        initFData()
    }

    override fun onResume() {
        super.onResume()
        // isLoaded stops setup from running again on later resumes; onDestroyView resets it, so a
        // recreated view is initialised again.
        if (!isLoaded && !isHidden) {
            onFragmentFirstVisible()
            isLoaded = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
    }

    abstract fun setLayoutResId(): Int
    abstract fun initFView()
    abstract fun initFData()
}
