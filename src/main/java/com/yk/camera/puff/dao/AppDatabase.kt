package com.yk.camera.puff.dao

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.data.repository.cache.CacheDao
import app.data.repository.cache.CacheItem
import com.yk.camera.puff.app.PFMyApplication

/** The app's saved documents (one table, cache_item), opened on first use. */
@Database(entities = [CacheItem::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun cacheDao(): CacheDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        @JvmStatic
        fun getInstance(): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(PFMyApplication.getContext(), AppDatabase::class.java, "puff.db")
                .build().also { instance = it }
        }
    }
}
