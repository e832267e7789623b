package com.yk.camera.puff.app

import android.app.Application
import android.content.Context
import app.di.module.core.viewmodel.ViewModelsModule
import app.di.module.core.viewmodel.modules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class PFMyApplication : Application() {

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        // A test run builds a new application per test: the previous Koin context goes first.
        stopKoin()
        startKoin {
            androidContext(this@PFMyApplication)
            modules(modules + module(moduleDeclaration = ViewModelsModule))
        }
    }
}
