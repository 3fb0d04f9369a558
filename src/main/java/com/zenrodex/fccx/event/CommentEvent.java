package com.zenrodex.fccx.event;

/**
 * Posted by OrderCommentActivity once the comment went through; OrderDetailActivity then closes.
 */
public class CommentEvent {
    private boolean comment;

    public CommentEvent(boolean comment) {
        this.comment = comment;
    }

    public boolean isComment() {
        return comment;
    }
}
