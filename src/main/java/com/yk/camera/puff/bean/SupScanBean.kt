package com.yk.camera.puff.bean

/** General text recognition answer: {"words_result":[{"words":…}, …]}. */
class SupScanBean(
    var log_id: Long? = null,
    var words_result_num: Int? = null,
    var words_result: List<WordsResultBean>? = null
)
