/*
 * Robolectric tests launch the home screen activity against a MockWebServer and check its views,
 * dial intents, rate caching and banner, using the real SqliteDatabase. setUp sends /getMyRates
 * requests to the rates reply and every other path to the banner reply. Both replies start as 404
 * until a test replaces them, which it must do before the request is made. Network replies are
 * delivered off the test thread, so await polls while idling the main looper. The progress dialog
 * closing marks the end of a rates call.
 */
package dravatix.tabaarak.com.Waafi.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import dravatix.tabaarak.com.Waafi.Database.SqliteDatabase;
import dravatix.tabaarak.com.Waafi.R;
import dravatix.tabaarak.com.Waafi.api.ApiClient;
import dravatix.tabaarak.com.Waafi.classes.response.GetRates;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    /** A real 3 x 2 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAC0lEQVR42mNgwAQAABQAAe5aaQkAAAAASUVORK5CYII=";

    /**
     * A fresh server for each test instance, shut down in tearDown so ports don't accumulate.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher reads these fields at request time, so a test assigns them before launch()
     * triggers the calls.
     */
    private MockResponse rates = new MockResponse().setResponseCode(404);
    private MockResponse banner = new MockResponse().setResponseCode(404);
    private final Context context = RuntimeEnvironment.getApplication();
    private SqliteDatabase database;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any path other than /getMyRates, including /GetShowImage, gets the banner reply.
                return request.getPath().equals("/getMyRates") ? rates : banner;
            }
        });
        server.start();
        // Set before launch so that clients built afterwards target this server. The trailing
        // slash from url("/") is what Retrofit needs to resolve the relative endpoint paths.
        ApiClient.BASE_URL = ApiClient.BASE_URL2 = server.url("/").toString();
        // Built on the application context, so this opens the waafi database file. The tests
        // expect the activity to read and write that same file.
        database = new SqliteDatabase(context);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Starts the manifest's launcher activity. */
    private FirstActivity launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher is not FirstActivity.
        assertEquals(FirstActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives create, start and resume, so the views exist when this returns.
        return Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
    }

    private void goOffline() {
        // With no active network, Util.hasNetworkAccess returns false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Polls for up to 10 seconds and fails with "timed out". Each pass idles the main looper, so
     * callbacks posted there can run and change the state being tested.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Builds one JSON rate object with a fixed status and account. For example, rate("3", "$1.00",
     * "1 GB", "1") yields a company-1 row named 1 GB.
     */
    private static String rate(String sqn, String amount, String backage, String compId) {
        return "{\"SQN\":\"" + sqn + "\",\"Amount\":\"" + amount + "\",\"Backage\":\"" + backage
                + "\",\"Status\":\"1\",\"BankAccNo\":\"12345678\",\"CompID\":\"" + compId + "\"}";
    }

    private static List<String> packages(List<GetRates.Data> rates) {
        List<String> names = new ArrayList<>();
        for (GetRates.Data rate : rates) {
            names.add(rate.getBackage());
        }
        return names;
    }

    private static String dialed(FirstActivity activity) {
        // Each call consumes one started intent, so every click must be followed by exactly one
        // dialed().
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        // The returned URI text shows # encoded as %23.
        return intent.getData().toString();
    }

    private static Dialog progressDialog() {
        // Returns the most recent dialog of any kind; the tests treat it as the progress dialog of
        // the rates call.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void homeScreenOpensWithItsViews() {
        FirstActivity activity = launch();
        for (int id : new int[]{R.id.view_flipper, R.id.somnet, R.id.somteel, R.id.hormuud, R.id.grid_image}) {
            assertTrue(activity.findViewById(id) instanceof ImageView);
        }
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.card_recycler_view);
        // The grid has three columns and no adapter until rates have loaded.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertNull(grid.getAdapter());
    }

    @Test
    public void callImageDialsTheNumber() {
        FirstActivity activity = launch();
        // The call image is expected to start an ACTION_DIAL intent for a fixed number.
        activity.findViewById(R.id.grid_image).performClick();
        assertEquals("tel: 0610000000", dialed(activity));
    }

    @Test
    public void eachHormuudPackageOpensItsTierDialogWhoseButtonsDialTheirCodes() {
        FirstActivity activity = launch();
        activity.findViewById(R.id.hormuud).performClick();
        // Kept so that each package click below can be checked to open a new dialog rather than
        // reuse this one.
        AlertDialog packagesDialog = ShadowAlertDialog.getLatestAlertDialog();
        int[] packageButtons = {R.id.buttonkuhadal, R.id.buttonadsl, R.id.buttonmodem, R.id.buttonbille};
        String[] tiers = {"1 2 3 4 5 10 20 50 100", "1 2 5 9 27 54", "1 3 5 9 18 27", "5 9 14 18 27 45"};
        for (int i = 0; i < packageButtons.length; i++) {
            packagesDialog.findViewById(packageButtons[i]).performClick();
            AlertDialog tierDialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(packagesDialog, tierDialog);
            assertTrue(tierDialog.isShowing());
            // The tier dialog's content view is a ViewGroup whose children are all Buttons.
            ViewGroup buttons = (ViewGroup) shadowOf(tierDialog).getView();
            List<String> numbers = new ArrayList<>();
            for (int b = 0; b < buttons.getChildCount(); b++) {
                Button button = (Button) buttons.getChildAt(b);
                // The number is the resource entry name without its "button" prefix; for example,
                // an entry named button27 gives 27, which must then appear in the dial string.
                String number = activity.getResources().getResourceEntryName(button.getId()).substring("button".length());
                numbers.add(number);
                button.performClick();
                assertEquals("tel:*799*12345678*" + number + "%23", dialed(activity));
            }
            // The children's order must match the listed tiers, e.g. "1 2 5 9 27 54" for the
            // second package.
            assertEquals(tiers[i], String.join(" ", numbers));
        }
    }

    @Test
    public void somnetOnlineReplacesTheCacheAndListsItsRates() throws Exception {
        // A stale company-1 row that the online refresh is expected to remove.
        database.addallRates(new GetRates.Data("9", "$9", "old", "1", "12345678", "1"));
        // The reply mixes companies 1 and 2, so the cache stores both, while the grid lists only
        // company 1.
        rates = new MockResponse().setBody("{\"d\":[" + rate("1", "$0.50", "500 MB", "1") + ","
                + rate("2", "$0.75", "600 MB", "2") + "," + rate("3", "$1.00", "1 GB", "1") + "]}");
        FirstActivity activity = launch();
        activity.findViewById(R.id.somnet).performClick();
        RecordedRequest request = server.takeRequest();
        // The banner request can arrive first, so requests are skipped until the rates request
        // turns up.
        while (!request.getPath().equals("/getMyRates")) {
            request = server.takeRequest();
        }
        String body = request.getBody().readUtf8();
        // The posted body must carry company id 1 and the account number.
        assertTrue(body, body.contains("\"CompID\":\"1\"") && body.contains("\"BankAccNo\":\"12345678\""));
        // The dialog closing signals that the rates reply has been handled.
        await(() -> !progressDialog().isShowing());

        // The old row is gone, and the reply rows are split by CompID: company 1 has 500 MB then 1
        // GB in reply order, and company 2 has 600 MB.
        assertEquals(List.of("500 MB", "1 GB"), packages(database.listRates("1")));
        assertEquals(List.of("600 MB"), packages(database.listRates("2")));
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.card_recycler_view);
        // Idling lets the RecyclerView lay out its children before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        // Child 1 is the second company-1 row, 1 GB at $1.00; the company-2 row never reaches the
        // grid.
        View cell = grid.getChildAt(1);
        assertEquals("1 GB", ((TextView) cell.findViewById(R.id.rate_package)).getText().toString());
        assertEquals("$1.00", ((TextView) cell.findViewById(R.id.rate_amount)).getText().toString());
    }

    @Test
    public void anEmptyReplyKeepsTheCacheAndHidesTheGrid() throws Exception {
        // A company-2 row that an empty reply must leave in place.
        database.addallRates(new GetRates.Data("9", "$9", "kept", "1", "12345678", "2"));
        rates = new MockResponse().setBody("{\"d\":[]}");
        FirstActivity activity = launch();
        activity.findViewById(R.id.somteel).performClick();
        await(() -> !progressDialog().isShowing());
        // An empty reply makes the grid INVISIBLE, unlike the offline case with no cache, which
        // makes it GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.card_recycler_view).getVisibility());
        assertEquals(List.of("kept"), packages(database.listRates("2")));
    }

    @Test
    public void aRatesErrorOnlyClosesTheDialog() throws Exception {
        rates = new MockResponse().setResponseCode(500);
        FirstActivity activity = launch();
        activity.findViewById(R.id.somnet).performClick();
        // The dialog is already showing right after the click, before any reply has been handled.
        assertTrue(progressDialog().isShowing());
        await(() -> !progressDialog().isShowing());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.card_recycler_view);
        // A failed call leaves the grid as it was: visible and without an adapter.
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertNull(grid.getAdapter());
    }

    @Test
    public void somteelOfflineListsTheCachedRatesOrHidesTheGrid() {
        // Set before launch so that the activity sees no network from the start.
        goOffline();
        FirstActivity activity = launch();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.card_recycler_view);
        activity.findViewById(R.id.somteel).performClick();
        // With nothing cached, the grid becomes GONE and no progress dialog is shown.
        assertEquals(View.GONE, grid.getVisibility());
        assertFalse(progressDialog().isShowing());

        // Rows for companies 1 and 2; somteel is expected to list only the company-2 row, 600 MB.
        database.addallRates(new GetRates.Data("1", "$0.50", "500 MB", "1", "12345678", "1"));
        database.addallRates(new GetRates.Data("2", "$0.75", "600 MB", "1", "12345678", "2"));
        activity.findViewById(R.id.somteel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("600 MB", ((TextView) grid.getChildAt(0).findViewById(R.id.rate_package)).getText().toString());
        // Offline, nothing reaches the server, not even the banner request.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void listRatesReturnsOnlyThatCompanysRatesInOrder() {
        database.addallRates(new GetRates.Data("1", "$1", "b", "1", "12345678", "2"));
        database.addallRates(new GetRates.Data("2", "$2", "x", "1", "12345678", "1"));
        database.addallRates(new GetRates.Data("3", "$3", "a", "1", "12345678", "2"));
        // Only company 2's rows come back, in insert order, skipping the company-1 row between
        // them.
        assertEquals(List.of("b", "a"), packages(database.listRates("2")));
        database.deleteallRates("2");
        // After deleting company 2, listRates("2") returns an empty list.
        assertEquals(List.of(), packages(database.listRates("2")));
    }

    @Test
    public void theBannerShowsTheDecodedImage() throws Exception {
        banner = new MockResponse().setBody("{\"d\":[{\"ImageUrl\":\"" + PNG + "\"}]}");
        FirstActivity activity = launch();
        ImageView flipper = (ImageView) activity.findViewById(R.id.view_flipper);
        // Waits until the Base64 text from the reply has been decoded and set on the view.
        await(() -> flipper.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) flipper.getDrawable()).getBitmap();
        // The 3 x 2 size proves the bitmap came from the reply's bytes.
        assertEquals(3, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
    }

    @Test
    public void anEmptyBannerListKeepsThePlaceholder() throws Exception {
        banner = new MockResponse().setBody("{\"d\":[]}");
        FirstActivity activity = launch();
        // Nothing signals that no change happened, so the check waits for the request and then at
        // least 500 ms more.
        long until = System.currentTimeMillis() + 500;
        await(() -> server.getRequestCount() > 0 && System.currentTimeMillis() > until);
        assertFalse(((ImageView) activity.findViewById(R.id.view_flipper)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aBannerErrorStatusShowsItsMessage() throws Exception {
        // A custom reason phrase; the activity is expected to show exactly that text as a toast.
        banner = new MockResponse().setStatus("HTTP/1.1 503 Ads unavailable");
        launch();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Ads unavailable", ShadowToast.getTextOfLatestToast());
    }
}
