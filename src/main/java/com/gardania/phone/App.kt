package com.gardania.phone

import android.app.Application

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        /**
         * Set in onCreate, before any activity starts.
         */
        lateinit var app: App
    }
}
