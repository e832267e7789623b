// Stand-in for CameraX's androidx.camera.view.PreviewView: a frame that shows what the stand-in
// camera sees (surfaceProvider puts each frame into an ImageView that fills it).
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u9b1au9b1au9dd9u8c9cu7c72.u9f47u8c9cu8c9cu7675u7ac8u7229u8c9cu7229u7c3e

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    val surfaceProvider = u9f47u8c9cu8c9cu7675u7ac8u7229u8c9cu7229u7c3e.SurfaceProvider { frame -> image.setImageBitmap(frame) }
}
