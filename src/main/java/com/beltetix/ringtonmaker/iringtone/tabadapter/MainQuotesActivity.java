/*
 * Hosts the ringtone tabs on a fullscreen, always-on screen with ads, a back button and a privacy
 * and share menu, and asks for write-settings access and for storage and contacts permissions. It
 * runs GetQuotes and then GetQuotesOnlineData to fill the shared tab and tone lists, and only then
 * builds a tab pager of CustomFragment pages. Playback goes through the static mediaPlayer, which
 * stopmedia halts on pause, on back and on page change. When a result comes back as RESULT_OK,
 * onActivityResult registers the file at Utils.path in the media store and sets it as the chosen
 * contact's ringtone.
 */
package com.beltetix.ringtonmaker.iringtone.tabadapter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.beltetix.ringtonmaker.iringtone.AdRequestHandler_Fb;
import com.beltetix.ringtonmaker.iringtone.Privacy_Policy;
import com.beltetix.ringtonmaker.iringtone.R;
import com.beltetix.ringtonmaker.iringtone.ToneListApater;
import com.beltetix.ringtonmaker.iringtone.Tonelist;
import com.beltetix.ringtonmaker.iringtone.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainQuotesActivity extends AppCompatActivity {

    /**
     * Shared player: stopmedia acts on it only when it is non-null and playing, and leaves a
     * fresh, unprepared MediaPlayer in its place.
     */
    public static MediaPlayer mediaPlayer;
    public static AdRequestHandler_Fb adhandler_fb;
     /**
      * The background task refills this with a new Tonelist for each parsed tone, so the entries
      * added to Utils.tonelist are distinct objects.
      */
     Tonelist dataset;

    Context context;
    ToneListApater toneListApater;
    JSONArray responsee;
    private ArrayList<String> permissionsToRequest;

    private String[] listPermission = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
    };
    private boolean overlaysPermission;
    private SharedPreferences pre_permissions;
     TextView text;
    String imgpath,name1="name",path="path";
    ImageView back,more;
    SharedPreferences prefs;

    JSONObject jobj;
        ProgressDialog progressDialog = null;

    RecyclerView rc;
    AdView ad;

    SmartTabLayout tabs;
    ViewPager viewPager;

    /**
     * Does nothing below API 23; from 23 on it shows the write-settings dialog whenever
     * Settings.System.canWrite reports no access, so the dialog can appear on every launch until
     * access is given.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(this)) {
                openAndroidPermissionsMenu();

            }
        }
    }
    private void openAndroidPermissionsMenu() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.sys_permission));
        builder.setMessage(getString(R.string.permission_msg));
        builder.setPositiveButton(getResources().getString(R.string.ok), new OkClickListener());
        builder.setNegativeButton(getResources().getString(R.string.cancel), new CancelClickListener());
        AlertDialog dialog = builder.create();
        dialog.show();

    }
    public class OkClickListener implements DialogInterface.OnClickListener {
        OkClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // A "package:" URI with this app's package name opens the write-settings toggle for
            // this app directly.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    public class CancelClickListener implements DialogInterface.OnClickListener {
        CancelClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
    @Override
    public void onBackPressed() {
        // By default super finishes the activity; stopmedia then halts playback so it does not
        // outlive the screen.
        super.onBackPressed();

        stopmedia();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main_quotes);

        if(!isNetworkAvailable())
        {


            Toast.makeText(getApplicationContext(),"Network Not available",Toast.LENGTH_LONG).show();

        }

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Below API 23 init is a no-op. From 23 on, init always runs, and getPermissionToRead is
        // added only while the "permission" preference reads false, which it does when unset.
        if(Build.VERSION.SDK_INT<23){
            init();
        }else {

            if (prefs.getBoolean("permission",false)){
                init();
            }else{
                init();
                getPermissionToRead();
            }
        }


        // The tasks only append, so these shared lists must be empty before they start; a
        // recreated activity would otherwise get every tab and tone twice.
        Utils.tonelist = new ArrayList<>();
        HindiUtils.TabName.clear();
        HindiUtils.Tabid.clear();
        context = getApplicationContext();
        ad = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        ad.loadAd(adRequest);
        adhandler_fb = new AdRequestHandler_Fb(context, this);
        adhandler_fb.requestIntrestial_handler(context);
        // Used here only for notifyDataSetChanged calls; each CustomFragment builds its own
        // adapter in updateData.
        toneListApater = new ToneListApater(context,this);
        more = findViewById(R.id.search) ;
        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // stopmedia runs before onBackPressed, which calls it again; the second call finds
                // the new player not playing and returns at once.
                stopmedia();
                onBackPressed();


            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(MainQuotesActivity.this, more);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.poupup_menu, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        // The two handled items return true so the menu counts them as consumed;
                        // any other id falls through to false.
                        switch (item.getItemId()) {

                            case R.id.privacy:
                                Intent i = new Intent(MainQuotesActivity.this, Privacy_Policy.class);
                                startActivity(i);
                                return true;


                            case R.id.share11:

                                try {

                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("text/plain");
                                    String body = getString(R.string.menu_share_link) + "com.beltetix.ringtonmaker.iringtone";
                                    share.putExtra(Intent.EXTRA_TEXT, body);
                                    Intent chooser = Intent.createChooser(share, "choose one");
                                    startActivity(chooser);
                                } catch (Exception e) {
                                }
                                 return true;


                        }

                        return false;
                    }
                });
                popup.show(); //showing popup menu

            }
        });

            text = findViewById(R.id.custom_text);
            Utils.font = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
            TextView title = findViewById(R.id.txt1);
            title.setTypeface(Utils.font);



            tabs = findViewById(R.id.sliding_tabs);
             viewPager = findViewById(R.id.pager);

        // Order matters, because GetQuotesOnlineData reads Tabid, which GetQuotes fills.
        // AsyncTask.execute runs tasks one at a time in submission order, so the second fetch loop
        // starts only after the first has finished.
        new GetQuotes(this).execute();
        GetQuotesOnlineData task = new GetQuotesOnlineData(this);
        task.execute();

    }

    /**
     * Returns true only when there is an active network that reports itself connected; with no
     * active network getActiveNetworkInfo gives null and this returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * If the WRITE_SETTINGS check is not granted, requests the four storage and contact
     * permissions together under request code 5; otherwise it requests nothing. Afterwards it
     * reruns init when the "permission" preference is true.
     */
    public void getPermissionToRead() {
        int result = checkSelfPermission(Manifest.permission.WRITE_SETTINGS);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (result != PackageManager.PERMISSION_GRANTED) {

            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
            listPermissionsNeeded.add(Manifest.permission.WRITE_CONTACTS);
        }
        if(!listPermissionsNeeded.isEmpty()){
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),5);
        }
         if(prefs.getBoolean("permission",false)) {
            init();
        }
    }

    /**
     * Handles any request code but acts only on RESULT_OK, and expects intent.getData to be a
     * contact URI. The file at Utils.path is either matched to an existing media row, which is
     * refreshed, or inserted as a new row, and that row's URI becomes the contact's custom
     * ringtone. Any exception, including one from a null intent, only ends up in the log under
     * "ddd".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        try {

            if (resultCode == RESULT_OK) {
                File file = new File(Utils.path);

                ContentResolver contentResolver = getContentResolver();

                ContentValues content = new ContentValues();

                // SIZE comes from File.length, which is 0 when the file does not exist.
                content.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());

                content.put(MediaStore.MediaColumns.TITLE, Utils.name);

                content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");

                content.put(MediaStore.MediaColumns.SIZE, file.length());

                content.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));

                // Picks the internal or external audio table from where the path lives, so the
                // query, update and insert below all use the same table.
                Uri audioUri = MediaStore.Audio.Media.getContentUriForPath(file
                        .getAbsolutePath());

                // Looks for a row whose DATA equals the absolute path, so a known file reuses its
                // row instead of getting a second one.
                Cursor cursor = contentResolver.query(audioUri,
                        new String[]{MediaStore.MediaColumns._ID},
                        MediaStore.MediaColumns.DATA + "=?",
                        new String[]{file.getAbsolutePath()}, null);

                if (cursor!=null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    long id = cursor.getLong(0);
                    try {
                        // Refresh failures are ignored so the existing id can still be used for
                        // the ringtone.
                        contentResolver.update(audioUri, content,
                                MediaStore.MediaColumns.DATA + "=?",
                                new String[]{file.getAbsolutePath()});
                    } catch (Exception i) {

                    }
                    // The row's own URI. For example, id 42 gives audioUri followed
                    // by "/42".
                    Uri myRingtone = ContentUris.withAppendedId(audioUri, id);
                    cursor.close();
                    Utils.selUrl=myRingtone.toString();

                    Log.d("ss",Utils.selUrl);

                    Uri contactUri = intent.getData();

// query the contact by `_id`, `display_name`
                    Cursor cursorr = getContentResolver().query(contactUri, new String[]{
                            ContactsContract.Contacts._ID,
                            Contacts.DISPLAY_NAME}, null, null, null);

                    // Assumes the contact query returns a row; with none, getString throws and the
                    // outer catch logs it, so no toast is shown.
                    cursorr.moveToFirst();

// get the `_id` of the contact
                    String id1 = cursorr
                            .getString(cursorr.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
// get the `display_name`
                    String displayName = cursorr
                            .getString(cursorr.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));

                    cursorr.close();

                    ContentValues values = new ContentValues();
                    values.put(Contacts.CUSTOM_RINGTONE, Utils.selUrl);

                    // The id is joined into the selection, e.g. id1 "17" gives "_id = 17", and no
                    // selection arguments are passed.
                    getContentResolver().update(Contacts.CONTENT_URI, values,
                            ContactsContract.Contacts._ID + " = " + id1,
                            null);

                    Toast.makeText(this,Utils.name+" "+getString(R.string.success_contact_ring)+" "+displayName,Toast.LENGTH_LONG).show();
                    // Skips the insert path below, which is only for files that have no row yet.
                    return;
                }
                if (cursor != null) {
                    cursor.close();
                }

                // Runs only when no row was found above. If insert returns null, toString
                // throws and the outer catch logs it.
                Uri insertedUri = contentResolver.insert(audioUri, content);
                Utils.selUrl=insertedUri.toString();

                Log.d("ss",Utils.selUrl);

                Uri contactUri = intent.getData();

// query the contact by `_id`, `display_name`
                Cursor cursorr = getContentResolver().query(contactUri, new String[]{
                        ContactsContract.Contacts._ID,
                        Contacts.DISPLAY_NAME}, null, null, null);

                cursorr.moveToFirst();

// get the `_id` of the contact
                String id1 = cursorr
                        .getString(cursorr.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
// get the `display_name`
                String displayName = cursorr
                        .getString(cursorr.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));

                cursorr.close();

                ContentValues values = new ContentValues();
                values.put(Contacts.CUSTOM_RINGTONE, Utils.selUrl);

                getContentResolver().update(Contacts.CONTENT_URI, values,
                        ContactsContract.Contacts._ID + " = " + id1,
                        null);

                Toast.makeText(this,Utils.name+" "+getString(R.string.success_contact_ring)+" "+displayName,Toast.LENGTH_LONG).show();

            }
        }catch (Exception e){
            Log.d("ddd",e.toString());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static holders would otherwise keep this destroyed screen's pager and adapter.
        Universal.tabPagerAdapter = null;
        Universal.viewPager = null;
    }

    /**
     * Any pause, including moving to the settings page or another activity, halts playback.
     */
    @Override
    public void onPause() {
        super.onPause();

        stopmedia();
    }

    /**
     * Acts only while the player is playing, so a paused or idle player is left alone. Stop, reset
     * and release free the old player, and selectedPosition -1 clears the playing mark. A new
     * MediaPlayer then replaces it, so mediaPlayer is non-null again for the next tone.
     */
    public void stopmedia() {

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            ToneListApater.selectedPosition = -1;
            toneListApater.notifyDataSetChanged();
            mediaPlayer = new MediaPlayer();

        }

    }
    /**
     * Fetches every tab's tone file after GetQuotes has run. doInBackground fills one name list
     * per tab in HindiUtils.arrayList and appends every tone to Utils.tonelist. onPostExecute, on
     * the UI thread, attaches the pager adapter and the tab strip.
     */
    public class GetQuotesOnlineData extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;

        Activity actobj;

        public GetQuotesOnlineData(Activity act) {
            actobj = act;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
                    pDialog = new ProgressDialog(actobj);
                    pDialog.setMessage("Please wait...");
                    pDialog.setCancelable(false);
                    pDialog.show();

        }

        @Override
        public Void doInBackground(Void... arg0) {
            HttpHandler httpHandler = new HttpHandler();

            // The array length comes from TabName and the loop bound from Tabid; GetQuotes appends
            // to both in pairs, so the two sizes match, and zero tabs means an empty array and no
            // fetches.
            HindiUtils.arrayList = new List[HindiUtils.TabName.size()];

                for (int j = 0; j < HindiUtils.Tabid.size(); j++) {
                    dataset = new Tonelist();
                    // Each tab's file is its id plus ".json" under the same base as the tab list;
                    // e.g. id "3" fetches "3.json".
                    String url = "https://ringtones.example/app/assets/android/ringtone/" + HindiUtils.Tabid.get(j) + ".json";

                    String jsonStr = httpHandler.makeServiceCall(url);

                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.clear();


                    // Slot j is written after this block in every case, so each tab gets a list:
                    // empty on a null response, or holding the names parsed before a
                    // JSONException.
                    if (jsonStr != null) {

                        try {
                            JSONObject jsonObj = new JSONObject(jsonStr);

                            JSONArray data = jsonObj.getJSONArray("data");

                            // looping through All Data
                            for (int i = 0; i < data.length(); i++) {
                                dataset = new Tonelist();

                                JSONObject c = data.getJSONObject(i);

                                String toneName = c.getString("name");
                                String tonePath = c.getString("path");


                                dataset.setName(toneName);
                                dataset.setPath(tonePath);


                                arrayList.add(toneName);
                                // Utils.tonelist is one flat list across tabs in tab order; e.g.
                                // with 3 tones in tab 0 and 2 in tab 1 it ends with 5 entries, and
                                // tab 1's first tone sits at index 3.
                                Utils.tonelist.add(dataset);
                                // Overwritten for each tone, so after the loop Utils.path holds
                                // the path of the last tone parsed.
                                Utils.path = tonePath;
                                Log.e("path", Utils.path);
                            }
                        } catch (final JSONException e) {


                        }
                    }

                    HindiUtils.arrayList[j] = arrayList;
                }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog != null) {
                pDialog.dismiss();
            }

            // The pager is built only once every tab list exists, so each CustomFragment can read
            // HindiUtils.arrayList[pos] as soon as it is created.
            Universal.tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), actobj);
            viewPager.setAdapter(Universal.tabPagerAdapter);


           viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
               @Override
               public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                   // Fires repeatedly while dragging; each call records the position and rebuilds
                   // the visible page's adapter through current, which setPrimaryItem keeps set to
                   // the page on show.
                   Utils.position=position;
                   ((TabPagerAdapter) viewPager.getAdapter()).current.updateData();

                   Log.e("sepos",ToneListApater.selectedPosition+"");
               }

               @Override
               public void onPageSelected(int position) {

                   stopmedia();

                   toneListApater.notifyDataSetChanged();

               }

               @Override
               public void onPageScrollStateChanged(int state) {
                   ((TabPagerAdapter) viewPager.getAdapter()).current.updateData();

                   Log.e("sepos11",ToneListApater.selectedPosition+"");

               }
           });
           // The pager is published for other code and cleared in onDestroy. tabs is bound only
           // after the adapter is set, because the strip makes one tab per page using
           // getPageTitle.
           Universal.viewPager=viewPager;
           tabs.setViewPager(viewPager);



        }
    }
    /**
     * Page count and titles come straight from HindiUtils.TabName, and each page is a
     * CustomFragment for that index.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        final int PAGE_COUNT = 2;
        Context context;
        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return  HindiUtils.TabName.get(position);
        }
        @Override
        public int getCount() {
            return HindiUtils.TabName.size();
        }

        /** The page on show, which the pager's listener refreshes. */
        CustomFragment current;

        /**
         * The pager calls this with the fragment now on show; current stays null until the first
         * call.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            current = (CustomFragment) object;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);

        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position; the
         * index becomes that fragment's argument.
         */
        @Override
        public Fragment getItem(int position) {
            return CustomFragment.newInstance(position);

        }

        /**
         * POSITION_NONE makes the pager drop and re-add every page on notifyDataSetChanged instead
         * of keeping them.
         */
        @Override
        public int getItemPosition(final Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
