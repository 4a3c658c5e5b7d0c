/*
 * Checks that GmoFileProvider serves a file from the app's files directory through a content URI
 * under the org.cocos2dx.cpp.fileprovider authority.
 */
package com.brivador.inf;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GmoFileProviderTest {
    @Test
    public void appFileIsReadThroughContentUri() throws Exception {
        // Registers the provider with Robolectric so the content resolver can reach it.
        Robolectric.setupContentProvider(GmoFileProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "share.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("shared bytes".getBytes("UTF-8"));
        }
        // FileProvider gives a content URI only for paths that the provider's path settings cover.
        Uri uri = FileProvider.getUriForFile(app, "org.cocos2dx.cpp.fileprovider", file);
        assertEquals("content", uri.getScheme());
        // A single read is enough, since the 12 bytes fit in the 64-byte buffer.
        byte[] buf = new byte[64];
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("shared bytes", new String(buf, 0, in.read(buf), "UTF-8"));
        }
    }
}
