/*
 * Pages a ViewPager through parallel lists of page URLs, content tags and images. Each page gets
 * either a web view that loads its URL or, when its content entry is "Reklame", a native ad. The
 * fields webView, progressBar and swipeRefreshLayout are overwritten as each page is built and
 * rebound in setPrimaryItem to the page on screen. The refresh handler, the progress updates and
 * the back-key handling therefore act on whichever page was made primary last. Ad clicks and
 * refreshes send analytics events through one tracker made in the constructor, with the action
 * text chosen by isSlider, and addSlideAds inserts ad entries into the same lists the pager reads.
 */
package com.tortebex.Zeitungen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;

import java.util.ArrayList;

class CustomPagerAdapter extends PagerAdapter implements AdvancedWebView.Listener{

    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * slide, content and image are parallel: position i of each belongs to page i, and getCount
     * follows slide alone.
     */
    ArrayList < String > slide;
    ArrayList < String > content;
    ArrayList < String > image;
    AdvancedWebView webView;
    /**
     * Set to true by the constructor. When it is false, pages get zoom and wide-viewport settings,
     * addSlideAds adds no image entries, and the analytics actions change.
     */
    Boolean isSlider;
    RelativeLayout nativeAdLayout;
    NativeExpressAdView adView;
    ProgressBar progressBar;
    CustomSwipeRefreshLayout swipeRefreshLayout;
    private GoogleAnalytics analytics;
    private Tracker mTracker;
    /**
     * The fields refer to the caller's list objects, so changes made by addSlideAds are seen
     * through the caller's references too.
     */
    public CustomPagerAdapter(Context context, ArrayList < String > slideLink, ArrayList < String > slideContent, ArrayList < String > slideImage) {
        mContext = context;
        analytics = GoogleAnalytics.getInstance(mContext);
        mTracker = analytics.newTracker("UA-00000000-0");
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        image = slideImage;
        slide = slideLink;
        content = slideContent;
        isSlider = true;

    }

    @Override
    public int getCount() {return slide.size();}

    @Override
    public boolean isViewFromObject(View view, Object object) {return view == object;}

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with attachToRoot false and added to the container only at the end, once the
        // page is set up.
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
        webView = (AdvancedWebView) itemView.findViewById(R.id.webView);

        // The ad layout starts hidden; the branch below shows either the ad or the web view.
        nativeAdLayout = (RelativeLayout) itemView.findViewById(R.id.nativeAdLayout);
        adView = (NativeExpressAdView) itemView.findViewById(R.id.adView);
        nativeAdLayout.setVisibility(View.GONE);

        swipeRefreshLayout = (CustomSwipeRefreshLayout) itemView.findViewById(R.id.swipelayout);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        progressBar.bringToFront();

