/*
 * Robolectric tests of websayfa, the page that shows one site in a WebView inside a drawer layout.
 * open starts it by its action with the adres, siteadi and geriDon extras. The tests then drive
 * the shadow WebView's clients, the menu, the drawer and touch input. They check the title, the
 * loaded URL, the share intent and where the back key leads.
 */
package com.tortebex.Zeitungen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.cocosw.bottomsheet.BottomSheet;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Before
    public void setUp() throws Exception {
        Jobs.serveFeeds();
    }

    static websayfa open(String adres, String siteadi, boolean geriDon) throws Exception {
        // The action resolves through the manifest, the same way other screens start the page.
        Intent intent = new Intent("com.tortebex.Zeitungen.websayfa");
        intent.putExtra("adres", adres);
        intent.putExtra("siteadi", siteadi);
        intent.putExtra("geriDon", geriDon);
        return Jobs.start(intent);
    }

    static WebView webView(websayfa page) {
        return (WebView) page.findViewById(R.id.webview);
    }

    @Test
    public void pageLoadsWithProgressTitleSubtitleAndShortenedHeader() throws Exception {
        String name = "Frankfurter Allgemeine Zeitung Online";
        websayfa page = open("http://www.faz.net", name, false);
        WebView web = webView(page);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://www.faz.net", shadow.getLastLoadedUrl());
        TextView header = (TextView) ((NavigationView) page.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.menuName);
        // The 37-character name is cut to its first 27 characters plus "..." in the drawer header.
        assertEquals("Frankfurter Allgemeine Zeit...", header.getText().toString());

        shadow.getWebChromeClient().onProgressChanged(web, 42);
        // While loading, the title is the percent followed by the site name: 42 gives "%42 " plus
        // the name, and the progress bar is shown.
        assertEquals("%42 " + name, page.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, page.findViewById(R.id.progressBar1).getVisibility());
        // At 100 the plain name returns and the bar hides.
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(name, page.getSupportActionBar().getTitle());
        assertEquals(View.GONE, page.findViewById(R.id.progressBar1).getVisibility());

        shadow.getWebViewClient().onPageFinished(web, "http://www.faz.net");
        // The shadow's page title is its URL.
        assertEquals("http://www.faz.net", page.getSupportActionBar().getSubtitle());
    }

    @Test
    public void drawerListsNewspapersAndLoadsTheTappedOne() throws Exception {
        websayfa page = open("http://www.bild.de", "Bild", false);
        NavigationView nav = (NavigationView) page.findViewById(R.id.nav_view);
        MenuBuilder menu = (MenuBuilder) nav.getMenu();
        // Six items, one per stored newspaper, in database order.
        assertEquals(6, menu.size());
        assertEquals("Welt", menu.getItem(4).getTitle().toString());
        // Tapping an item loads that newspaper's URL in the same page.
        menu.performItemAction(menu.getItem(4), 0);
        assertEquals("http://www.welt.de", shadowOf(webView(page)).getLastLoadedUrl());
    }

    @Test
    public void shareSendsLastStoredUrlAndTitle() throws Exception {
        websayfa page = open("http://www.zeit.de", "Zeit", false);
        WebView web = webView(page);
        // onPageStarted stores the URL that share sends later; here it differs from the loaded
        // one.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.zeit.de/artikel", null);
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "mail.test";
        target.activityInfo.name = "mail.test.Send";
        target.activityInfo.applicationInfo = new ApplicationInfo();
        // Registers one fake app that takes plain-text sends, so the share sheet lists it at
        // position 0.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);

        shadowOf(page).clickMenuItem(R.id.share);
        BottomSheet sheet = (BottomSheet) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        GridView apps = (GridView) sheet.findViewById(R.id.bottom_sheet_gridview);
        // Lets the sheet fill its grid before the click.
        Jobs.idle();
        apps.performItemClick(null, 0, 0);
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals("mail.test.Send", sent.getComponent().getClassName());
        assertEquals("http://www.zeit.de/artikel", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The subject is the WebView's title at share time.
        assertEquals(web.getTitle(), sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void homeReturnsToMainPage() throws Exception {
        websayfa page = open("http://www.welt.de", "Welt", true);
        shadowOf(page).clickMenuItem(R.id.back);
        // The toolbar's back item goes to the main page.
        CategoryTest.assertMainPage(page);
    }

    @Test
    public void pullToRefreshReloadsStoredUrlAndPlaysSound() throws Exception {
        final boolean[] played = {false};
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played[0] = true;
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        websayfa page = open("http://www.bild.de", "Bild", false);
        WebView web = webView(page);
        // Stores the URL that the refresh must reload.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.bild.de/sport", null);
        // Loads a different URL, so the check below shows that the refresh uses the stored URL,
        // not the WebView's last load.
        web.loadUrl("about:blank");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.findViewById(R.id.swipelayout);
        long now = SystemClock.uptimeMillis();
        // A drag from y 100 to 900 in 20-pixel steps, far enough for the layout to start
        // refreshing.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 900; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 900, 0));
        assertTrue(swipe.isRefreshing());
        // The layout calls its listener when the spinner's animation ends, which takes drawn frames.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The listener stops the spinner, reloads the stored URL and plays a sound. Playing the
        // sound prepares a media player, which calls the provider.
        assertFalse(swipe.isRefreshing());
        assertEquals("http://www.bild.de/sport", shadowOf(web).getLastLoadedUrl());
        assertTrue(played[0]);
    }

    @Test
    public void backKeyClosesDrawerLeavesFullscreenGoesBackThenLeaves() throws Exception {
        websayfa page = open("http://www.bild.de", "Bild", false);
        WebView web = webView(page);
        DrawerLayout drawer = (DrawerLayout) page.findViewById(R.id.drawer_layout);
        // The back key handles states in order: an open drawer first, then a fullscreen video,
        // then WebView history, and only then leaves the page.
        drawer.openDrawer(GravityCompat.START, false);
        Jobs.back(page);
        // The drawer slides shut over the next frames.
        for (int frame = 0; frame < 2; frame++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        shadowOf(web).getWebChromeClient().onShowCustomView(new View(page), () -> { });
        Jobs.back(page);
        // A custom view shown by the chrome client is closed by back.
        assertFalse(page.inCustomView());

        shadowOf(web).setCanGoBack(true);
        Jobs.back(page);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // With history, back goes back in the WebView and starts nothing.
        assertNull(shadowOf(page).getNextStartedActivity());

        shadowOf(web).setCanGoBack(false);
        Jobs.back(page);
        // Without history and without geriDon, back opens the main page.
        CategoryTest.assertMainPage(page);
    }

    @Test
    public void backKeyWithGeriDonReturnsToCaller() throws Exception {
        websayfa page = open("http://www.bild.de", "Bild", true);
        Jobs.back(page);
        // With geriDon set, back only finishes the page.
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());

        // An intent without extras opens a page whose back key opens the main page.
        page = Jobs.start(new Intent("com.tortebex.Zeitungen.websayfa"));
        Jobs.back(page);
        CategoryTest.assertMainPage(page);
    }

    @Test
    public void fullscreenVideoAndLocationPrompt() throws Exception {
        websayfa page = open("http://www.bild.de", "Bild", false);
        WebView web = webView(page);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        View video = new View(page);
        boolean[] hidden = {false, false};
        // Showing a fullscreen view hides the WebView and puts the view in the container.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        View container = page.findViewById(R.id.customViewContainer);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(video, ((android.view.ViewGroup) container).getChildAt(0));
        // A second request while one view is shown is refused at once through its own callback,
        // and the first view stays.
        chrome.onShowCustomView(new View(page), () -> hidden[1] = true);
        assertTrue(hidden[1]);
        assertFalse(hidden[0]);
        // Hiding calls the first view's callback and restores the WebView, the container and the
        // action bar.
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(page.getSupportActionBar().isShowing());
        // The chrome client supplies a view to show while a video loads.
        assertTrue(chrome.getVideoLoadingProgressView() != null);

        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Boolean[] allowed = {null};
            // The prompt is an AlertDialog: its positive button grants the origin and its negative
            // button denies it.
            chrome.onGeolocationPermissionsShowPrompt("http://karte.test", (origin, allow, retain) -> allowed[0] = allow);
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            prompt.getButton(button).performClick();
            Jobs.idle();
            assertEquals(button == AlertDialog.BUTTON_POSITIVE, allowed[0]);
        }
    }
}
