/*
 * Drives the framework's core pieces against real dependencies under Robolectric: network requests
 * through BaseNetRequest to a MockWebServer on loopback, resumable downloads, the cookie cache,
 * SQLite through BaseDbAdapter, and expandable rows in BaseQuickAdapter. Each test starts a fresh
 * server and points the request base domain at it. Answers arrive on other threads, so await runs
 * the main looper until a callback has filled in a result or Sessions.WAIT passes.
 */
package com.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.bralevan.stub.server.Sessions;
import com.framework.download.DownloadError;
import com.framework.download.DownloadManager;
import com.framework.download.callback.DownloadCallback;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.adapter.recycler.entity.AbstractExpandableItem;
import com.framework.lib.db.BaseDbAdapter;
import com.framework.lib.db.DatabaseHelper;
import com.framework.lib.net.BaseNetRequest;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.cookie.CookieCache;
import com.framework.lib.net.cookie.SerializableOkHttpCookies;
import com.framework.lib.net.exception.HttpBusyServiceException;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class FrameworkCoreTest {

    /**
     * Fresh for each test, started in setUp and shut down in tearDown.
     */
    private MockWebServer server;

    /**
     * Request setting bound by EchoProcessor: every request is a form POST to /echo, whatever its
     * id and data.
     */
    public static class EchoSetting extends BaseRequestBuilder {
        public EchoSetting(int id, Object data) {
            super(id, data);
        }

        @Override
        public void build(int id, Object data) {
            url("/echo").postForm();
        }
    }

    /**
     * Processor under test: it adds a token header to every request and takes the answer's data
     * field as the result.
     */
    public static class EchoProcessor extends BaseNetRequest {
        @Override
        public Map<String, String> getGlobalHeaders(int id, Object data) {
            // Global headers go on every request this processor sends.
            return Collections.singletonMap("token", "t-1");
        }

        @Override
        protected boolean processHttpSuccess(IRequest request, IResponse response) {
            return false;
        }

        @Override
        protected boolean processHttpFail(IRequest request, IResponse response) {
            return false;
        }

        @Override
        protected void processBusiness(IRequest request, IResponse response) {
            // Reads data from the parsed JSON body; a missing field gives an empty string through
            // optString.
            response.setResultData(((JSONObject) response.getNetOriginalData()).optString("data"));
        }

        @Override
        protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
            return EchoSetting.class;
        }
    }

    /**
     * Collects whichever callback fires; await polls the two fields, and null in both means no
     * answer yet.
     */
    static class Result implements ResultListener {
        IResponse ok;
        IResponse fail;

        @Override
        public void onProcessSuccessResult(IRequest request, IResponse response) {
            ok = response;
        }

        @Override
        public void onProcessFailResult(IRequest request, IResponse response) {
            fail = response;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // the manifest's Application has started the app's own initializer; requests go to the mock
        String url = server.url("/").toString();
        // The URL ends with a slash; dropping it lets paths such as /echo be appended without
        // doubling it.
        BaseRequestBuilder.setBaseDomain(url.substring(0, url.length() - 1));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Same loop as Sessions.await, for a Callable that may throw.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.nanoTime() + Sessions.WAIT; !done.call() && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    /** The next request that reached the server. */
    private RecordedRequest taken() throws InterruptedException {
        // Waits up to Sessions.WAIT; null means nothing arrived in time, which the assertion
        // reports.
        RecordedRequest request = server.takeRequest(Sessions.WAIT, TimeUnit.NANOSECONDS);
        assertNotNull("no request reached the server", request);
        return request;
    }

    private Result send(String tag) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "alice");
        Result result = new Result();
        // The tag names the call; params become the form body.
        BaseNetRequest.getInstance(EchoProcessor.class).processNet(new IRequest(tag, 1, params, result));
        // Either callback ends the wait, so each test checks which one fired.
        await(() -> result.ok != null || result.fail != null);
        return result;
    }

    @Test
    public void requestReachesServerWithHeadersAndParamsAndAnswerIsParsed() throws Exception {
        // The message field is expected back as the result description, and data as the result
        // data.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"message\":\"ok\",\"data\":\"hello\"}"));
        Result result = send("ok");
        RecordedRequest recorded = taken();
        assertEquals("POST", recorded.getMethod());
        assertEquals("/echo", recorded.getPath());
        assertEquals("t-1", recorded.getHeader("token"));
        // The one param is sent form-encoded.
        assertEquals("name=alice", recorded.getBody().readUtf8());
        assertNull(result.fail);
        assertEquals("hello", result.ok.getResultData());
        assertEquals("ok", result.ok.getResultDesc());
    }

    @Test
    public void failedCallAndUnparsableAnswerTakeTheErrorPath() throws Exception {
        // A 500 is expected to fail with HttpBusyServiceException, and a body that is not JSON
        // with JSONException.
        server.enqueue(new MockResponse().setResponseCode(500));
        Result serverError = send("500");
        assertNull(serverError.ok);
        assertTrue(serverError.fail.getThrowable() instanceof HttpBusyServiceException);

        server.enqueue(new MockResponse().setBody("not json"));
        Result unparsable = send("bad");
        assertNull(unparsable.ok);
        assertTrue(unparsable.fail.getThrowable() instanceof JSONException);
    }

    @Test
    public void downloadCompletesAndSecondRunResumesFromPartialFile() throws Exception {
        // Bytes depend on their index, so an answer from the wrong offset would not match.
        final byte[] content = new byte[20000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                // For a header such as "bytes=5000-", 6 skips "bytes=" and the end index drops the
                // dash, giving 5000; no header starts at 0.
                int start = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
                Buffer body = new Buffer().write(Arrays.copyOfRange(content, start, content.length));
                // 206 with the tail for a ranged request, 200 with the whole file otherwise.
                return new MockResponse().setResponseCode(range == null ? 200 : 206).setBody(body);
            }
        });
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
        String url = server.url("/files/data.bin").toString();

        String[] done = download(url, dir);
        // The first run has no partial file, so no Range header is sent.
        assertNull(taken().getHeader("Range"));
        assertArrayEquals(content, Files.readAllBytes(new File(done[0]).toPath()));

        assertTrue(new File(done[0]).delete());
        // A 5000-byte partial file under the name the manager resumes from; the next run is
        // expected to ask for bytes from 5000 and leave no temp file behind.
        Files.write(new File(dir, "data.bin.temp").toPath(), Arrays.copyOf(content, 5000));
        done = download(url, dir);
        assertEquals("bytes=5000-", taken().getHeader("Range"));
        assertArrayEquals(content, Files.readAllBytes(new File(done[0]).toPath()));
        assertTrue(!new File(dir, "data.bin.temp").exists());
    }

    /**
     * Runs one download and waits for either callback; result[0] holds the path, result[1] the
     * error text, and a failure fails the test.
     */
    private String[] download(String url, File dir) throws Exception {
        final String[] result = new String[2];
        DownloadManager.getInstance().download("t", url, dir.getPath(), new DownloadCallback() {
            @Override
            public void onSuccess(String path) {
                result[0] = path;
            }

            @Override
            public void onFailure(DownloadError error) {
                result[1] = String.valueOf(error);
            }
        });
        await(() -> result[0] != null || result[1] != null);
        assertNull(result[1]);
        return result;
    }

    @Test
    public void cookieIsStoredInPreferencesAndReadBack() {
        HttpUrl url = HttpUrl.get("http://127.0.0.1/");
        // No Domain attribute, so OkHttp marks the cookie host-only.
        Cookie cookie = Cookie.parse(url, "sid=abc; Path=/; HttpOnly");
        CookieCache.getInstance().saveCookies(url, Collections.singletonList(cookie));

        // The cache is read back by cookie name.
        Cookie stored = ((SerializableOkHttpCookies) CookieCache.getInstance().getObject("sid")).getCookies();
        assertNotNull(stored);
        assertEquals("abc", stored.value());
        assertTrue(stored.httpOnly());
        assertTrue(stored.hostOnly());
        // matches holds for the URL it was saved from.
        assertTrue(stored.matches(url));
    }

    /**
     * One-table database created on first open; id is the primary key, so a repeated id fails an
     * insert.
     */
    static class NoteDb extends DatabaseHelper {
        NoteDb() {
            super(RuntimeEnvironment.getApplication(), "notes.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE note (id TEXT PRIMARY KEY, body TEXT)");
        }
    }

    /**
     * Maps a note as {id, body} to and from rows of the note table.
     */
    static class NoteAdapter extends BaseDbAdapter<String[]> {
        final NoteDb db = new NoteDb();

        @Override
        protected SQLiteDatabase getSqLiteDatabase() {
            // Each call asks the helper for a writable database.
            return db.getWritableDatabase();
        }

        @Override
        protected String getTableName() {
            return "note";
        }

        @Override
        protected ContentValues setValues(String[] note) {
            ContentValues values = new ContentValues();
            values.put("id", note[0]);
            values.put("body", note[1]);
            return values;
        }

        @Override
        protected String[] parseToModel(Cursor cursor) {
            return new String[]{getCursorStringValues(cursor, "id"), getCursorStringValues(cursor, "body")};
        }
    }

    @Test
    public void sqlThroughDbAdapterBindsParametersAndBatchIsAllOrNothing() {
        NoteAdapter notes = new NoteAdapter();
        // Two rows in one batch; a result of 1 is taken as success here, and -1 below as failure.
        assertEquals(1, notes.batchInsert(Arrays.asList(new String[]{"a", "x"}, new String[]{"O'Brien", "y"})));
        // The quote in the key shows the value is bound as a parameter, not pasted into the SQL.
        assertArrayEquals(new String[]{"O'Brien", "y"}, notes.queryOne("id = ?", new String[]{"O'Brien"}, null));
        ContentValues body = new ContentValues();
        // Text shaped like a SQL condition; counting exactly one match shows it is compared as a
        // plain value.
        body.put("body", "z' OR '1'='1");
        assertEquals(1, notes.update(body, "id = ?", new String[]{"a"}));
        assertEquals(1, notes.getCount("body = ?", new String[]{"z' OR '1'='1"}));

        // a duplicate key fails the batch: none of its rows stay
        assertEquals(-1, notes.batchInsert(Arrays.asList(new String[]{"b", "1"}, new String[]{"a", "2"})));
        // Only a and O'Brien remain: b went with the failed batch.
        List<String[]> all = notes.query(null, null, "id");
        assertEquals(2, all.size());
        assertEquals(1, notes.delete("id = ?", new String[]{"O'Brien"}));
        assertNull(notes.queryOne("id = ?", new String[]{"O'Brien"}, null));
        notes.db.clearSingleInstance();
    }

    /**
     * A top-level row whose sub-items the adapter inserts below it on expand.
     */
    static class Group extends AbstractExpandableItem<Object> {
        @Override
        public int getLevel() {
            return 0;
        }
    }

    @Test
    public void expandShowsSubItemsBelowTheGroupAndCollapseTakesThemAway() {
        Group first = new Group();
        first.addSubItem("a");
        first.addSubItem("b");
        Group second = new Group();
        second.addSubItem("c");
        BaseQuickAdapter<Object, BaseViewHolder> adapter = new BaseQuickAdapter<Object, BaseViewHolder>(
                new java.util.ArrayList<Object>(Arrays.asList(first, second))) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
            }
        };
        // Expanding the second group first inserts c after it: first, second, c.
        adapter.expand(1);
        // Expanding position 0 inserts a and b right after the first group and returns that count.
        assertEquals(2, adapter.expand(0));
        assertEquals(Arrays.asList(first, "a", "b", second, "c"), adapter.getData());
        // Collapsing removes the two rows again; the second group stays expanded and c stays
        // shown.
        assertEquals(2, adapter.collapse(0));
        assertEquals(Arrays.asList(first, second, "c"), adapter.getData());
        assertTrue(second.isExpanded());
    }
}