        // Only the exact content string Reklame turns the page into an ad page.
        if (content.get(position).contentEquals("Reklame")) {
            nativeAdLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            try {
                AdRequest request = new AdRequest.Builder()
                        .addTestDevice("52B1234DD9300FCBEA56D91B6042536A")
                        .build();

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                       if(isSlider) { setAnalytics("Adsense Tık", "İç Sayfa Slider");}
                       else { setAnalytics("Adsense Tık", "İç Sayfa Manşet"); }
                        super.onAdOpened();
                    }
                });

                adView.loadAd(request);
                adView.setVisibility(View.VISIBLE);
            }catch (NullPointerException e)
            {
                e.printStackTrace();}

        }
        else
            {
                nativeAdLayout.setVisibility(View.GONE);
                // A content page shows no ad, so its ad view is destroyed.
                adView.destroy();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
            }
        webView.loadUrl(slide.get(position));

        if(!isSlider)
        {
            // setInitialScale(1) together with overview mode and a wide viewport fits the full
            // page width on screen.
            webView.setInitialScale(1);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            // setDisplayZoomControls exists only from API 11, which is why the version check is
            // needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try{
                    webView.getSettings().setBuiltInZoomControls(true);
                    webView.getSettings().setDisplayZoomControls(false);
                }
                catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }


        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the key that instantiateItem returned; the cast requires the root of pager_item
        // to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    public String getLink(int position) {return slide.get(position);}

    public String getContent(int position) {return content.get(position);}

    public String getImage(int position) {return image.get(position);}

    @Override
    public void onPageStarted(String url, Bitmap favicon) {}

    @Override
    public void onPageFinished(String url) {}

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {}

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {}

    @Override
    public void onExternalPageRequest(String url) {}

    /**
     * Sends an event with no label on the tracker created once in the constructor.
     */
    public void setAnalytics(String category, String action  ) {
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }

    @Override
    public void setPrimaryItem(ViewGroup container, final int position, Object object) {

        View mCurrentView = (View)object;

        webView = (AdvancedWebView)  mCurrentView.findViewById(R.id.webView);

        final CustomSwipeRefreshLayout swipeRefreshLayout = (CustomSwipeRefreshLayout) mCurrentView.findViewById(R.id.swipelayout);
        progressBar = (ProgressBar) mCurrentView.findViewById(R.id.progressBar1);
        myWebViewClient mWebViewClient = new myWebViewClient();
        myWebChromeClient mWebChromeClient = new myWebChromeClient();

        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(mWebChromeClient);
        swipeRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                if(isSlider) { setAnalytics("Refresh", "Slider");}
                else { setAnalytics("Refresh", "Manşet"); }
                // A sound plays on every refresh, and the player releases itself when playback
                // completes.
                MediaPlayer mPlayer = MediaPlayer.create(mContext, R.raw.dewdrops);
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mPlayer.start();
                // Reloads the web view's current URL rather than the page's start URL, and ends
                // the refresh indicator at once without waiting for the load.
                webView.loadUrl(webView.getUrl());
                swipeRefreshLayout.refreshComplete();
            }
        });


        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back moves back through the web history while the shown URL differs from the
                // page's start URL. Example: start at A and follow a link to B, then back returns
                // to A; on A it returns false and the key passes on, as it also does when getUrl
                // is null.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    try {
                        if (!webView.getUrl().equals(slide.get(position))) {
                            webView.goBack();
                            return true;
                        }
                    }catch (NullPointerException e)
                    {e.printStackTrace();
                    }
                }

                return false;
            }
        });
    }

    /**
     * Passes both callbacks on to WebViewClient unchanged; setting a client at all keeps link
     * loads inside the web view.
     */
    class myWebViewClient extends WebViewClient{

        @Override
        public void onLoadResource(WebView view, String url)
        {
            super.onLoadResource(view, url);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView  view, String  url)
        {
            return super.shouldOverrideUrlLoading(view,url);
        }

    }

     class myWebChromeClient extends WebChromeClient{
        public myWebChromeClient(){}
        @Override
        public void onProgressChanged(WebView view, int progress)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    progressBar.setY(view.getY() - 10.0f);
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

            }
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);

            if (progress == 100)
            {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }
        }

    }

    /**
     * Inserts one ad entry at slideNumber + 5 and, if the list is then long enough, another at
     * slideNumber + 12. Example: slideNumber 0 with 20 slides puts the first at index 5, making
     * 21; 12 < 21, so a second goes at index 12, making 22. ArrayList.add throws
     * IndexOutOfBoundsException when slideNumber + 5 exceeds the size. The image list gets an
     * empty entry at the same indexes only when isSlider is true.
     */
    public void addSlideAds(String slideName, String contentName, int slideNumber) {
        try {
            slide.add(slideNumber + 5, slideName);
            content.add(slideNumber + 5, contentName);
            if(isSlider) { image.add(slideNumber + 5, ""); }
            if (slideNumber + 12 < slide.size()) {
                slide.add(slideNumber + 12, slideName);
                content.add(slideNumber + 12, contentName);
                if (isSlider) {image.add(slideNumber + 12, "");}
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }

    }

}
