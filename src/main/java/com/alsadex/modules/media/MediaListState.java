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

    public void popType() {
        types.pop();
    }

    public long getId() {
        long id = 0;
        try {
            // The top is the latest pushId not yet popped.
            id = ids.lastElement();
        } catch (Exception e) {
        }
        return id;
    }

    public void pushId(long id) {
        ids.push(id);
    }

    public void popId() {
        ids.pop();
    }
}
