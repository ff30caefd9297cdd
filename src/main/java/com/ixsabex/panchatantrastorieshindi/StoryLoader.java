/*
 * Parses the bundled stories.json asset, a JSON array of objects, into one StoryItem per element,
 * kept in array order. Every element must carry id, title, heading, body, footer and imageName. A
 * missing key or a wrong type raises JSONException. That, or any read failure, is rethrown as
 * IllegalStateException, so callers get either the whole list or an exception.
 */
package com.ixsabex.panchatantrastorieshindi;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Reads the stories that ship with the app from assets/stories.json, in file order.
 */
public class StoryLoader {
    private final Context context;

    public StoryLoader(Context context) {
        this.context = context;
    }

    public List<StoryItem> load() {
        List<StoryItem> stories = new ArrayList<StoryItem>();
        // Try-with-resources closes the asset stream even when parsing throws.
        try (InputStream in = context.getAssets().open("stories.json")) {
            // The \A delimiter matches only the start of input, so next() returns the whole stream
            // as one string for JSONArray to parse.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                StoryItem story = new StoryItem();
                story.id = object.getInt("id");
                story.title = object.getString("title");
                story.heading = object.getString("heading");
                story.body = object.getString("body");
                story.footer = object.getString("footer");
                story.imageName = object.getString("imageName");
                stories.add(story);
            }
        } catch (IOException | JSONException e) {
            // The stories ship inside the app, so unreadable data is a broken build.
            throw new IllegalStateException("Cannot read stories.json", e);
        }
        return stories;
    }
}
