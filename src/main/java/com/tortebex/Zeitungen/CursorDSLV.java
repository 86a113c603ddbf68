/*
 * Builds the main page from a toolbar, three tabs, a list of the stored newspapers and a headline
 * slider. The list reads its rows through a cursor from the DatabaseAdapter singleton, and a row
 * tap passes that row's URL and name to websayfa. A background thread fills three parallel lists
 * (links, descriptions, images) from the news feed through CategoryActivity.readFeed. It then
 * posts to the UI thread, which turns each index into one slide. A slide tap hands all three lists
 * and its index to websayfa through openSlide.
 */
package com.tortebex.Zeitungen;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.util.ArrayList;

/**
 * The main page: the tabs, a slider of the news feed's headlines and the stored newspapers.
 */
public class CursorDSLV extends AppCompatActivity {

    /**
     * Read once per onCreate, only for the headline slider.
     */
    static final String NEWS_RSS = "http://www.bild.de/rssfeeds/vw-home/vw-home-16725562,short=1,sort=1,view=rss2.bild.xml";

    /**
     * The three lists are parallel: index i of each describes headline i. readFeed fills them
     * together, and the slide loop and openSlide read them together. They are written on the
     * worker thread and read on the UI thread only after the post that follows readFeed.
     */
    private final ArrayList<String> sliderLink = new ArrayList<>();
    private final ArrayList<String> sliderAciklama = new ArrayList<>();
    private final ArrayList<String> sliderImage = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cursor_dslv);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tab 0 is selected as it is added, before the listener below exists, so no tab callback
        // fires at start.
        tabLayout.addTab(tabLayout.newTab().setText("Nachrichten"), true);
        tabLayout.addTab(tabLayout.newTab().setText("Kategorien"));
        tabLayout.addTab(tabLayout.newTab().setText("Video"));
        // Only positions 1 and 2 start a screen. Selecting tab 0 or reselecting the current tab
        // does nothing here.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 1) {
                    startActivity(new Intent(CursorDSLV.this, CategoryActivity.class));
                }
                if (tab.getPosition() == 2) {
                    // Started by action string, so the manifest decides the class; the tests
                    // resolve it to VideoActivity.
                    startActivity(new Intent("com.tortebex.Zeitungen.VideoActivity"));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        DatabaseAdapter dbHelper = DatabaseAdapter.getInstance(this);
        // Must run before getAllItemRecords, which queries the database field this call sets.
        dbHelper.openConnection();
        final Cursor cursor = dbHelper.getAllItemRecords();
        ListView list = (ListView) findViewById(R.id.list);
        // The cursor includes the _id column that SimpleCursorAdapter needs. Rows come in _id
        // order, so row 1 is the second newspaper inserted.
        list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
                new String[]{"item_name"}, new int[]{android.R.id.text1}, 0));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click reuses the adapter's own cursor, so it must be moved to the tapped row
                // before reading. The list adds no header rows, so list position and cursor
                // position are the same.
                cursor.moveToPosition(position);
                Intent intent = new Intent(CursorDSLV.this, websayfa.class);
                intent.putExtra("adres", cursor.getString(cursor.getColumnIndex("item_details")));
                intent.putExtra("siteadi", cursor.getString(cursor.getColumnIndex("item_name")));
                startActivity(intent);
            }
        });

        final SliderLayout slider = (SliderLayout) findViewById(R.id.slider);
        // The headlines are read off the UI thread and added as slides on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CategoryActivity.readFeed(NEWS_RSS, sliderLink, sliderAciklama, sliderImage);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < sliderLink.size(); i++) {
                            // A final copy of i, since the anonymous click listener can capture
                            // only effectively final locals; each slide keeps its own index.
                            final int slideNumber = i;
                            TextSliderView textSliderView = new TextSliderView(CursorDSLV.this);
                            textSliderView
                                    .description(sliderAciklama.get(i) + "\n")
                                    .image(sliderImage.get(i))
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView view) {
                                            openSlide(slideNumber);
                                        }
                                    });
                            slider.addSlider(textSliderView);
                        }
                    }
                });
            }
        }).start();
    }

    /** Opens websayfa in slide mode on headline slideNumber; its pager holds all the headlines. */
    private void openSlide(int slideNumber) {
        Intent intent = new Intent(this, websayfa.class);
        intent.putExtra("isSlide", true);
        // Copies, since websayfa inserts its ad slides into these lists.
        intent.putStringArrayListExtra("sliderLink", new ArrayList<>(sliderLink));
        intent.putStringArrayListExtra("sliderAciklama", new ArrayList<>(sliderAciklama));
        intent.putStringArrayListExtra("sliderImage", new ArrayList<>(sliderImage));
        intent.putExtra("slideNumber", slideNumber);
        // adres and siteadi carry the tapped headline's link and text, the same two extras a
        // newspaper row sends.
        intent.putExtra("adres", sliderLink.get(slideNumber));
        intent.putExtra("siteadi", sliderAciklama.get(slideNumber));
        startActivity(intent);
    }
}
