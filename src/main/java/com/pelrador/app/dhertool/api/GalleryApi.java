/*
 * Builds the old gallery's net groups from CategoryLoader's category map: loadGroups fires one
 * first-page request per category and lets GroupsCallback gather the answers, while loadGroupPics
 * pages through one category, always filtered by the category's first tag.
 */
package com.pelrador.app.dhertool.api;

import android.content.Context;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.netimage.DHNetImageGridViewActivity;
import com.pelrador.app.dhertool.netimage.loader.CategoryLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * The old gallery's net picture groups, handed on to the net-image loader: one group per category
 * of CategoryLoader (its id and name), whose pictures are the list of the category's first tag.
 */
public class GalleryApi {

    /**
     * Asks for each category's first list; once all have answered, the callback gets the groups
     * (ImageFolder, cover and count from that list), or the first error.
     */
    public static void loadGroups(Context context, ResultCallback callback) {
        Map<String, ArrayList<String>> categories = CategoryLoader.getInstance().getCategoryMap();
        // The number of categories is how many answers GroupsCallback waits for.
        GroupsCallback groups = new GroupsCallback(callback, categories.size());
        for (String category : categories.keySet()) {
            // Offset 0 is the first page; groups.add registers the folder before the request, so
            // the result follows the map's key order, not the order in which answers arrive.
            loadGroupPics(category, 0, context, groups.add(category));
        }
    }

    /**
     * The pictures (ImageItem) of one group from offset on.
     */
    public static void loadGroupPics(String groupId, int offset, Context context, DHNetImageGridViewActivity.DataCallback callback) {
        CategoryLoader loader = CategoryLoader.getInstance();
        // An id missing from the map throws NullPointerException, and a category with no tags
        // throws IndexOutOfBoundsException.
        loader.loadFiltered(callback, groupId, loader.getCategoryMap().get(groupId).get(0), offset);
    }
}
