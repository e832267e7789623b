// Stand-in for the accessors the kotlin-android-extensions compiler plugin generates for layout
// activity_scan_save (that plugin does not run under Maven): one findViewById property per id used.
package kotlinx.android.synthetic.main.activity_scan_save

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.yk.camera.puff.R

/**
 * Each access calls findViewById anew, whereas the plugin's generated accessors cache the view per
 * activity.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.iv_photo: ImageView get() = findViewById(R.id.iv_photo)
val Activity.tv_photo_number: TextView get() = findViewById(R.id.tv_photo_number)
val Activity.tv_save_index: TextView get() = findViewById(R.id.tv_save_index)
val Activity.tv_save_album: TextView get() = findViewById(R.id.tv_save_album)
val Activity.tv_share_photo: TextView get() = findViewById(R.id.tv_share_photo)
val Activity.tv_share_pdf: TextView get() = findViewById(R.id.tv_share_pdf)
val Activity.tv_complate: TextView get() = findViewById(R.id.tv_complate)
