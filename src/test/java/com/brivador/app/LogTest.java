/*
 * Tests the file log writer and the log path settings. LogWrite appends CRLF-ended lines to a
 * daily file under external storage, and its output can be redirected to another file. LogContext
 * builds its internal and external log paths from the app's directories and a folder name.
 */
package com.brivador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.uc.paysdk.log.LogContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
    /**
     * Polls up to 100 times at 100 ms, about 10 s in all, because the file may only reach its
     * final text after w returns.
     */
    private static String waitForEnd(File file, String end) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (file.exists()) {
                String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
                if (text.endsWith(end))
                    return text;
            }
            Thread.sleep(100);
        }
        throw new AssertionError(file + " does not end with " + end);
    }

    @Test
    public void logWriteAppendsLinesToDailyFile() throws Exception {
        // The name is sdk_ plus today's date as yyyyMMdd.
        File daily = new File(FileOp.getExDir(), "sdk_" + Util.getDateStrDay() + ".txt");
        LogWrite.w("first line");
        LogWrite.w("第二行");
        // Lines appear in call order, in UTF-8, each ending with CRLF.
        waitForEnd(daily, "first line\r\n第二行\r\n");

        File other = new File(RuntimeEnvironment.getApplication().getFilesDir(), "other.txt");
        LogWrite.getInstance().setLogFileName(other.getPath());
        LogWrite.w("third line");
        // The whole text is compared, so the new file must hold only the line written after the
        // switch.
        assertEquals("third line\r\n", waitForEnd(other, "third line\r\n"));
    }

    @Test
    public void logContextPathsFollowFolderName() {
        Application app = RuntimeEnvironment.getApplication();
        LogContext log = LogContext.getInstance();
        // A dynamic proxy answers every SystemProxy call with the application, so the paths
        // resolve against its directories.
        log.setSystemProxy((LogContext.SystemProxy) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LogContext.SystemProxy.class}, (proxy, method, args) -> app));
        assertEquals(app.getFilesDir() + "/shell_logs", log.getInternalLogPath());
        assertEquals(app.getExternalFilesDir(null) + "/shell_logs", log.getExternalLogPath());
        log.setLogFolderName("my_logs");
        // Empty and null names are ignored, so my_logs stays in effect.
        log.setLogFolderName("");
        log.setLogFolderName(null);
        assertTrue(log.getInternalLogPath().endsWith("/my_logs"));
        assertTrue(log.getExternalLogPath().endsWith("/my_logs"));
    }
}
