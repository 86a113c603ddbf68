/*
 * Backs an ExpandableListView whose groups are flat category rows. Each getGroupView call fills a
 * new or recycled group_item view with the category's name, its feed URL in the rssLink view, and
 * its image loaded by Picasso. Every child count is zero, so no group expands and every tap is a
 * group click for the screen's listener to handle.
 */
package com.tortebex.Zeitungen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows each category as one row with its name and image; the row's rssLink view holds the feed
 * URL that a group click reads. Categories have no children.
 */
public class ExpandListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<Group> groups;

    public ExpandListAdapter(Context context, ArrayList<Group> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Zero children for every group, so the list never asks getChild or getChildView for
        // anything.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions; they stay stable only as long as the groups list is not reordered
        // while shown.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Group group = groups.get(groupPosition);
        // A recycled row still holds the previous category's text and image, so every field below
        // is set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.groupName)).setText(group.getName());
        ((TextView) convertView.findViewById(R.id.rssLink)).setText(group.getRssLink());
        ImageView image = (ImageView) convertView.findViewById(R.id.groupImage);
        // Expects a non-null image string; VideoActivity passes an empty one, which clears the
        // view so a recycled row shows no stale picture.
        if (!group.getImage().isEmpty()) {
            Picasso.with(context).load(group.getImage()).into(image);
        } else {
            image.setImageDrawable(null);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
