package com.tortebex.Zeitungen;

/**
 * A category of the category list: its name, its image's URL and its RSS feed's URL.
 */
public class Group {

    private String name;
    private String image;
    private String rssLink;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRssLink() {
        return rssLink;
    }

    public void setRssLink(String rssLink) {
        this.rssLink = rssLink;
    }
}
