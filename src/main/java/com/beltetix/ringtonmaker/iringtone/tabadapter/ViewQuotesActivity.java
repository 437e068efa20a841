/*
 * Shows a full-screen, swipeable list of text quotes, one page per string in
 * HindiUtils.SingleQuotes. onCreate builds a TextView for each quote, hands the list to
 * ImagePagerAdapter and opens the ViewPager at HindiUtils.position. The header reads
 * HindiUtils.TabdNamView followed by " Quotes". A ripple button returns through onBackPressed.
 * onClickApp sends a given text to one named app through a share chooser.
 */
package com.beltetix.ringtonmaker.iringtone.tabadapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.beltetix.ringtonmaker.iringtone.R;
import com.beltetix.ringtonmaker.iringtone.Utils;

import java.util.ArrayList;
import java.util.List;

public class ViewQuotesActivity extends Activity {

    RelativeLayout flEditor;
    ViewPager viewPager;

    int quoteIndex;
    String quote;
    Bitmap icon;
    TextView imageView;
    TextView headertext;
    List<TextView> images;

    static final int NONE = 5;
    static final int DRAG = 6;
    static final int ZOOM = 7;

    int dili, idq, dilip;
    Matrix savedMatrix = new Matrix();
    PointF start = new PointF();
    int mode = DRAG;
    float[] lastEvent = null;
    PointF mid = new PointF();
    float distance = 0f;
    Context context;
    String intrestialid;
    ClipboardManager clipboardManager;
    int position1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake and hides the status bar while quotes are being read.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_quotes);


        flEditor = findViewById(R.id.shre);


        headertext=findViewById(R.id.txtView1);
        // For example, a TabdNamView of "Love" gives the header "Love Quotes".
        headertext.setText(HindiUtils.TabdNamView + " Quotes");
        headertext.setTypeface(Utils.font);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        images = new ArrayList<>();

        // Pages keep the array order, so page i shows SingleQuotes[i]. An empty array leaves the
        // pager with no pages.
        for (quoteIndex = 0; quoteIndex < HindiUtils.SingleQuotes.length; ++quoteIndex) {

            imageView = new TextView(this);
            imageView.setTextSize(18);
            imageView.setTextColor(-4802632);
            images.add(imageView);
            quote = HindiUtils.SingleQuotes[quoteIndex];
            BitmapFactory.Options op = new BitmapFactory.Options();
            BitmapFactory.decodeFile(quote, op);
            // String concatenation turns a null entry into the visible text "null" instead of
            // throwing.
            imageView.setText("" + quote);

        }


        // The adapter receives the same list that was filled above, so every TextView must be
        // added before this line.
        ImagePagerAdapter adapter = new ImagePagerAdapter(images, this.getApplicationContext());

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        // Opens on the quote chosen earlier. ViewPager clamps an out-of-range index to the first
        // or last page.
        viewPager.setCurrentItem(HindiUtils.position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });

        RippleView backpressedd= findViewById(R.id.backpressedd);
        // Runs after the ripple animation finishes rather than on the first touch.
        backpressedd.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                onBackPressed();
            }
        });

    }


    /**
     * Hands text to the app with the given package name.
     */
    public void onClickApp(String packageName, String text) {
        PackageManager pm = getPackageManager();
        try {
            // Throws NameNotFoundException when the package is not installed. Control then jumps
            // to the catch block before any intent is built.
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Restricts the plain-text share to this one package, so the chooser lists only that
            // app's targets.
            sendIntent.setPackage(packageName);

            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(sendIntent, "Share with"));
        } catch (Exception e) {
            Log.e("Error on sharing", e + " ");
            // The same toast appears for any exception in the try block, including a failure to
            // start the chooser.
            Toast.makeText(getApplicationContext(), "App not Installed", Toast.LENGTH_SHORT).show();
        }
    }


    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
