/*
 * Checks U8HttpUtils' GET and POST and PostUtil's listener-based JSON post against an HTTP server
 * that each test starts on port 0, so the system picks a free port that is then read back from the
 * server's address. Every request the server receives is recorded into requests as method, path
 * with query, a space and the body, and every request gets the same fixed answer text. The
 * assertions therefore depend on call order: requests.get(0) is whatever the test sent first.
 * stopServer shuts the server down after each test.
 */
package com.u8.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.u8.sdk.AppTestSupport;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** U8HttpUtils and PostUtil against a server on localhost. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest extends AppTestSupport {
    /**
     * The server's handler adds entries from its own threads while the test thread reads them, so
     * a copy-on-write list is used and no locking is needed.
     */
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private HttpServer server;

    @After
    public void stopServer() {
        // Tests that stop the server themselves clear the field first, so this skips them; stop(0)
        // closes at once without waiting for open exchanges.
        if (server != null) {
            server.stop(0);
        }
    }

    private String start(String answer) throws Exception {
        server = serve(0, answer, requests);
        return "http://localhost:" + server.getAddress().getPort() + "/api";
    }

    private static Map<String, String> params() {
        // Insertion order is kept, so the encoded form is always role first, then level, as the
        // asserted strings require; the space in "hero one" checks that it is sent as '+'.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("role", "hero one");
        params.put("level", "12");
        return params;
    }

    @Test
    public void getSendsParamsInQueryAndPostInFormBody() throws Exception {
        String url = start("first line\nsecond line");
        // The two-line answer comes back with its line break gone, so the response lines are
        // joined with nothing between them.
        assertEquals("first linesecond line", U8HttpUtils.httpGet(url, params()));
        assertEquals("first linesecond line", U8HttpUtils.httpPost(url, params()));
        // GET carries the parameters in the query and has an empty body, hence the trailing space
        // after the path.
        assertEquals("GET /api?role=hero+one&level=12 ", requests.get(0));
        assertEquals("POST /api role=hero+one&level=12", requests.get(1));
    }

    @Test
    public void emptyParamsEndInQuestionMarkFailureGivesNullAndUrlIsOnlyBuilt() throws Exception {
        String url = start("ok");
        // An empty parameter list still gets a '?' appended to the URL.
        assertEquals("ok", U8HttpUtils.httpGet(url, new ArrayList<NameValuePair>()));
        assertEquals("GET /api? ", requests.get(0));
        assertEquals(url + "?role=hero+one&level=12", U8HttpUtils.return_url(url, params()));
        // return_url only builds the URL; the count staying at 1 shows it sent no request.
        assertEquals(1, requests.size());
        server.stop(0);
        server = null;
        // With nothing listening, the connection fails and both methods return null instead of
        // throwing.
        assertNull(U8HttpUtils.httpGet(url, params()));
        assertNull(U8HttpUtils.httpPost(url, params()));
    }

    private static String postAndWait(String json, String url) throws Exception {
        final AtomicReference<String> answer = new AtomicReference<String>();
        final CountDownLatch delivered = new CountDownLatch(1);
        // The answer arrives through the listener, so it is stored in an AtomicReference and the
        // latch wakes the test thread; the 20-second wait turns a missing callback into a failed
        // assertion instead of a hang.
        PostUtil.getInstance().getPostRetsult(json, url, new PostUtilsListener() {
            @Override
            public void onRet(String json) {
                answer.set(json);
                delivered.countDown();
            }
        });
        assertTrue("no answer delivered", delivered.await(20, TimeUnit.SECONDS));
        return answer.get();
    }

    @Test
    public void postUtilSendsJsonKeysAsFormFields() throws Exception {
        String url = start("accepted");
        assertEquals("accepted", postAndWait("{\"uid\":\"u 1\"}", url));
        // Each JSON key becomes a form field: {"uid":"u 1"} is sent as uid=u+1.
        assertEquals("POST /api uid=u+1", requests.get(0));
    }

    @Test
    public void postUtilRetriesEmptyAnswersThenDeliversAfterFourthAttemptAndItsRetryThreadsEnd() throws Exception {
        String url = start("");
        assertEquals("", postAndWait("{\"uid\":\"u1\"}", url));
        // Every answer is empty, so PostUtil keeps posting and delivers the empty string only
        // after four requests in all.
        assertEquals(4, requests.size());
        waitFor("the retry timer threads to end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                    for (StackTraceElement frame : thread.getValue()) {
                        // Thread names starting with "Timer-" are the default for java.util.Timer
                        // threads, and the prefix match on PostUtil's name also catches its nested
                        // and anonymous classes; the wait ends only once no such thread is still
                        // running PostUtil code.
                        if (thread.getKey().getName().startsWith("Timer-") && frame.getClassName().startsWith(PostUtil.class.getName())) {
                            return false;
                        }
                    }
                }
                return true;
            }
        });
    }
}
