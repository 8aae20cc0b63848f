/*
 * Shows a screen with a three-column list of rates and a banner image, and turns taps on three
 * image views into either a rate lookup or a dialer launch. Tapping somnet or somtel shows a
 * progress dialog the user cannot cancel and reads the stored rates for id "1" or "2" from
 * SqliteDatabase. Online, it then asks the server through initViews or initViews1; offline, it
 * shows the stored rows at once. A successful non-empty server reply is written into the database
 * and the list is rebuilt from it, so later offline taps see those rows. Tapping hormud opens a
 * dialog of four package buttons, each opening a second dialog whose buttons open the phone dialer
 * with a USSD string. The dialog field and allratesfromSQLIte are shared between the click
 * handlers and the asynchronous callbacks, so a handler must show the dialog before it starts a
 * request.
 */
package dravatix.tabaarak.com.Waafi.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.List;

import dravatix.tabaarak.com.Waafi.Database.SqliteDatabase;
import dravatix.tabaarak.com.Waafi.R;
import dravatix.tabaarak.com.Waafi.adapter.CompanyAdapter;
import dravatix.tabaarak.com.Waafi.adapter.RateAdapter;
import dravatix.tabaarak.com.Waafi.api.ApiClient;
import dravatix.tabaarak.com.Waafi.api.ApiService;
import dravatix.tabaarak.com.Waafi.classes.request.ReqShowImage;
import dravatix.tabaarak.com.Waafi.classes.request.Status;
import dravatix.tabaarak.com.Waafi.classes.response.GetRates;
import dravatix.tabaarak.com.Waafi.classes.response.GetShowImage;
import dravatix.tabaarak.com.Waafi.other.Pref;
import dravatix.tabaarak.com.Waafi.other.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Activity whose onCreate wires every listener; the rate and banner requests are asynchronous, and
 * their callbacks run later on the main thread and write into the fields below.
 */
public class FirstActivity extends AppCompatActivity {
    /**
     * Tap targets found in onCreate: somnet loads rates for id "1", somtel loads rates for id "2",
     * and hormud opens the package dialogs.
     */
    public ImageView hormud, somnet, somtel;
    /**
     * img opens the dialer with a fixed number when tapped; imgFlipper receives the decoded banner
     * bitmap from StringValueConverter.
     */
    ImageView img, imgFlipper;
    /**
     * One list serves both rate ids; each load replaces its adapter, so it only shows the rows of
     * the id loaded last.
     */
    RecyclerView recyclerView;
    CompanyAdapter adapter;
    RateAdapter adapter1;
    /**
     * Network check used both before the banner request and on every rate tap.
     */
    Util util;
    Pref pref;
    /**
     * Local store of rates keyed by id; read on every rate tap and written after each non-empty
     * server reply.
     */
    private SqliteDatabase mDatabase;
    /**
     * Latest rows read from the store; set by the click handlers before any request and set again
     * in the success callbacks after the store is written.
     */
    List<GetRates.Data> allratesfromSQLIte;
    /**
     * Assigned only in ShowAds, for the banner request; the rate requests build their own service
     * object on each call.
     */
    private ApiService apiInterface;
    /**
     * Progress dialog of the last rate tap; the click handler shows it and the offline branch or a
     * request callback dismisses it, so it must be assigned before initViews or initViews1 runs.
     */
    private ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        recyclerView = (RecyclerView)findViewById(R.id.card_recycler_view);
        // A fixed size lets the list skip measuring itself again when its items change.
        recyclerView.setHasFixedSize(true);

        // Three columns per row: seven rates fill two full rows and put one item on a third row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),3);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Created before any listener is attached so the rate taps can read from it.
        mDatabase = new SqliteDatabase(getApplicationContext()); // constructor
        // Looked up before ShowAds starts, so the banner callback has a view to write into when it
        // returns.
        imgFlipper = (ImageView)findViewById(R.id.view_flipper);

        // util must exist before hasNetworkAccess is called here and in the rate handlers.
        util = new Util(FirstActivity.this);
        // Offline at start, no banner request is made and nothing here retries it later; the
        // banner view is left unchanged.
        if (util.hasNetworkAccess()){
            ShowAds();
        }
        somnet = (ImageView) findViewById(R.id.somnet);
        somtel = (ImageView) findViewById(R.id.somteel);
        hormud = (ImageView) findViewById(R.id.hormuud);


