/*
 * Shows news categories as an expandable list under a three-tab bar, with the middle tab marking
 * this screen; tapping a category opens a popup slider of that category's RSS headlines. onCreate
 * builds the tabs, links tabs 0 and 2 to other activities and fills the list from
 * SetStandardGroups, whose Group objects carry a name, an image URL and a feed URL. A group click
 * passes the feed URL to slider. slider shows the dialog at once, runs readFeed on a worker thread
 * to fill three parallel lists, and then adds one slide per item back on the UI thread. Tapping a
 * slide logs an analytics event and opens a page activity with the item's link and title.
 */
package com.tortebex.Zeitungen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CategoryActivity extends AppCompatActivity {

    private ExpandableListView ExpandList;
    /**
     * Built once in onCreate and handed to ExpAdapter; each Group's rssLink is the value a group
     * click later passes to slider.
     */
    private ArrayList<Group> ExpListItems;
    private ExpandListAdapter ExpAdapter;
    TabLayout tabLayout;
    GoogleAnalytics analytics;
    /**
     * Shared by the slide click handler, which replaces it with a new tracker on each tap, and by
     * setAnalytics, which creates one only while it is still null.
     */
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // permitAll turns off the thread policy's checks for the main thread, so disk and network
        // calls made there are not flagged or stopped.
        StrictMode.ThreadPolicy policy = new
                StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns null when no action bar has been set, which is why this call
        // sits in a catch.
        try {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.container);

        analytics = GoogleAnalytics.getInstance(this);
        tabLayout.addTab(tabLayout.newTab().setText("Nachrichten"));
        tabLayout.addTab(tabLayout.newTab().setText("Kategorien"));
        tabLayout.addTab(tabLayout.newTab().setText("Video"));

        // Tab 1 is selected here before the listener is attached in the next step, so this
        // selection starts no activity; the same call made later would run the listener.
        final TabLayout.Tab tab = tabLayout.getTabAt(1);

        try {
            tab.select();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                viewPager.setCurrentItem(tab.getPosition());

                // Tab 0 returns to CursorDSLV: FLAG_ACTIVITY_CLEAR_TOP removes the activities
                // above an existing CursorDSLV instance, and finish removes this one as well.
                if (tab.getPosition() == 0) {
                    Intent intent = new Intent(CategoryActivity.this, CursorDSLV.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                // Tab 2 starts whatever activity is registered for this action string and leaves
                // this activity on the back stack.
                if (tab.getPosition() == 2) {
                    Intent intent2 = new Intent("com.tortebex.Zeitungen.VideoActivity");
                    startActivity(intent2);
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });


        ExpandList = (ExpandableListView) findViewById(R.id.expandableListView);
        ExpListItems = SetStandardGroups();
        ExpAdapter = new ExpandListAdapter(CategoryActivity.this, ExpListItems);
        ExpandList.setAdapter(ExpAdapter);


        // Returning true consumes the click, so the list does not expand or collapse the group;
        // the feed URL comes from the rssLink TextView inside the clicked row.
        ExpandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                TextView rssLink = (TextView) v.findViewById(R.id.rssLink);
                slider(rssLink.getText().toString());
                return true;
            }
        });


    }

    /**
     * Builds the fixed category list in display order; each entry gives a name, an image URL and a
     * feed URL, in that order.
     */
    public ArrayList<Group> SetStandardGroups() {
        ArrayList<Group> list = new ArrayList<Group>();
        list.add(category("Sport", "http://i0.wp.com/hdwallgraphic.com/wp-content/uploads/2016/04/uefa_euro_france_sport_wallpaper_hd.jpg?resize=640,480", "http://www.bild.de/rssfeeds/vw-sport/vw-sport-16729856,short=1,sort=1,view=rss2.bild.xml"));
        list.add(category("Politik","https://learnenglishteens.britishcouncil.org/sites/teens/files/styles/article/public/field/image/iStock_000011180219XSmall_0.jpg?itok=OOHTvcx4","http://www.bild.de/rss-feeds/rss-16725492,feed=politik.bild.html"));
        list.add(category("Kategori1", "", ""));
        list.add(category("LifeStyle", "http://www.diabetesprevention.pitt.edu/wps/wp-content/uploads/2015/07/feature-July2015a.jpg", "http://www.bild.de/rssfeeds/vw-lifestyle/vw-lifestyle-16728898,short=1,sort=1,view=rss2.bild.xml"));
        list.add(category("Auto", "http://blogs-images.forbes.com/hannahelliott/files/2012/02/xlarge4.jpg", "http://www.bild.de/rssfeeds/vw-auto/vw-auto-16728202,sort=1,view=rss2.bild.xml"));
        return list;

    }

    /**
     * Packs the three strings into a new Group without any checks, so empty strings are stored as
     * they are.
     */
    public Group category(String groupName, String imageLink, String rssLink) {
        Group osman = new Group();
        osman.setName(groupName);
        osman.setImage(imageLink);
        osman.setRssLink(rssLink);
        return osman;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first selects tab 0. When tab 1 was the selected tab, this runs the listener's tab
        // 0 branch; returning true then consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            final TabLayout.Tab tab = tabLayout.getTabAt(0);

            try {
                tab.select();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            onBackPressed();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void slider(final String rssUrl)
    {
        // A dialog cannot be shown on the window of an activity that is finishing, so a click that
        // arrives then does nothing.
        if (!isFinishing())
        {
            final Dialog dialog = new Dialog(CategoryActivity.this);
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // requestFeature must be called before setContentView adds content to the window,
            // which is why it comes first here.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_slider);
            dialog.setCancelable(true);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("52B1234DD9300FCBEA56D91B6042536A").build();
            AdView mAdView = (AdView) dialog.findViewById(R.id.reklam);
            // loadAd runs only when popup_slider supplies the reklam view.
            if (mAdView != null) {
                mAdView.loadAd(adRequest);
            }

             /*
                Adview Tıklama Sayısını Analytics Alınması
             */
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdOpened() {
                    // An ad click is logged through setAnalytics with an empty label.
                    setAnalytics("Adsense Tık", "VideoSekmePopup", "");
                    super.onAdOpened();
                }
            });

            // removeAllSliders starts the new dialog's slider empty, so only the slides added
            // below appear.
            final SliderLayout mDemoSlider = (SliderLayout)dialog.findViewById(R.id.slider);
            mDemoSlider.removeAllSliders();
            // Three parallel lists: index i of each holds the link, title and image URL of the
            // same feed item, because readFeed adds all three together.
            final ArrayList<String> links = new ArrayList<>();
            final ArrayList<String> titles = new ArrayList<>();
            final ArrayList<String> images = new ArrayList<>();
            // The feed is read off the UI thread while the popup shows; a feed that gives no
            // items closes the popup with a message.
            new Thread(new Runnable() {
                @Override
                public void run() {
            // Runs off the UI thread because it opens a network stream; the lists are read again
            // only inside the runOnUiThread task that is posted after readFeed returns.
            readFeed(rssUrl, links, titles, images);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
            // With no items the dialog closes and the loop below adds nothing. Example: a feed URL
            // that fails to parse leaves all three lists empty.
            if (links.isEmpty()) {
                dialog.dismiss();
                Toast.makeText(CategoryActivity.this, "Keine Nachrichten gefunden", Toast.LENGTH_SHORT).show();
            }
            for (int i = 0; i < links.size(); i++) {
                String aciklamax = titles.get(i);
                String linkx = links.get(i);
                String resimUrl = images.get(i);
                TextSliderView textSliderView = new TextSliderView(CategoryActivity.this);
                // Each slide's bundle carries its own title and link, so the click listener reads
                // the values of the slide that was tapped.
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("siteadi", aciklamax);

                textSliderView.getBundle()
                        .putString("adres", linkx );
                textSliderView
                        .description(aciklamax + "\n")
                        .image(resimUrl)

                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                try {
                                    // get returns null for a missing key, and toString on that
                                    // null throws the NullPointerException caught below, which
                                    // skips both the event and the navigation.
                                    String adres = slider.getBundle().get("adres").toString();
                                    String siteadi = slider.getBundle().get("siteadi").toString();
                                    // A new tracker replaces mTracker on every tap; setAnalytics
                                    // then reuses it because it creates a tracker only when the
                                    // field is null.
                                    mTracker = analytics.newTracker("UA-00000000-0");
                                    mTracker.enableAdvertisingIdCollection(true);
                                    mTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("SekmeKategori")
                                            .setAction(siteadi)
                                            .setLabel(adres)
                                            .build());
                                    // Opens the page activity by action string, passing the link,
                                    // the title and geriDon set to true.
                                    Intent intent2 = new Intent("com.tortebex.Zeitungen.websayfa");
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putString("adres", adres);
                                    bundle2.putString("siteadi", siteadi);
                                    bundle2.putBoolean("geriDon", true);
                                    intent2.putExtras(bundle2);
                                    startActivity(intent2);
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }

                            }
                        });



                mDemoSlider.addSlider(textSliderView);
            }
                }
            });
                }
            }).start();

            // These settings and dialog.show run right away on the UI thread, so the popup can
            // appear empty until the feed task adds its slides.
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);

            mDemoSlider.setCustomAnimation(new DescriptionAnimation());
            // Slides advance automatically every 4000 ms.
            mDemoSlider.setDuration(4000);

            dialog.show();

        }
    }

    /**
     * Reads the link, title and media:content image of up to 20 items of an RSS feed; a feed that
     * cannot be read, or has fewer items, leaves what was read until then.
     */
    public static void readFeed(String rssUrl, ArrayList<String> links, ArrayList<String> titles, ArrayList<String> images) {
        try {

            URL url = new URL(rssUrl);

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Entity references stay as reference nodes in the DOM instead of being replaced by
            // their text.
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(new InputSource(url.openStream()));
            // normalize merges adjacent text nodes, so item(0) under a link or title holds that
            // element's whole text.
            doc.getDocumentElement().normalize();
            // Matches item elements anywhere in the document, in document order.
            NodeList nodeListItem =  doc.getElementsByTagName("item");

            String aciklamax ="";
            String linkx="";
            String resimUrl="";
            // Example: a feed with 12 items gives 12 entries in each list, and a feed with 30
            // items gives 20.
            for (int i = 0; i < 20; i++) {
                Node item = nodeListItem.item(i);
                Element elementMain = (Element) item;
                NodeList nodeListText = elementMain.getElementsByTagName("link");
                Element link = (Element) nodeListText.item(0);
                nodeListText = elementMain.getElementsByTagName("title");
                Element title = (Element) nodeListText.item(0);

                // The factory is not namespace aware by default, so this matches the literal tag
                // name media:content.
                NodeList mediathumbnailList = elementMain.getElementsByTagName("media:content");
                Element mediathumbnailElement = (Element)mediathumbnailList.item(0);

                // A link or title with no child text makes item(0) null, which throws before
                // anything from this item is added, so the three lists stay the same length.
                linkx = link.getChildNodes().item(0).getNodeValue();
                aciklamax =title.getChildNodes().item(0).getNodeValue() ;

                try {
                    // getAttribute returns an empty string when url is absent; only a missing
                    // media:content element reaches the catch and its fixed fallback image.
                    resimUrl = mediathumbnailElement.getAttribute("url");

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                    resimUrl="https://d2v9y0dukr6mq2.cloudfront.net/video/thumbnail/green-blue-background-with-3d-flowing-flares_-yfvkk_ls__M0000.jpg";
                }
                // The three values are added together, only after all of them have been read,
                // which keeps index i aligned across the lists.
                links.add(linkx);
                titles.add(aciklamax);
                images.add(resimUrl);
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Creates the tracker on first use and otherwise reuses the one a slide tap may have set;
     * advertising id collection is switched on before every send.
     */
    public void setAnalytics(String category, String action, String label) {
        if (mTracker == null) {
            mTracker = analytics.newTracker("UA-00000000-0");
        }
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

}
