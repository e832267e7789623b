/*
 * Drives PFCameraViewModel through inserting, looking up, listing, renaming and deleting one
 * record, in that order, since each step needs the id or object the one before produced. Results
 * arrive asynchronously, so each check waits in await, and renames and deletes are also checked
 * straight in the repository.
 */
package com.yk.camera.puff.vm

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.data.repository.cache.CacheItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Records of documents through PFCameraViewModel as Koin builds it, stored by Room. */
@RunWith(RobolectricTestRunner::class)
class PFCameraViewModelRecordsTest {
    /**
     * GlobalContext.get() throws unless Koin was started before this test class is built.
     */
    private val vm: PFCameraViewModel = GlobalContext.get().koin.get()

    /**
     * Idles the main looper every 10 ms, for up to 10 seconds, so posted values land. It returns
     * the first non-null value, even one set by an earlier step, and after the timeout the !!
     * fails the test.
     */
    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10000
        while (value() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return value()!!
    }

    /**
     * item("older", t) gets the path ["/sdcard/older.jpg"], a JSON array with one file.
     */
    private fun item(title: String, createdAt: Long) = CacheItem().apply {
        this.title = title
        this.createdAt = createdAt
        path = "[\"/sdcard/$title.jpg\"]"
    }

    @Test
    fun insertQueryUpdateAndDeleteARecord() {
        // Later than any record another test left in the shared database.
        val later = System.currentTimeMillis() + 1_000_000
        // With save_id_insert the new row id comes back in fileSize; other tags come back in
        // filePath.
        vm.insertFile(item("older", later), "save_id_insert")
        val id = await { vm.fileSize.value }.toInt()
        assertTrue(id > 0)
        vm.insertFile(item("newer", later + 1), "complate_insert_other")
        assertEquals("complate_insert_other", await { vm.filePath.value })

        vm.queryFile(id)
        val stored = await { vm.photoBean.value }
        assertEquals("older", stored.title)
        vm.queryFileList()
        // The list is newest first, so the createdAt one higher puts "newer" ahead, and take(2)
        // cuts off the older rows after them.
        assertEquals(listOf("newer", "older"), await { vm.photoList.value }.map { it.title }.take(2))

        stored.title = "renamed"
        vm.saveCache(stored, "complate_update_name")
        assertEquals("complate_update_name", await { vm.filePath.value })
        val repository = vm.getCameraRepository()
        assertEquals("renamed", runBlocking { repository.getItem(id)!!.title })

        vm.deleteFile(stored, "delete_all")
        assertEquals("delete_all", await { vm.filePath.value })
        assertNull(runBlocking { repository.getAllItems() }.find { it.id == id })
    }

    /** An observer added before the lookup, or right after a save started inside a running coroutine, gets the answer. */
    @Test
    fun observersGetTheLookupAndTheSaveWhateverTheOrder() {
        vm.insertFile(item("kept", 1L), "save_id_insert")
        val id = await { vm.fileSize.value }.toInt()
        var found: CacheItem? = null
        vm.photoBean.observeForever { found = it }
        vm.queryFile(id)
        assertEquals("kept", await { found }.title)

        var saved: String? = null
        vm.viewModelScope.launch {
            vm.saveCache(found!!, "complate_update_name")
            // LiveData hands its current value to an observer added later, so registering after
            // saveCache still gets the tag.
            vm.filePath.observeForever { saved = it }
        }
        assertEquals("complate_update_name", await { saved })
    }
}
