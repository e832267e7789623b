// Stand-in for the accessors the kotlin-android-extensions compiler plugin generates for layout
// pf_activity_photo_scan_complate (that plugin does not run under Maven): one findViewById property
// per id used.
package kotlinx.android.synthetic.main.pf_activity_photo_scan_complate

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yk.camera.puff.R

/**
 * Every access runs findViewById again, whereas the plugin's generated accessors cache each view
 * per activity.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_left: TextView get() = findViewById(R.id.tv_left)
val Activity.tv_right: TextView get() = findViewById(R.id.tv_right)
val Activity.ry_photo: RecyclerView get() = findViewById(R.id.ry_photo)
val Activity.ry_photo_choose: RecyclerView get() = findViewById(R.id.ry_photo_choose)
val Activity.rly_photo: View get() = findViewById(R.id.rly_photo)
val Activity.ly_buttom: View get() = findViewById(R.id.ly_buttom)
val Activity.tv_delete: TextView get() = findViewById(R.id.tv_delete)
