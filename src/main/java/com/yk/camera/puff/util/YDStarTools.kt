/*
 * Supplies the star-sign choices as beans pairing an icon resource, the sign's name and its
 * birth-date range written as MM.DD-MM.DD. getList builds a fresh mutable list on every call, so a
 * caller can reorder or trim its copy without touching anyone else's.
 */
package com.yk.camera.puff.util

import com.yk.camera.puff.R

/** One star sign of the list: icon, name and date range. */
class YDStarBean(val isId: Int?, val name: String?, val time: String?)

/**
 * The twelve star signs in calendar order from Aquarius, the order whose 1-based position the
 * star-sign tab stores under `star_position` (position 3, Aries, is the API's astroid 1).
 */
object YDStarTools {
    @JvmStatic
    fun getList(): MutableList<YDStarBean> = mutableListOf(
        YDStarBean(R.mipmap.star_aquarius, "水瓶座", "01.20-02.18"),
        YDStarBean(R.mipmap.star_pisces, "双鱼座", "02.19-03.20"),
        YDStarBean(R.mipmap.star_aries, "白羊座", "03.21-04.19"),
        YDStarBean(R.mipmap.star_taurus, "金牛座", "04.20-05.20"),
        YDStarBean(R.mipmap.star_gemini, "双子座", "05.21-06.21"),
        YDStarBean(R.mipmap.star_cancer, "巨蟹座", "06.22-07.22"),
        YDStarBean(R.mipmap.star_leo, "狮子座", "07.23-08.22"),
        YDStarBean(R.mipmap.star_virgo, "处女座", "08.23-09.22"),
        YDStarBean(R.mipmap.star_libra, "天秤座", "09.23-10.23"),
        YDStarBean(R.mipmap.star_scorpio, "天蝎座", "10.24-11.22"),
        YDStarBean(R.mipmap.star_sagittarius, "射手座", "11.23-12.21"),
        YDStarBean(R.mipmap.star_capricorn, "摩羯座", "12.22-01.19")
    )
}
