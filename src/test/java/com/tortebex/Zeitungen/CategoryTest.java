/*
 * Robolectric tests of the category and video screens reached from the main page tabs, run against
 * the local feed server that setUp resets. tab starts the main page and then the screen that a tab
 * opens. popup taps a category while Jobs holds the feed answer, so the test sees the empty popup
 * first and its filled slides after.
 */
package com.tortebex.Zeitungen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Before
    public void setUp() throws Exception {
        // Resets failing, held and the answer count, so each test starts with feeds answered at
        // once.
        Jobs.serveFeeds();
    }

    /** Selects tab position on the main page and starts the screen it asks for. */
    static CategoryActivity tab(int position) throws Exception {
        CursorDSLV main = MainPageTest.launch();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).select();
        return Jobs.next(main);
    }

    static String groupName(ExpandableListView list, int position) {
        // getChildAt counts visible rows; it equals the position only because the list is
        // unscrolled.
        return ((TextView) list.getChildAt(position).findViewById(R.id.groupName)).getText().toString();
    }

    /**
     * Taps the category at position and returns the popup's slides. The popup shows at once, while
     * the feed is held, and gets its slides once the feed is read.
     */
    static SliderAdapter popup(CategoryActivity categories, int position) throws Exception {
        ExpandableListView list = (ExpandableListView) categories.findViewById(R.id.expandableListView);
        // The server waits on this latch for up to three seconds before answering a feed, which
        // gives the checks below time to see the empty popup.
        Jobs.held = new CountDownLatch(1);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SliderAdapter slides = Jobs.slides(dialog.findViewById(R.id.slider));
        assertEquals(0, slides.getCount());
        Jobs.held.countDown();
        // Polls up to 200 times at 25 ms. A popup that closed without slides also ends the wait,
        // which covers the no-feed case.
        Jobs.await(() -> slides.getCount() > 0 || !dialog.isShowing());
        return slides;
    }

    @Test
    public void categoryPopupOpensArticleAndBackReturns() throws Exception {
        CategoryActivity categories = tab(1);
        ExpandableListView list = (ExpandableListView) categories.findViewById(R.id.expandableListView);
        String[] names = {"Sport", "Politik", "Kategori1", "LifeStyle", "Auto"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], groupName(list, i));
        }
        SliderAdapter slides = popup(categories, 0);
        // The served feed has 25 items, but the popup shows 20 of them.
        assertEquals(20, slides.getCount());
        assertEquals("Schlagzeile 4\n", slides.getSliderView(4).getDescription());
        assertEquals("http://news.test/4.jpg", slides.getSliderView(4).getUrl());

        slides.getSliderView(4).getView().performClick();
        Intent article = shadowOf(categories).peekNextStartedActivity();
        assertEquals("com.tortebex.Zeitungen.websayfa", article.getAction());
        // The article is opened with geriDon set, so its back key below finishes it without
        // starting any screen.
        assertTrue(article.getBooleanExtra("geriDon", false));
        websayfa page = Jobs.next(categories);
        assertEquals("http://news.test/4.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        Jobs.back(page);
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void categoryWithoutFeedClosesPopupWithMessage() throws Exception {
        // The category at position 2 gets no slides from the server, so the popup closes and a
        // toast shows the message.
        assertEquals(0, popup(tab(1), 2).getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Keine Nachrichten gefunden", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoTabShowsVideoCategoriesWithPopup() throws Exception {
        CategoryActivity videos = tab(2);
        assertTrue(videos instanceof VideoActivity);
        assertEquals("Video News", groupName((ExpandableListView) videos.findViewById(R.id.expandableListView), 0));
        assertEquals(20, popup(videos, 0).getCount());
    }

    @Test
    public void nachrichtenTabAndBackKeyReturnToMainPage() throws Exception {
        // Runs once for the category tab and once for the video tab. Each run checks both ways
        // back: tab 0 inside the screen, then the back key on a fresh screen.
        for (int tab : new int[]{1, 2}) {
            CategoryActivity categories = tab(tab);
            ((TabLayout) categories.findViewById(R.id.tabs)).getTabAt(0).select();
            assertMainPage(categories);
            categories = tab(tab);
            Jobs.back(categories);
            assertMainPage(categories);
        }
    }

    static void assertMainPage(Activity from) {
        // getNextStartedActivity also removes the intent from the queue, so each call checks
        // exactly one start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CursorDSLV.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(from.isFinishing());
    }
}
