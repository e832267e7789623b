/*
 * Room data-access interface for the cache_item table. It can look up a row by id, list all rows
 * newest first by created_at, and insert, replace, update or delete CacheItem rows.
 */
package app.data.repository.cache

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface CacheDao {

    @Query("select * from cache_item WHERE id = :id")
    suspend fun findItemById(id: Int): CacheItem?

    @Query("SELECT * FROM cache_item ORDER BY created_at DESC")
    suspend fun getAllItems(): List<CacheItem>

    /**
     * Uses Room's default abort strategy, so saving an item whose id already exists fails.
     */
    @Insert
    suspend fun saveItem(item: CacheItem)

    /**
     * A conflicting id overwrites the existing row, and the returned Long is the row id.
     */
    @Insert(onConflict = androidx.room.OnConflictStrategy.REPLACE)
    suspend fun insertItem(item: CacheItem):Long

    @Update
    suspend fun updateItem(item: CacheItem)

    @Delete
    suspend fun deleteItem(item: CacheItem)
}
