/*
 * Tests MyApplication's fetch helper and its asset and filter helpers under Robolectric. A local
 * HttpServer on a free loopback port serves a JSON body at /levels and a 500 status at /broken.
 * getallChanel is handed a PromptRunnable that records the body only when getValue is true. The
 * test pumps the main looper, with short real sleeps, until the busy dialog closes.
 */
package com.alnera.mathgameen1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alnera.utils.PromptRunnable;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private MyApplication app;
    private Activity caller;
    private HttpServer server;

    /** Remembers what getallChanel hands it. */
    private static class Received extends PromptRunnable {
        /**
         * Stays null unless run sees getValue true, so a failure and a run that never happens both
         * leave it null.
         */
        String body;

        @Override
        public void run() {
            body = getValue() ? getStringdata() : null;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // A plain Activity started by setup gives the dialogs a window to attach to.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 asks the system for any free port; url reads the real one back through
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/levels", exchange -> {
            byte[] body = "{\"number\":1}".getBytes(StandardCharsets.UTF_8);
            // The content length is the body's byte count, so the client reads exactly the body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/broken", exchange -> {
            // A length of -1 sends no body, so only the 500 status reaches the client.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the main looper until the request's busy dialog is gone. */
    private static void awaitAnswer(Dialog busy) throws InterruptedException {
        // At most ten seconds of real time; the loop sleeps so the background request can progress
        // between looper runs.
        long deadline = System.currentTimeMillis() + 10000;
        while (busy.isShowing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aFetchedBodyReachesTheCaller() throws Exception {
        Received received = new Received();
        app.getallChanel(url("/levels"), caller, 7, received);
        Dialog busy = ShadowDialog.getLatestDialog();
        assertTrue(busy.isShowing());

        awaitAnswer(busy);
        assertFalse(busy.isShowing());
        assertEquals("{\"number\":1}", received.body);
    }

    @Test
    public void aFailedFetchAsksToTryAgain() throws Exception {
        Received received = new Received();
        app.getallChanel(url("/broken"), caller, 7, received);
        awaitAnswer(ShadowDialog.getLatestDialog());
        assertEquals("Please Try Again Later.", ShadowToast.getTextOfLatestToast());
        assertNull(received.body);
    }

    @Test
    public void offlineNothingIsFetched() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.getallChanel(url("/levels"), caller, 7, new Received());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry no internet connection available!", shadowOf(alert).getMessage().toString());
        assertEquals(app.getString(R.string.app_name), shadowOf(alert).getTitle().toString());
    }

    @Test
    public void helpersReadAssetLinesAndFilterByCategory() {
        // The second argument picks the level: 2 gives the entry whose JSON starts with number 2,
        // an unknown number gives null, and a missing asset gives an empty string.
        assertTrue(app.loadJSONFromAsset("levels/level1.dat", 2).startsWith("{\"number\":2,"));
        assertNull(app.loadJSONFromAsset("levels/level1.dat", 999));
        assertEquals("", app.loadJSONFromAsset("levels/missing.dat", 1));

        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        for (String category : new String[]{"Puzzle Games", "Sports"}) {
            HashMap<String, String> item = new HashMap<>();
            item.put("category", category);
            items.add(item);
        }
        // The filter ignores case and matches part of the category, so "puzzle" finds "Puzzle
        // Games" and drops "Sports".
        ArrayList<HashMap<String, String>> found = app.filter("puzzle", items);
        assertEquals(1, found.size());
        assertEquals("Puzzle Games", found.get(0).get("category"));
    }
}
