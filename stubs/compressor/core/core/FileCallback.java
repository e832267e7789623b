// Stand-in for the in-house compressor's FileCallback (compressor.core.core): the listener shape
// PhotoPreviewFileCallback implements.
package compressor.core.core;

import java.io.File;

public interface FileCallback {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
