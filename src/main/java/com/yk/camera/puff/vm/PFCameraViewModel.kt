/*
 * Keeps the camera screen's state in LiveData and starts repository work on coroutines. Wine-label
 * recognition posts its result to redWineResult. Record queries, inserts, updates and deletes go
 * through private CameraRepository extensions to package-level functions, and the list query and
 * the insert pass this view model along. Save, update and delete first replace filePath, and saves
 * also replace fileSize, with fresh instances, so screens must read those properties again after
 * calling.
 */
package com.yk.camera.puff.vm

import com.yk.camera.puff.bean.PFCardTypeBean
import com.yk.camera.puff.bean.PFCommonResultData
import com.yk.camera.puff.bean.RedWineResponse
import com.yk.camera.puff.model.base.BaseViewModel

import java.util.HashMap

import app.data.repository.cache.CacheItem
import app.data.repository.camera.CameraRepository

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import android.util.Base64
import com.yk.camera.puff.ui.zsscan.CSOcrUtilSup
import com.yk.camera.puff.vm.deleteFile as deleteFileRecord
import com.yk.camera.puff.vm.insertFile as insertFileRecord
import com.yk.camera.puff.vm.queryFile as queryFileRecord
import com.yk.camera.puff.vm.queryFileList as queryFileRecords
import com.yk.camera.puff.vm.updateFile as updateFileRecord

class PFCameraViewModel(private val cameraRepository: CameraRepository) : BaseViewModel() {
    /**
     * private set means only this class can replace the instance, but anyone holding it can still
     * set its value.
     */
    var fileNames = MutableLiveData<List<String>>() // 文件名
        private set

    var photoList = MutableLiveData<List<CacheItem>>() // 相机列表

    var cardTypes = MutableLiveData<List<PFCardTypeBean>>() // 卡片列表
        private set

    /**
     * Replaced by a new empty instance on each insertFile, updateFile and deleteFile call, so an
     * observer attached earlier hears nothing from later calls.
     */
    var filePath = MutableLiveData<String>() // 文件路径

    var fileSize = MutableLiveData<Long>() // 文件大小

    var photoBean = MutableLiveData<CacheItem>() // 单个

    val redWineResult = MutableLiveData<RedWineResponse>() // 提交相机结果

    /**
     * 提交请求，成功时更新 redWineResult
     */
    fun redWine(access_token: String, body: HashMap<String, String>) = launchUI {
        // Only the request runs on the IO dispatcher, and its result comes back to the launchUI
        // coroutine.
        val data = withContext(Dispatchers.IO) {
            cameraRepository.redWineRequest(access_token, body)
        }
        // Only a Success posts; any other result leaves redWineResult at its previous value, so
        // observers get no signal on failure.
        when (data) {
            is PFCommonResultData.Success -> {
                redWineResult.postValue(data.data)
            }
            else -> {}
        }
    }
    /**
     * 查询文件
     */
    fun queryFile(id: Int) = launchUI {
        // The query runs in its own viewModelScope coroutine, not as a child of the job launchUI
        // returns, so that job neither waits for it nor stops it when cancelled.
        viewModelScope.launch {
            cameraRepository.queryFileWork(id)
        }
    }
    /***
     * 删除文件
     */
    fun deleteFile(photoDaoBean: CacheItem, keyEvent : String): Job {
        // The swap happens before the job starts. The returned Job, as in queryFile, does not
        // track the nested repository call.
        filePath = MutableLiveData()
        return launchUI {
            viewModelScope.launch {
                cameraRepository.deleteFileWork(photoDaoBean, keyEvent)
            }
        }
    }

    /**
     * 修改文件
     */
    fun updateFile(photoDaoBean: CacheItem, keyEvent : String): Job {
        filePath = MutableLiveData()
        return launchUI {
            viewModelScope.launch {
                cameraRepository.updateFileWork(photoDaoBean, keyEvent)
            }
        }
    }
    /**
     * 查询列表
     */
    fun queryFileList(path: String? = null) = launchUI {
        viewModelScope.launch {
            cameraRepository.queryFileListWork()
        }
    }
    /**
     * 获取当前页的数据
     * page 当前页数
     * size 偏移量
     */
    fun fetchPage(page: Int, size: Int) = launchUI {
        // Unlike the other record calls, this one runs directly in the launchUI coroutine, so that
        // job covers the whole page fetch.
        cameraRepository.fetchPageWork(page, size)
    }
    /**
     * 保存文件
     */
    fun insertFile(photoDaoBean: CacheItem, keyEvent : String): Job {
        // Both filePath and fileSize get new instances before this returns, so observers of either
        // subscribe again after the call and see only this save's result.
        filePath = MutableLiveData()
        fileSize = MutableLiveData()
        return launchUI {
            viewModelScope.launch {
                cameraRepository.insertFileWork(keyEvent, photoDaoBean)
            }
        }
    }

    /**
     * Hands out the constructor's repository instance itself.
     */
    fun getCameraRepository() = cameraRepository

    // Names several screens use for the record jobs above.
    fun insertRecord(photoDaoBean: CacheItem, keyEvent: String) = insertFile(photoDaoBean, keyEvent)
    fun updateRecord(photoDaoBean: CacheItem, keyEvent: String) = updateFile(photoDaoBean, keyEvent)
    /**
     * saveCache takes the update path, not insertFile, so it resets filePath but not fileSize.
     */
    fun saveCache(photoDaoBean: CacheItem, keyEvent: String) = updateFile(photoDaoBean, keyEvent)

    /** Sends a wine-label picture (JPEG bytes) for recognition; the answer arrives in redWineResult. */
    fun asyncAddRedWine(bytes: ByteArray, quality: Int) =
        redWine(CSOcrUtilSup.token ?: "", hashMapOf("image" to Base64.encodeToString(bytes, Base64.NO_WRAP)))

    // The repository work the members above start, handed on to the vm/*.kt functions that set the LiveData.
    private suspend fun CameraRepository.redWineRequest(accessToken: String, body: HashMap<String, String>) =
        requestRedWine(this@PFCameraViewModel, accessToken, body)
    /**
     * Each wrapper passes its arguments on unchanged and ignores its CameraRepository receiver.
     */
    private suspend fun CameraRepository.queryFileWork(id: Int) = queryFileRecord(id)
    private suspend fun CameraRepository.deleteFileWork(item: CacheItem, keyEvent: String) = deleteFileRecord(item, keyEvent)
    private suspend fun CameraRepository.updateFileWork(item: CacheItem, keyEvent: String) = updateFileRecord(item, keyEvent)
    private suspend fun CameraRepository.queryFileListWork() = queryFileRecords(this@PFCameraViewModel)
    /**
     * page and size are passed on in that order as the two arguments.
     */
    private suspend fun CameraRepository.fetchPageWork(isagin: Int, contentType: Int) = getFuncationData(isagin, contentType)
    private suspend fun CameraRepository.insertFileWork(keyEvent: String, item: CacheItem) =
        insertFileRecord(keyEvent, this@PFCameraViewModel, item)
}
