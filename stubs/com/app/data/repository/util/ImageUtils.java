// Stand-in for the in-house data library's ImageUtils (com.app.data.repository.util): copyImage
// copies the file at src to dest byte for byte.
package com.app.data.repository.util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class ImageUtils {
    private ImageUtils() {}

    public static boolean copyImage(String src, String dest) {
        try {
            Files.copy(new File(src).toPath(), new File(dest).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
