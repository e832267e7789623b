// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), which no registry here
// serves: requestEach reports each permission as the platform's permission check answers;
// requestEachCombined gives one answer for them all (granted when each one is).
package com.tbruyelle.rxpermissions2

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import io.reactivex.Observable

class RxPermissions private constructor(private val activity: () -> Activity) {

    constructor(activity: Activity) : this({ activity })

    constructor(fragment: Fragment) : this({ fragment.requireActivity() })

    /**
     * The library asks the user through the system dialog for permissions not yet granted; this
     * stub never asks, only reporting the current state.
     */
    fun requestEach(vararg permissions: String): Observable<Permission> =
        Observable.fromIterable(permissions.map { name ->
            val host = activity()
            Permission(
                name,
                ContextCompat.checkSelfPermission(host, name) == PackageManager.PERMISSION_GRANTED,
                ActivityCompat.shouldShowRequestPermissionRationale(host, name)
            )
        })

    fun requestEachCombined(vararg permissions: String): Observable<Permission> =
        requestEach(*permissions).toList().map { list ->
            Permission(list.joinToString { it.name }, list.all { it.granted }, list.any { it.shouldShowRequestPermissionRationale })
        }.toObservable()
}

class Permission(
    @JvmField val name: String,
    @JvmField val granted: Boolean,
    @JvmField val shouldShowRequestPermissionRationale: Boolean
)
