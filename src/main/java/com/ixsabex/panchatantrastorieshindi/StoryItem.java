package com.ixsabex.panchatantrastorieshindi;

/**
 * One story as read from the stories that ship with the app; body is HTML with <br> line breaks
 * and imageName names a drawable.
 */
public class StoryItem {
    /**
     * StoryLoader sets every field; a key absent from the JSON fails the whole load.
     */
    public int id;
    public String title;
    public String heading;
    public String body;
    public String footer;
    public String imageName;
}
