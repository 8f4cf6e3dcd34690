/*
 * Tests the download helpers against a MockWebServer rule that starts and stops around each test.
 * FileDownloader is checked for conditional requests and failure cleanup, ImageDownloader for
 * saving a url once, and HeadPicManager for its refresh rules for the logged-in user's picture.
 * Responses are queued in the order requests are expected, and the tests read back requests, files
 * and callback paths to see what was fetched.
 */
package unnamed;

import com.eldavik.gmp.yueryuan.login.model.entity.LoginUserResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    @Rule
    public MockWebServer server = new MockWebServer();

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void fileDownloaderKeepsLastModifiedAndFailsCleanly() throws Exception {
        // The first response's Last-Modified must come back as If-Modified-Since on the next
        // request, and the 304 answer leaves the target untouched.
        String lastModified = "Wed, 21 Oct 2015 07:28:00 GMT";
        server.enqueue(new MockResponse().setBody("v1").setHeader("Last-Modified", lastModified));
        server.enqueue(new MockResponse().setResponseCode(304));
        server.enqueue(new MockResponse().setResponseCode(500));
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sub/file.zip");
        // The temp file sits beside the target with .temp appended; a stale one is written before
        // the failing call to check that the failure removes it.
        File temp = new File(target.getPath() + ".temp");
        String url = server.url("/file.zip").toString();
        FileDownloader downloader = new FileDownloader();

        downloader.download(url, target.getPath());
        assertNull(server.takeRequest().getHeader("If-Modified-Since"));
        downloader.download(url, target.getPath());
        assertEquals(lastModified, server.takeRequest().getHeader("If-Modified-Since"));
        Files.write(temp.toPath(), "partial".getBytes());
        try {
            downloader.download(url, target.getPath());
            fail("a 500 must throw");
        } catch (Exception expected) {
        }
        // After the 500 the temp file is gone, and the target still holds v1 from the first
        // download.
        assertFalse(temp.exists());
        assertEquals("v1", read(target));
    }

    @Test
    public void imageDownloaderSavesOnce() throws Exception {
        // Runs AsyncTask work on the calling thread, so each download is done before the looper is
        // idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server.enqueue(new MockResponse().setBody("png"));
        final List<String> paths = new ArrayList<>();
        ImageDownloader.DownloadCallback callback = paths::add;
        String url = server.url("/pics/head_1.png").toString();
        // The second call for the same url finds the saved file: both callbacks get the same path,
        // and the server sees one request.
        ImageDownloader.downloadImage(url, callback);
        ShadowLooper.idleMainLooper();
        ImageDownloader.downloadImage(url, callback);
        ShadowLooper.idleMainLooper();

        // The image is saved in the download dir under the last segment of the url path.
        File saved = new File(PathUtils.getDownloadDir(), "head_1.png");
        assertEquals(Arrays.asList(saved.getPath(), saved.getPath()), paths);
        assertEquals("png", read(saved));
        assertEquals(1, server.getRequestCount());

        // a failed download reaches no callback and leaves no file
        server.enqueue(new MockResponse().setResponseCode(404));
        ImageDownloader.downloadImage(server.url("/pics/gone.png").toString(), callback);
        ShadowLooper.idleMainLooper();
        // The 404 added no callback path, so the count stays at two.
        assertEquals(2, paths.size());
        assertFalse(new File(PathUtils.getDownloadDir(), "gone.png").exists());
    }

    /** Refreshes, waits until the stored path names a file holding body, returns the path. */
    private String refreshHeadPic(HeadPicManager manager, String body) throws Exception {
        // refreshHeadPic does not wait for the download. The loop polls the stored path up to 250
        // times at 20 ms, about 5 s, until it names a file holding the expected body.
        manager.refreshHeadPic();
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            String path = manager.getHeadPicPath("13800000000");
            if (path != null && new File(path).exists() && body.equals(read(new File(path)))) {
                return path;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("head picture not downloaded");
    }

    @Test
    public void headPicRefreshedOnlyWhenNeeded() throws Exception {
        // The singleton keeps the context it was first made with; this test's application is new.
        Field instance = HeadPicManager.class.getDeclaredField("instance");
        // Clearing the static field through reflection makes getInstance build a new manager for
        // this application.
        instance.setAccessible(true);
        instance.set(null, null);
        HeadPicManager manager = HeadPicManager.getInstance(RuntimeEnvironment.getApplication());
        // Three bodies are served in request order; the request paths checked last show which
        // refreshes fetched.
        server.enqueue(new MockResponse().setBody("a"));
        server.enqueue(new MockResponse().setBody("b"));
        server.enqueue(new MockResponse().setBody("b2"));
        LoginUserResult user = new LoginUserResult();
        user.setMobile("13800000000");
        user.setCustomPicPath(server.url("/a.jpg").toString());
        // The user's mobile keys the stored path, and the custom picture path is the url that gets
        // fetched.
        UserSession.setLoginUser(user);

        String first = refreshHeadPic(manager, "a");
        // Same url and existing file: this refresh must fetch nothing, and the final request list
        // confirms it.
        manager.refreshHeadPic();
        // The url changed: the old file goes.
        user.setCustomPicPath(server.url("/b.jpg").toString());
        UserSession.setLoginUser(user);
        String second = refreshHeadPic(manager, "b");
        assertFalse(new File(first).exists());
        // The file is gone: fetched again.
        new File(second).delete();
        refreshHeadPic(manager, "b2");
        // The second refresh, with the same url and file, fetched nothing.
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg", "/b.jpg"), Arrays.asList(
                server.takeRequest().getPath(), server.takeRequest().getPath(), server.takeRequest().getPath()));
    }
}
