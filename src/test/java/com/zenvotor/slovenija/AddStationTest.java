/*
 * Drives the add-station dialog end to end: each test opens the stations page, types text,
 * confirms, reads the toast that reports the outcome, then checks the rows stored in the database.
 * A local HttpServer answers every path with headers only and picks the Content-Type from the
 * path, so the tests vary just that header. The first test also relaunches the activity to check
 * the added stations load again.
 */
package com.zenvotor.slovenija;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.pelratra.common.database.StationDao;
import com.pelratra.common.views.BaseApplication;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adds stations by URL through the stations page's add item, against an HTTP server on this machine. */
public class AddStationTest extends AppTest {

    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Paths ending in .mp3 and the bare root answer as audio, paths ending in page as
            // HTML, and anything else, such as /radio, as binary data.
            exchange.getResponseHeaders().add("Content-Type", path.endsWith(".mp3") || path.equals("/") ? "audio/mpeg"
                    : path.endsWith("page") ? "text/html" : "application/octet-stream");
            exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=radio.pls");
            // A length of -1 sends no body, so only the headers reach the app.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Types the text into the add dialog, presses its button and returns the toast that ends. */
    private String add(String text) throws InterruptedException {
        // The reset makes the count below count only the toasts of this add.
        ShadowToast.reset();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add, 0);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_add_station_input)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the second toast since the reset and returns the latest one's text, which
        // carries the result.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        return ShadowToast.getTextOfLatestToast();
    }

    private StationDao stations() {
        return ((BaseApplication) app).getDatabase().stationDao();
    }

    @Test
    public void audioStreamIsStoredAndListedOnTheNextLoad() throws Exception {
        startMain();
        drawer(R.id.nav_statation_list);
        assertEquals("Station was successfully fetched", add(base + "/streams/live.mp3"));
        // The seeded stations fill ids 1 to 66, so the first added one gets 67; its expected name
        // is the file name without .mp3.
        assertEquals("live", stations().getStation(67).name);
        assertEquals(base + "/streams/live.mp3", stations().getStation(67).url);

        assertEquals("Station was successfully fetched", add(base));
        // A URL with no path is expected to take the host as its name.
        assertEquals("127.0.0.1", stations().getStation(68).name);

        // Taking the activity through stop and start again reloads the list, which must then show
        // the 66 seeded rows plus the 2 added.
        controller.pause().stop().start().resume();
        waitFor(() -> stationList().getAdapter().getItemCount() == 68);
    }

    @Test
    public void otherAnswersAndTextsAreRefused() throws Exception {
        startMain();
        drawer(R.id.nav_statation_list);
        assertEquals("Invalid Station url ", add(base + "/page"));
        assertEquals("Invalid Station url ", add(base + "/radio"));
        assertEquals("Invalid Station url", add("not a web address"));
        // Still 66: none of the three refused inputs was stored.
        assertEquals(66, stations().getStations().size());
    }
}
