/*
 * One reply with its int ReplyId, sender and ToName strings, head image fields, time and text.
 */
package com.tormelin.beandata.comment;

import java.io.Serializable;

public class ReplyCommentData implements Serializable {
    /**
     * Transient, so it is null after deserialization.
     */
    public transient CharSequence _content;
    public String Content;
    public String ToName;
    public String SenderName;
    public int ReplyId;
    public String HeadUrl;
    public boolean isVip;
    public String headFrameUrl;
    public String ReplyTime;
}
