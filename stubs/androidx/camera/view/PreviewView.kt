// Stand-in for CameraX's androidx.camera.view.PreviewView: a frame that shows what the stand-in
// camera sees (surfaceProvider puts each frame into an ImageView that fills it).
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Shows one still bitmap per call; CameraX's view renders a live camera surface.
     */
    val surfaceProvider = Preview.SurfaceProvider { frame -> image.setImageBitmap(frame) }
}