        img = (ImageView) findViewById(R.id.grid_image);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; the call starts
                // only when the user presses call, so no call permission is involved.
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: 0610000000"));
                startActivity(call);
            }
        });
        somnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The last argument false makes the dialog non-cancelable, so it stays until the
                // offline branch below or a request callback dismisses it.
                dialog = ProgressDialog.show(FirstActivity.this, "Getting Rates", "Loading...", false, false);
                // The store is read before the network check so the offline branch can use it
                // right away; online, the success callback reads it again after writing.
                allratesfromSQLIte = mDatabase.listRates("1");
                boolean connected = util.hasNetworkAccess();
                // Online, the list is only updated when the request returns, while the progress
                // dialog blocks the screen.
                if (connected) {
                    initViews("1");
                } else {
                    // Offline, no request is pending, so the dialog is closed at once.
                    dialog.dismiss();
                    // An empty store hides the list with GONE, which also frees its space; the
                    // online empty-reply case uses INVISIBLE, which keeps the space.
                    if (allratesfromSQLIte.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        // The id passed to RateAdapter matches the id the rows were read for.
                        adapter1 = new RateAdapter(FirstActivity.this, allratesfromSQLIte,"1");
                        recyclerView.setAdapter(adapter1);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
        somtel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the somnet handler, with id "2" and initViews1 as the online path.
                dialog = ProgressDialog.show(FirstActivity.this, "Getting Rates", "Loading...", false, false);
                allratesfromSQLIte = mDatabase.listRates("2");
                boolean connected = util.hasNetworkAccess();
                if (connected) {
                    initViews1("2");
                } else {
                    dialog.dismiss();
                    if (allratesfromSQLIte.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter1 = new RateAdapter(FirstActivity.this, allratesfromSQLIte,"2");
                        recyclerView.setAdapter(adapter1);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
        hormud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap inflates a new packages view and builds a new dialog; nothing is reused
                // between taps.
                LayoutInflater inflated = LayoutInflater.from(FirstActivity.this);
                View packagesDialog = inflated.inflate(R.layout.packages_layout, null);
                // The dialog is created empty here; packagesDialog is attached with setView just
                // before show at the end of this handler.
                final AlertDialog alertDialog = new AlertDialog.Builder(FirstActivity.this).create();
                // The four buttons belong to packagesDialog, not to the activity layout, so their
                // ids are looked up in that inflated view.
                Button kuhadal = (Button)packagesDialog.findViewById(R.id.buttonkuhadal);
                Button adsl = (Button) packagesDialog.findViewById(R.id.buttonadsl);
                Button modem = (Button) packagesDialog.findViewById(R.id.buttonmodem);
                Button bille = (Button) packagesDialog.findViewById(R.id.buttonbille);

                // kuhadal opens a second dialog on top of the packages dialog, which stays open
                // underneath.
                kuhadal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        LayoutInflater inflated = LayoutInflater.from(FirstActivity.this);
                        View dataDialog = inflated.inflate(R.layout.data_layout, null);
                        // This alertDialog is a new local that hides the outer one inside this
                        // handler; the code here never dismisses it, so it closes only when the
                        // user cancels it.
                        final AlertDialog alertDialog = new AlertDialog.Builder(FirstActivity.this).create();
                        // These ids are looked up in data_layout; the number after the last star
                        // in each dial string follows the button id, so button10 dials a string
                        // ending in *10 before the encoded hash.
                        Button one_gb = (Button)dataDialog.findViewById(R.id.button1);
                        Button two_gb = (Button)dataDialog.findViewById(R.id.button2);
                        Button three_gb = (Button)dataDialog.findViewById(R.id.button3);
                        Button four_gb = (Button)dataDialog.findViewById(R.id.button4);
                        Button five_gb = (Button)dataDialog.findViewById(R.id.button5);
                        Button ten_gb = (Button)dataDialog.findViewById(R.id.button10);
                        Button twenty_gb = (Button)dataDialog.findViewById(R.id.button20);
                        Button fifty_gb = (Button)dataDialog.findViewById(R.id.button50);
                        Button hundred_gb = (Button)dataDialog.findViewById(R.id.button100);

                        one_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // '#' is encoded as %23 because a raw '#' in a tel URI starts a
                                // fragment and would be cut off; the data becomes
                                // tel:*799*12345678*1%23.
                                String ussd = "*799*12345678*1" + Uri.encode("#");

                                // The intent is created without data and the tel URI is set
                                // afterward; the dialer shows the decoded string and the user
                                // sends it.
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        two_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same pattern as the first button, with suffix 2.
                                String ussd = "*799*12345678*2" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        three_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String ussd = "*799*12345678*3" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        four_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String ussd = "*799*12345678*4" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        five_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String ussd = "*799*12345678*5" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        ten_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Suffixes in this dialog run 1, 2, 3, 4, 5, 10, 20, 50 and 100,
                                // one per button.
                                String ussd = "*799*12345678*10" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        twenty_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String ussd = "*799*12345678*20" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        fifty_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String ussd = "*799*12345678*50" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        hundred_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Largest suffix offered in any of the four dialogs.
                                String ussd = "*799*12345678*100" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        // All nine listeners are attached before the view is handed to the dialog
                        // and shown.
                        alertDialog.setView(dataDialog);
                        alertDialog.show();

                    }
                });
                // The adsl dialog repeats the same pattern with adsl_layout; its suffixes are 1,
                // 2, 5, 9, 27 and 54.
                adsl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LayoutInflater inflated = LayoutInflater.from(FirstActivity.this);
                        View adslDialog = inflated.inflate(R.layout.adsl_layout, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(FirstActivity.this).create();

                        // button1 here is looked up in adslDialog, so it is a different view from
                        // button1 in data_layout even though the id is the same.
                        Button one_mb = (Button)adslDialog.findViewById(R.id.button1);
                        Button two_mb = (Button)adslDialog.findViewById(R.id.button2);
                        Button five_mb = (Button)adslDialog.findViewById(R.id.button5);
                        Button nine_mb = (Button)adslDialog.findViewById(R.id.button9);
                        Button twentyseven_mb = (Button)adslDialog.findViewById(R.id.button27);
                        Button fiftyfour_mb = (Button)adslDialog.findViewById(R.id.button54);

                        one_mb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This string is identical to the one for button1 in the kuhadal
                                // dialog, so both taps fill the dialer with the same text; the
                                // dialog only decides which suffixes are offered.
                                String ussd = "*799*12345678*1" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        two_mb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String ussd = "*799*12345678*2" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        five_mb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String ussd = "*799*12345678*5" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        nine_mb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String ussd = "*799*12345678*9" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        twentyseven_mb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String ussd = "*799*12345678*27" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        fiftyfour_mb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String ussd = "*799*12345678*54" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });

                        // Shown on top of the packages dialog, which stays open underneath.
                        alertDialog.setView(adslDialog);
                        alertDialog.show();
                    }
                });
                // The modem dialog offers suffixes 1, 3, 5, 9, 18 and 27, each sent with the same
                // prefix.
                modem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LayoutInflater inflated = LayoutInflater.from(FirstActivity.this);
                        View modemDialog = inflated.inflate(R.layout.modem_layout, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(FirstActivity.this).create();

                        Button one_gb = (Button)modemDialog.findViewById(R.id.button1);
                        Button three_gb = (Button)modemDialog.findViewById(R.id.button3);
                        Button five_gb = (Button)modemDialog.findViewById(R.id.button5);
                        Button nine_gb = (Button)modemDialog.findViewById(R.id.button9);
                        Button eighteen_gb = (Button)modemDialog.findViewById(R.id.button18);
                        Button twentyseven_gb = (Button)modemDialog.findViewById(R.id.button27);

                        one_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String ussd = "*799*12345678*1" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        three_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String ussd = "*799*12345678*3" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        five_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String ussd = "*799*12345678*5" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        nine_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String ussd = "*799*12345678*9" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        eighteen_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Suffix 18 also appears in the bille dialog with the same dial
                                // string.
                                String ussd = "*799*12345678*18" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        twentyseven_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String ussd = "*799*12345678*27" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });

                        alertDialog.setView(modemDialog);
                        alertDialog.show();
                    }
                });
                // The bille dialog offers suffixes 5, 9, 14, 18, 27 and 45.
                bille.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LayoutInflater inflated = LayoutInflater.from(FirstActivity.this);
                        View billeDialog = inflated.inflate(R.layout.bille_layout, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(FirstActivity.this).create();

                        Button five_gb = (Button)billeDialog.findViewById(R.id.button5);
                        Button nine_gb = (Button)billeDialog.findViewById(R.id.button9);
                        Button forteen_gb = (Button)billeDialog.findViewById(R.id.button14);
                        Button eighteen_gb = (Button)billeDialog.findViewById(R.id.button18);
                        Button twentyseven_gb = (Button)billeDialog.findViewById(R.id.button27);
                        Button fortyfive_gb = (Button)billeDialog.findViewById(R.id.button45);

                        five_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String ussd = "*799*12345678*5" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        nine_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String ussd = "*799*12345678*9" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        forteen_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Suffix 14 occurs only in this dialog.
                                String ussd = "*799*12345678*14" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        eighteen_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String ussd = "*799*12345678*18" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        twentyseven_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String ussd = "*799*12345678*27" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });
                        fortyfive_gb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Suffix 45 also occurs only in this dialog.
                                String ussd = "*799*12345678*45" + Uri.encode("#");

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+ ussd));
                                startActivity(callIntent);
                            }
                        });

                        alertDialog.setView(billeDialog);
                        alertDialog.show();
                    }
                });



                // The outer dialog is shown last, after all four package listeners are attached.
                alertDialog.setView(packagesDialog);
                alertDialog.show();
            }
        });


    }

    /**
     * Requests the rates for id from the server and, on a non-empty reply, writes them to the
     * store and shows them. The caller must have shown dialog, since every callback path dismisses
     * it.
     */
    private void initViews(final String id) {

        Retrofit retrofit = ApiClient.getClient();
        // The request body pairs the id with a fixed second value.
        Status status = new Status(id, "12345678");
        // A new service object is created from the shared client on every call.
        ApiService apiService = retrofit.create(ApiService.class);
        Call<GetRates> call = apiService.getMyRates(status);

        // enqueue runs the request off the main thread; Retrofit on Android delivers these
        // callbacks on the main thread, so they may update views.
        call.enqueue(new Callback<GetRates>() {
            @Override
            public void onResponse(Call<GetRates> call, Response<GetRates> response) {
                // Dismissed first, so every response, successful or not, closes the progress
                // dialog.
                dialog.dismiss();
                if (response.isSuccessful()) {
                    GetRates jsonResponse = response.body();

                    // An empty list leaves the store untouched and hides the list with INVISIBLE,
                    // which keeps its space in the layout.
                    if (jsonResponse.getD().size() == 0) {
                        recyclerView.setVisibility(View.INVISIBLE);
                    } else {
                        List<GetRates.Data>  d = jsonResponse.getD();
                        // Called once for this id before any insert, so the read below reflects
                        // this delete followed by the new rows.
                        mDatabase.deleteallRates(id);
                        for (int i = 0; i < d.size(); i++) {
                            // Each reply row is copied field by field into a new GetRates.Data
                            // before it is stored.
                            mDatabase.addallRates(
                                 new GetRates.Data(
                                    d.get(i).getSQN(),
                                    d.get(i).getAmount(),
                                    d.get(i).getBackage(),
                                    d.get(i).getStatus(),
                                    d.get(i).getBankAccNo(),
                                    d.get(i).getCompID()

                            ));
                        }
                        // The list shown comes from the store read back, not directly from the
                        // reply.
                        allratesfromSQLIte = mDatabase.listRates(id);
                        // If the read returns no rows, the reply list d is shown instead, so a
                        // successful non-empty reply is never displayed as empty.
                        if (allratesfromSQLIte.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter1 = new RateAdapter(FirstActivity.this, allratesfromSQLIte, id);
                            recyclerView.setAdapter(adapter1);
                        } else {
                            // Both branches make the list visible, since the reply itself was
                            // non-empty.
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter1 = new RateAdapter(FirstActivity.this, d, id);
                            recyclerView.setAdapter(adapter1);
                        }
                    }
                } else {
                    // A non-successful response leaves the store and the list as they were.
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetRates> call, Throwable t) {
                // On a network failure only the dialog closes; the rows read in the click handler
                // are not shown on this path, and the list keeps what it showed before.
                dialog.dismiss();
            }
        });

    }
    /**
     * Same steps as initViews. The stored rates of this id are again replaced by the latest
     * non-empty reply.
     */
    private void initViews1(final String id) {

        Retrofit retrofit = ApiClient.getClient();
        // id here comes from the somtel handler as "2", paired with the same fixed second value as
        // in initViews.
        Status status = new Status(id, "12345678");
        ApiService apiService = retrofit.create(ApiService.class);
        Call<GetRates> call = apiService.getMyRates(status);

        call.enqueue(new Callback<GetRates>() {
            @Override
            public void onResponse(Call<GetRates> call, Response<GetRates> response) {
                // Dismissing here covers both successful and error responses, as in initViews.
                dialog.dismiss();
                if (response.isSuccessful()) {
                    GetRates jsonResponse = response.body();
                    // An empty reply keeps the stored rows for this id and hides the list without
                    // freeing its space.
                    if (jsonResponse.getD().size() == 0) {
                        recyclerView.setVisibility(View.INVISIBLE);
                    } else {
                        List<GetRates.Data>  d = jsonResponse.getD();
                        // Runs before the inserts, in the same order as initViews, so the read
                        // below sees this delete and then the new rows.
                        mDatabase.deleteallRates(id);
                        for (int i = 0; i < d.size(); i++) {
                            mDatabase.addallRates(
                                    new GetRates.Data(
                                            d.get(i).getSQN(),
                                            d.get(i).getAmount(),
                                            d.get(i).getBackage(),
                                            d.get(i).getStatus(),
                                            d.get(i).getBankAccNo(),
                                            d.get(i).getCompID()

                                    ));
                        }
                        // Same read-back choice as initViews: rows from the store if any,
                        // otherwise the reply list d.
                        allratesfromSQLIte = mDatabase.listRates(id);
                        if (allratesfromSQLIte.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter1 = new RateAdapter(FirstActivity.this, allratesfromSQLIte, id);
                            recyclerView.setAdapter(adapter1);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter1 = new RateAdapter(FirstActivity.this, d, id);
                            recyclerView.setAdapter(adapter1);
                        }

                    }
                } else {
                    // Store and list stay as they were on a non-successful response.
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetRates> call, Throwable t) {
                // A network failure only closes the dialog; the list is left as it was.
                dialog.dismiss();
            }
        });

    }

    /**
     * Fetches the banner through getClient2, a client separate from the rates client. It sends a
     * fixed request value, and only the first entry of the reply is used; an empty reply leaves the
     * banner as it is.
     */
    private void ShowAds() {
        // The request carries one fixed value; the image arrives as Base64 text in the first reply
        // entry.
        ReqShowImage req = new ReqShowImage("12345678");
        // This is the only place apiInterface is assigned.
        apiInterface= ApiClient.getClient2().create(ApiService.class);
        apiInterface.GetShowImage(req).enqueue(new Callback<GetShowImage>() {
            @Override
            public void onResponse(Call<GetShowImage> call, Response<GetShowImage> response) {
                // A successful reply with at least one entry decodes the first entry's image; any
                // further entries are ignored.
                if (response.isSuccessful()){
                    GetShowImage resp = response.body();
                    if (resp.getD().size() > 0) {
                    String  image =resp.getD().get(0).getImageUrl();
StringValueConverter(image);
                    }
                }
                else {

                    // The empty-string prefix turns the response message into a String for the
                    // toast.
                    Toast.makeText(FirstActivity.this, ""+response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetShowImage> call, Throwable t) {

                // A failed banner request shows the error text for the long toast duration and
                // leaves the banner unchanged.
                Toast.makeText(FirstActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Decodes a Base64 image string and puts the resulting bitmap into imgFlipper, on the main
     * thread where the callback calls it.
     */
    private void StringValueConverter(String img){

        // With Base64.DEFAULT, input that is not valid Base64 makes decode throw
        // IllegalArgumentException, which is not caught here.
        byte[] decodedString = Base64.decode(img, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not an image format it can read, and
        // setImageBitmap(null) then clears the banner.
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        imgFlipper.setImageBitmap(decodedByte);
        // pref is created again on each decoded banner, with this activity as its context.
        pref=new Pref(FirstActivity.this);
    }
}
