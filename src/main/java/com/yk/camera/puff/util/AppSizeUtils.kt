/*
 * Decides whether a dotted version string is newer than another, walking the new version's
 * segments left to right and stopping at the first one that differs.
 */
package com.yk.camera.puff.util

class AppSizeUtils {
    companion object {
        fun isUpdata(oldVersion: String?, newVersion: String?): Boolean {
            // Without both versions, no update is reported.
            if (oldVersion == null || newVersion == null) {
                return false
            }
            var flag = false
            val string1Array = oldVersion.split(Regex("\\."))
                .toTypedArray()
            val string2Array = newVersion.split(Regex("\\."))
                .toTypedArray()
            //判断后面位数 谁大
            for (i in string2Array.indices) {
                // Segments compare as integers, so "1.10" beats "1.9"; a non-numeric segment
                // throws NumberFormatException. A segment the old version lacks counts as 0.
                if (string2Array[i].toInt() > string1Array.getOrElse(i) { "0" }.toInt()) {
                    flag = true
                    break
                } else if (string2Array[i].toInt() < string1Array.getOrElse(i) { "0" }.toInt()) {
                    flag = false
                    break
                } else {
                    // Every segment matched through the new version's last one, so the result is
                    // false: equal strings are not updates, and extra old segments are never read,
                    // so old "1.2.1" against new "1.2" is also false.
                    if (i + 1 > string2Array.size - 1) {
                        flag = false
                        break
                    }
                    continue
                }
            }

            return flag
        }
    }
}
