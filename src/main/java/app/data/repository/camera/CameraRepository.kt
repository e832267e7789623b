/*
 * Repository that joins one remote call with local CacheItem storage. The network method passes
 * the URL and form body unchanged to the DataSource. Each cache method forwards to the matching
 * CacheDao call on the shared AppDatabase.
 */
package app.data.repository.camera

import app.data.repository.cache.CacheItem
import com.yk.camera.puff.bean.PFCommonResultData
import com.yk.camera.puff.bean.RedWineResponse
import com.yk.camera.puff.dao.AppDatabase
import com.yk.camera.puff.model.repository.datasource.DataSource

class CameraRepository(
    private val cameraRepositor: DataSource
) {

    /**
     * Fetched on the first cache call and reused afterwards.
     */
    val database:AppDatabase by lazy {
        AppDatabase.getInstance()
    }

    suspend fun fetchRedWine(url:String,body:HashMap<String,String>): PFCommonResultData<RedWineResponse> {
        return cameraRepositor.redWine(url,body)
    }

    /**
     * Returns null when no row has that id.
     */
    suspend fun getItem(id:Int) = database.cacheDao().findItemById(id)

    suspend fun getAllItems() = database.cacheDao().getAllItems()
    suspend fun saveItem(item: CacheItem) = database.cacheDao().saveItem(item)
    suspend fun insertItem(item: CacheItem) = database.cacheDao().insertItem(item)
    suspend fun updateItem(item: CacheItem) = database.cacheDao().updateItem(item)
    suspend fun deleteItem(item: CacheItem) = database.cacheDao().deleteItem(item)
}
