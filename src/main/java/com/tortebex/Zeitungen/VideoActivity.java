/*
 * Reuses CategoryActivity's screen, popup and feed reading, and swaps only the category list.
 * SetStandardGroups returns three video categories, each built by CategoryActivity's category
 * helper with an empty second argument and a feed URL.
 */
package com.tortebex.Zeitungen;

import java.util.ArrayList;

/**
 * The Video tab: the category list and popup slider of CategoryActivity, over video feeds.
 */
public class VideoActivity extends CategoryActivity {

    @Override
    public ArrayList<Group> SetStandardGroups() {
        ArrayList<Group> list = new ArrayList<Group>();
        list.add(category("Video News", "", "http://www.bild.de/rssfeeds/vw-video-news/vw-video-news-16728968,short=1,sort=1,view=rss2.bild.xml"));
        list.add(category("Video Sport", "", "http://www.bild.de/rssfeeds/vw-video-sport/vw-video-sport-16728990,short=1,sort=1,view=rss2.bild.xml"));
        list.add(category("Video Unterhaltung", "", "http://www.bild.de/rssfeeds/vw-video-unterhaltung/vw-video-unterhaltung-16729004,short=1,sort=1,view=rss2.bild.xml"));
        return list;
    }
}
