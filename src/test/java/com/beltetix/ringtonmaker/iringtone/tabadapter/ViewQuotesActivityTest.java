/*
 * Checks ViewQuotesActivity, which reads its quotes, start page and header from HindiUtils statics
 * that must be set before the activity is built. One test opens on the chosen page of three quotes
 * and closes the screen through the back RippleView. The other shares a quote to a named app only
 * when that package is installed, and shows a toast otherwise.
 */
package com.beltetix.ringtonmaker.iringtone.tabadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.beltetix.ringtonmaker.iringtone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewQuotesActivityTest {

    static ViewQuotesActivity startWithThreeQuotes() {
        // The statics are written before buildActivity because the activity reads them during
        // setup; position 1 opens on "Two".
        HindiUtils.SingleQuotes = new String[]{"One", "Two", "Three"};
        HindiUtils.position = 1;
        HindiUtils.TabdNamView = "Love";
        return Robolectric.buildActivity(ViewQuotesActivity.class).setup().get();
    }

    @Test
    public void showsEachQuoteAsAPageFromPositionAndTheBackRippleCloses() {
        ViewQuotesActivity activity = startWithThreeQuotes();
        // The header is the tab name followed by " Quotes".
        assertEquals("Love Quotes", ((TextView) activity.findViewById(R.id.txtView1)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        RippleView back = activity.findViewById(R.id.backpressedd);
        // Starting the ripple does not finish the activity by itself: the loop draws frames until
        // it does. The cap of 100 frames makes a stuck ripple fail the test rather than hang it.
        back.animateRipple(1, 1);
        Canvas canvas = new Canvas(Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 100 && !activity.isFinishing(); frame++) {
            back.draw(canvas);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onClickAppSharesToThatAppOnlyWhenInstalled() {
        ViewQuotesActivity activity = startWithThreeQuotes();
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        // Robolectric's package manager now reports this package as installed.
        shadowOf(activity.getPackageManager()).installPackage(chat);
        activity.onClickApp("com.example.chat", "Two");
        // The send intent is wrapped in a chooser, so it is read back from EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.example.chat", send.getPackage());
        assertEquals("Two", send.getStringExtra(Intent.EXTRA_TEXT));

        // For a package that is not installed, nothing is started and a toast reports it.
        activity.onClickApp("com.example.missing", "Two");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("App not Installed", ShadowToast.getTextOfLatestToast());
    }
}
