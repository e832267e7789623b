package com.yk.camera.puff.adapter

/** Rings found by a search, shown like a column's rings. */
class PFSearchAdapter : PFColumnListAdapter() {

    /** A set listener that downloads the ring before setting it (PFRingSearchListClickListener). */
    interface Linstener : SetListener
}
