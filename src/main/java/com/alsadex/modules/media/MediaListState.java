package com.alsadex.modules.media;

import java.io.Serializable;
import java.util.Stack;

public class MediaListState implements Serializable {
    private Stack<Integer> types;
    private Stack<Long> ids;

    public MediaListState(int type, long id) {
        types = new Stack<>();
        ids = new Stack<>();
        types.push(type);
        ids.push(id);
    }

    public int getType() {
        // The constructor always pushes one type, so the stack is never empty.
        return types.lastElement();
    }

    public void pushType(int type) {
        types.push(type);
    }

    public long getId() {
        long id = 0;
        try {
            // Nothing here pops, so the top is always the latest pushId.
            id = ids.lastElement();
        } catch (Exception e) {
        }
        return id;
    }

    public void pushId(long id) {
        ids.push(id);
    }
}
