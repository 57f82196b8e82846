/*
 * Acts as the launch screen. It shows a grid of other apps read from a remote JSON list, and a tap
 * on the background layout moves on to Privacy or MainActivity. A successful Volley fetch stores
 * the filtered JSON and today's date in shared preferences, and later launches on the same day
 * rebuild the grid from that text. Tapping an app opens its store page. The image loader singleton
 * is configured first because AppListAdapter takes it for icons.
 */
package com.valraVia.Watterrfaall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity {

    ProgressBar progressView;
    TextView notFoundView;
    RelativeLayout startLayout;
    String selectedPackage;

    SharedPreferences prefs;
    /**
     * Preference keys for the date of the last successful fetch and for the JSON text of the
     * filtered list saved with it.
     */
    String dateKey = "todaydate";
    String appsKey = "applist";
    String todayDate, savedApps, savedDate;

    /**
     * Replaced in onCreate by the stored "first" flag before any tap can arrive; MainActivity sets
     * that flag to false.
     */
    Boolean firstRun = true;

    JSONObject response;
    /**
     * dataArray is the raw "data" array from the response; filteredApps is that array minus this
     * app's own package, and only a successful fetch sets it.
     */
    JSONArray dataArray, filteredApps;
    GridView appGrid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Builds the image loader defaults; this must run before any AppListAdapter exists,
        // because the adapter takes its loader from ImageLoader.getInstance().
        DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // The memory cache uses weak references so bitmaps can be reclaimed; the disk cache is 100
        // * 1024 * 1024 = 104,857,600 bytes.
        ImageLoaderConfiguration defaultConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultDisplayImageOptions)
                .memoryCache(new WeakMemoryCache())
                .diskCacheSize(100 * 1024 * 1024)
                .build();
        ImageLoader.getInstance().init(defaultConfiguration);

        // Stores a fragment that getItrValue reads back when loadApps builds the request URL, so
        // this write must stay ahead of loadApps.
        editor.putString("itr", "8275android.php");
        editor.apply();

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        // Gives day-month-year text in the default locale; only string equality with the stored
        // date is used, so changing this pattern makes the next launch miss the cache once.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        todayDate = df.format(c.getTime());
        Log.d("StartActivity", "date is = " + todayDate);

        appGrid = (GridView) findViewById(R.id.gv_apps);
        progressView = (ProgressBar) findViewById(R.id.progress_view);
        notFoundView = (TextView) findViewById(R.id.not_found);
        startLayout = (RelativeLayout) findViewById(R.id.rl_start);

        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy screen opens on the first run, the frame gallery afterwards.
                Intent intent = new Intent(getApplicationContext(), firstRun ? Privacy.class : MainActivity.class);
                // Together with finish(), this keeps the launch screen out of the way so Back from
                // the next screen does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });


        savedDate = prefs.getString(dateKey, "");
        // Read before any tap can happen, so the click listener above sees the stored value; a
        // missing key means true.
        firstRun = prefs.getBoolean("first", true);

        // A second URL fragment, read by getIdf; like "itr", it is written before loadApps can
        // run.
        editor.putString("idf", "host.ex");
        editor.apply();

        // the app list is fetched at most once per day; otherwise the cached copy is shown
        if (savedDate.equals(todayDate)) {
            Log.d("StartActivity", "Today matches 2,3,.... times");
            savedApps = prefs.getString(appsKey, "");

            try {
                // A local of the same name, so the filteredApps field stays null on this path; the
                // click handler therefore re-parses savedApps instead of using the field.
                JSONArray filteredApps = new JSONArray(savedApps);
                AppListAdapter adapter = new AppListAdapter(StartActivity.this, filteredApps);
                appGrid.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else{
            // With no connection nothing is requested and the grid stays empty; this code shows no
            // message in that case.
            if (isNetworkAvailable()) {
                Log.d("StartActivity", "1st time call...");
                loadApps();

            }

        }

        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Picks the data source at tap time: savedDate is read only once in onCreate, so
                // after a fresh fetch it still differs from todayDate and taps use the
                // filteredApps field.
                if (savedDate.equals(todayDate)) {

                    try {
                        JSONArray filteredApps1 = new JSONArray(savedApps);
                        JSONObject selectedApp = filteredApps1.getJSONObject(i);
                        selectedPackage = selectedApp.getString("package");

                        // Empty strings and the text "null", which is how a JSON null reads back,
                        // are skipped, so no store page opens for them.
                        if (!selectedPackage.equals("") && !selectedPackage.equals("null")) {
                            // The market scheme targets an installed store app; if none handles
                            // it, the ActivityNotFoundException path opens the same package ID on
                            // the web store URL.
                            Uri uri = Uri.parse("market://details?id=" + selectedPackage);

                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            // NO_HISTORY keeps the store page off the back stack once the user
                            // leaves it; NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate
                            // task each time.
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + selectedPackage)));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {

                    try {
                        // Set only in onResponse; positions line up because the adapter was built
                        // from this same array.
                        JSONObject selectedApp = filteredApps.getJSONObject(i);
                        selectedPackage = selectedApp.getString("package");

                        if (!selectedPackage.equals("") && !selectedPackage.equals("null")) {
                            Uri uri = Uri.parse("market://details?id=" + selectedPackage);

                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + selectedPackage)));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    private void loadApps() {
        progressView.setVisibility(View.VISIBLE);
        // The URL joins the hpod string resource, literal pieces, the two preference fragments and
        // getPathSuffix in this fixed order; changing any piece or the order changes the endpoint.
        StringRequest stringRequest =
                new StringRequest(Request.Method.GET, getString(R.string.hpod) + "api" + getIdf() + "ample/api" + getPathSuffix() + "nate14" + getItrValue(), new Response.Listener<String>() {

                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(String s) {
                        Log.d("StartActivity", "responce....." + s);
                        progressView.setVisibility(View.GONE);
                        try {
                            response = new JSONObject(s);
                            // The body must be a JSON object whose "status" is the string "1"; any
                            // other status shows the not-found text and writes no cache.
                            if (response.getString("status").equals("1")) {
                                dataArray = response.getJSONArray("data");
                                Log.d("ARY DATA:::", "ary is:" + dataArray);
                                filteredApps = new JSONArray();
                                for (int i = 0; i < dataArray.length(); i++) {

                                    // leave out this app's own entry
                                    if (!dataArray.getJSONObject(i).getString("package").equals(getPackageName()))
                                        filteredApps.put(dataArray.getJSONObject(i));
                                }


                                // The cache is written after the adapter is set, so date and list
                                // are stored only after a full parse; a JSONException earlier
                                // leaves the previous cache and date unchanged.
                                AppListAdapter adapter = new AppListAdapter(StartActivity.this, filteredApps);
                                appGrid.setAdapter(adapter);

                                SharedPreferences.Editor editor1 = prefs.edit();
                                editor1.putString(dateKey, todayDate);
                                editor1.putString(appsKey, filteredApps.toString());
                                editor1.apply();

                            } else
                                notFoundView.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network or HTTP failure hides the spinner and shows the not-found
                        // text; nothing is cached, so the next launch tries again.
                        progressView.setVisibility(View.GONE);
                        notFoundView.setVisibility(View.VISIBLE);
                        volleyError.printStackTrace();
                    }
                });

        Volley.newRequestQueue(this).add(stringRequest);
    }

    private String getIdf() {
        // Returns the fragment stored under "idf" in onCreate, or "" if it is absent.
        return prefs.getString("idf", "");
    }


    private String getPathSuffix() {
        return "mi/alter";
    }

    /**
     * Returns the fragment stored under "itr" in onCreate, or "" if it is absent.
     */
    private String getItrValue() {
        return prefs.getString("itr", "");
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A connection still being set up counts as available; a null active network means none.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Renders one grid cell for each entry of the JSON array it is given, showing the app's name
     * and icon.
     */
    public class AppListAdapter extends BaseAdapter {
        Context context;
        JSONArray apps;
        ImageLoader imageLoader;
        DisplayImageOptions options;
        String appName, iconLink;


        public AppListAdapter(Context context, JSONArray apps) {
            this.context = context;
            this.apps = apps;
            // The singleton must already be initialised, which onCreate does before any adapter is
            // built.
            imageLoader = ImageLoader.getInstance();
            options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .build();

        }

        @Override
        public int getCount() {
            return apps.length();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the JSON entry; the click handlers look entries up
            // by index instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call and ignores the recycled view; the cast requires
            // the context to be an Activity.
            View vi = ((Activity) context).getLayoutInflater().inflate(R.layout.list_apps, viewGroup, false);
            final ViewHolder holder = new ViewHolder();
            holder.logo = (ImageView) vi.findViewById(R.id.iv_app_logo);
            holder.name = (TextView) vi.findViewById(R.id.tv_app_name);

            try {
                // Both fields are read before either is shown, so a missing "icon_link" throws
                // before the name is set and the row keeps its layout defaults.
                JSONObject details = apps.getJSONObject(pos);
                appName = details.getString("name");
                iconLink = details.getString("icon_link");

                if (!appName.equals("") && !appName.equals("null"))
                    holder.name.setText(appName);
                if (!iconLink.equals("") && !iconLink.equals("null"))
                    imageLoader.displayImage(iconLink, holder.logo);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return vi;

        }

        /**
         * Holds one row's views; a new holder is built on each getView call and is not attached to
         * the row.
         */
        class ViewHolder {
            ImageView logo;
            TextView name;
        }
    }
}
