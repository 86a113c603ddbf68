/*
 * Robolectric tests of the main page. launch starts the app through its launcher intent and waits
 * for the background headline read to finish. The tests cover the tabs, the newspaper list and the
 * slider, a failing feed, a newspaper tap, and a headline tap that opens websayfa's slide pager.
 */
package com.tortebex.Zeitungen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    @Before
    public void setUp() throws Exception {
        Jobs.serveFeeds();
    }

    static CursorDSLV launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent resolves through the manifest to CursorDSLV, as on a device.
        CursorDSLV main = Jobs.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // A failing feed never adds slides, so the wait is for the server's answer instead. The
        // sleep then gives the worker thread time to post its empty result before idle runs it.
        if (Jobs.failing) {
            Jobs.await(() -> Jobs.feedsAnswered > 0);
            Thread.sleep(100);
            Jobs.idle();
        } else {
            Jobs.await(() -> Jobs.slides(main.findViewById(R.id.slider)).getCount() > 0);
        }
        return main;
    }

    @Test
    public void appStartShowsMainPage() throws Exception {
        // The application object is OneSignalClass, and its analytics field is already set when
        // the app starts.
        assertNotNull(((OneSignalClass) RuntimeEnvironment.getApplication()).analytics);
        CursorDSLV main = launch();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        ListView list = (ListView) main.findViewById(R.id.list);
        SliderLayout slider = (SliderLayout) main.findViewById(R.id.slider);
        // The printouts show the page as a user would read it; only the asserts below decide the
        // test.
        System.out.println("Zeitungen: " + main.getSupportActionBar().getTitle());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab " + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? " (selected)" : ""));
        }
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("newspaper " + ((TextView) list.getAdapter().getView(i, null, list)).getText());
        }
        SliderAdapter headlines = Jobs.slides(slider);
        for (int i = 0; i < headlines.getCount(); i++) {
            System.out.println("headline " + headlines.getSliderView(i).getDescription().trim());
        }
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(6, list.getCount());
        // 20 slides come from the 25-item served feed.
        assertEquals(20, headlines.getCount());
    }

    @Test
    public void unreadableFeedLeavesSliderEmptyAndListUsable() throws Exception {
        // With failing set, the server answers every feed with 500 and no body.
        Jobs.failing = true;
        CursorDSLV main = launch();
        assertEquals(0, Jobs.slides(main.findViewById(R.id.slider)).getCount());
        // The newspaper list comes from the database, so a failed feed leaves its 6 rows in place.
        assertEquals(6, ((ListView) main.findViewById(R.id.list)).getCount());
    }

    @Test
    public void tapNewspaperShowsItsSite() throws Exception {
        CursorDSLV main = launch();
        ListView list = (ListView) main.findViewById(R.id.list);
        // A null view is enough, since CursorDSLV's listener uses only the position.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        websayfa page = Jobs.next(main);
        assertEquals("http://www.spiegel.de", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Spiegel", page.getSupportActionBar().getTitle());
    }

    @Test
    public void tapHeadlineOpensSlideModeAndSwipingMovesTitleAndShare() throws Exception {
        CursorDSLV main = launch();
        Jobs.slides(main.findViewById(R.id.slider)).getSliderView(2).getView().performClick();
        websayfa page = Jobs.next(main);
        ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
        CustomPagerAdapter slides = (CustomPagerAdapter) pager.getAdapter();
        // The pager opens on the tapped headline, index 2.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("http://news.test/2.html", slides.getLink(2));
        assertEquals("Reklame", slides.getContent(7));
        // 20 headlines become 22 pages: two ad pages are added, one of them at position 7.
        assertEquals(22, slides.getCount());
        SharedPreferences prefs = page.getSharedPreferences("xmlFile", Context.MODE_PRIVATE);
        // Opening a page stores its title under baslikSh in the xmlFile preferences.
        assertEquals("Schlagzeile 2", prefs.getString("baslikSh", ""));

        pager.setCurrentItem(3, true);
        Jobs.idle();
        // A swipe moves the toolbar title and both stored share values to the new page.
        assertEquals("Schlagzeile 3", page.getSupportActionBar().getTitle());
        assertEquals("http://news.test/3.html", prefs.getString("adresSh", ""));
        assertEquals("Schlagzeile 3", prefs.getString("baslikSh", ""));

        pager.setCurrentItem(7, false);
        Jobs.idle();
        int adSlides = 0;
        // The ViewPager keeps neighbouring pages as children. Of these, only page 7 shows the ad
        // layout, and its web view is gone.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View slide = pager.getChildAt(i);
            if (slide.findViewById(R.id.nativeAdLayout).getVisibility() == View.VISIBLE) {
                assertEquals(View.GONE, slide.findViewById(R.id.webView).getVisibility());
                adSlides++;
            }
        }
        assertEquals(1, adSlides);
    }
}
