/*
 * Room entity mapped to the cache_item table. Every property is a stored column except selected,
 * which exists only in memory.
 */
package app.data.repository.cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "cache_item")
class CacheItem {
    /**
     * An id of 0 lets Room generate the key when the item is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo("title")
    var title: String = ""

    @ColumnInfo("subtitle")
    var subtitle: String = ""

    @ColumnInfo("path")
    var path: String = ""

    @ColumnInfo("type")
    var type: Int = 0

    @ColumnInfo("uri")
    var uri: String = ""

    @ColumnInfo(name = "enabled")
    var enabled: Boolean = false

    @ColumnInfo(name = "count")
    var count: Int = 0

    /**
     * Ignored by Room, so items read through the DAO always start unselected.
     */
    @Ignore
    var selected: Boolean = false

    /**
     * Nullable, but it defaults to 0 rather than null.
     */
    @ColumnInfo(name = "created_at")
    var createdAt: Long? = 0

    @ColumnInfo(name = "updated_at")
    var updatedAt: Long? = 0
}
