package com.yk.camera.puff.bean

/** Star-sign fortune answer: msg "ok" on success. */
class AstroFortuneBean(var status: Int? = null, var msg: String? = null, var result: Result? = null) {
    class Result(
        var astroid: Int? = null,
        var astroname: String? = null,
        var today: Day? = null,
        var tomorrow: Day? = null,
        var week: Period? = null,
        var month: Period? = null,
        var year: Period? = null
    )

    /** Ratings summary/love/money/career and health (0–5); lucky star, colour, number; summary text. */
    class Day(
        var date: String? = null,
        var summary: Int? = null,
        var love: Int? = null,
        var money: Int? = null,
        var career: Int? = null,
        var health: Int? = null,
        var star: String? = null,
        var color: String? = null,
        var number: String? = null,
        var presummary: String? = null
    )

    class Period(
        var date: String? = null,
        var job: String? = null,
        var love: String? = null,
        var money: String? = null,
        var career: String? = null,
        var health: String? = null
    )
}
