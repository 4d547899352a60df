/*
 * Converts chat message text between a structured form and parsed fields. Text wrapped in
 * <root>…</root> holds child elements whose bodies are URL-encoded, and updateXmlMsgTransform
 * reads them into a TalkEntry.MsgTransform. Plain text instead gets a default transform, plus
 * anchor tags around bare URLs. The addOrUpdate methods go the other way: each writes one encoded
 * element into the entry's msg and copies the same value into msgTrans if that was already built,
 * so both stay in step without reparsing.
 */
package com.tormelin.reader.message.data;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;

import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.db.entry.TalkEntry;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.StringFormatter;

import java.io.Serializable;
import java.io.StringBufferInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 消息类型工具类
 */
public class MsgDataHelper implements Serializable{
    /**
     * Values for MsgTransform.messageType. This class itself assigns only ORIGINAL_TYPE for plain
     * messages, and ORIGINAL_TYPE_REPLY for replies and for structured text that fails to parse.
     */
    public static final int ORIGINAL_TYPE = 0;
    public static final int ORIGINAL_TYPE_REPLY = 3;
    public static final int MSG_TYPE_DETAIL_IMG = 1;
    public static final int MSG_TYPE_DETAIL_BOOK = 2;
    public static final int MSG_TYPE_100 = 100;
    public static final int MSG_TYPE_101 = 101;
    public static final int MSG_TYPE_102 = 102;
    public static final int MSG_TYPE_103 = 103;
    public static final int MSG_TYPE_104 = 104;
    public static final int MSG_TYPE_105 = 105;

    /**
     * A message counts as structured only when its trimmed text both starts and ends with these
     * markers.
     */
    public static final String TAG_ROOT_START = "<root>";
    public static final String TAG_ROOT_END = "</root>";
    public static final String TAG_TITLE = "Title";
    public static final String TAG_CONTENT = "Content";
    public static final String TAG_MESSAGE_TYPE = "MessageType";
    public static final String TAG_VOTE_NOTE = "VoteNote";
    public static final String TAG_VOTE = "Vote";


    /**
     * One pull parser serves the whole list, since setInput resets it for each entry; a null list
     * does nothing.
     */
    public static void updateXmlMsgTranform(List<TalkEntry> originMsgs){
        if( originMsgs != null ) {
            XmlPullParser xmlPullParser = android.util.Xml.newPullParser();
            for (TalkEntry e : originMsgs) {
               updateXmlMsgTransform(xmlPullParser,e);
            }
        }
    }

    public static void updateXmlMsgTransform( XmlPullParser parser , TalkEntry entry ){
        // Example: "  <root><Title>Hi</Title></root>\n" qualifies after trimming, while "<root>Hi"
        // or plain text takes the default path below.
        boolean isNewMessage = !TextUtils.isEmpty(entry.msg) && entry.msg.trim().startsWith(TAG_ROOT_START) && entry.msg.trim().endsWith(TAG_ROOT_END);
        String title = null ;
        String picUrl = null;
        String content = null;
        String linkUrl = null;
        String bookPic = null;
        String bookName = null;
        String author = null;
        String bigPicUrl = null;
        String replyLinkUrl = null;
        String replyId = null;
        String chatGuid = null;
        String voteNote = null;
        int vote = 0;
        int messageType = -1;
        int commentTag = 0;
        String commentStr = null;
        String commentContent = null;
        // Stays non-null and empty when no EvaluateTags element is present.
        List<JSONObject> evaluateTags = new ArrayList<>();
        if( isNewMessage ){
            try{
                parser.setInput(new StringBufferInputStream(entry.msg),"UTF-8");
                int type;
                // For each known start tag, next() moves onto the element's text and the next() at
                // the loop end moves past it. An empty element such as <Title></Title> puts the
                // parser on the end tag, where getText is null, so the field becomes "".
                while((type=parser.getEventType())!= XmlPullParser.END_DOCUMENT ){
                    switch (type){
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName();
                            switch (tag){
                                case TAG_TITLE:
                                    parser.next();
                                    String txt = parser.getText();
                                    title = txt == null? "" : CommonUtils.urlDecode(txt);
                                    break;
                                case "Picture":
                                    parser.next();
                                    txt = parser.getText();
                                    picUrl = txt == null? "" : CommonUtils.urlDecode(txt);
                                    break;
                                case "BigPicture":
                                    parser.next();
                                    txt = parser.getText();
                                    bigPicUrl = txt == null? "" : CommonUtils.urlDecode(txt);
                                    break;
                                case TAG_CONTENT:
                                    parser.next();
                                    txt = parser.getText();
                                    content = txt == null? "" : CommonUtils.urlDecode(txt);
                                    break;
                                case "LinkUrl":
                                    parser.next();
                                    txt = parser.getText();
                                    linkUrl = txt == null? "" : CommonUtils.urlDecode(txt);
                                    break;
                                case "ReplyLinkUrl":
                                    parser.next();
                                    txt = parser.getText();
                                    replyLinkUrl = txt == null? "" : CommonUtils.urlDecode(txt);
                                    break;
                                case "ReplyId":
                                    parser.next();
                                    txt = parser.getText();
                                    replyId = txt == null? "" : CommonUtils.urlDecode(txt);
                                    break;
                                case "ChatGuid":
                                    parser.next();
                                    txt = parser.getText();
                                    chatGuid = txt == null? "" : CommonUtils.urlDecode(txt);
                                    break;
                                // The body is decoded twice, by urlDecode and then Uri.decode,
                                // before parsing. An empty or non-numeric value throws, which the
                                // outer catch turns into a reply-type transform with no fields.
                                case TAG_MESSAGE_TYPE:
                                    parser.next();
                                    txt = parser.getText();
                                    txt = txt == null? "" : CommonUtils.urlDecode(txt);
                                    String decoded = Uri.decode(txt);
                                    messageType = Integer.parseInt(decoded);
                                    break;
                                case "BookPic":
                                    parser.next();
                                    txt = parser.getText();
                                    bookPic = txt == null? "" : CommonUtils.urlDecode(txt);
                                    break;
                                // The body must decode to a JSON array of objects. Any other JSON
                                // makes the JSONArray constructor or getJSONObject throw, again
                                // ending in the outer catch.
                                case "EvaluateTags":
                                    parser.next();
                                    txt = parser.getText();
                                    txt = txt == null? "" : CommonUtils.urlDecode(txt);
                                    JSONArray jsonArray = TextUtils.isEmpty(txt)? null:new JSONArray(txt);
                                    if(jsonArray != null){
                                        for(int i=0; i<jsonArray.length();++i){
                                            evaluateTags.add(jsonArray.getJSONObject(i));
                                        }
                                    }
                                    break;
                                case "BookName":
                                    parser.next();
                                    txt = parser.getText();
                                    bookName = txt == null? "" : CommonUtils.urlDecode(txt);
                                    break;
                                case "AuthorName":
                                    parser.next();
                                    txt = parser.getText();
                                    author = txt == null? "" : CommonUtils.urlDecode(txt);
                                    break;
                                // Not URL-decoded; a missing or non-numeric body leaves vote at 0
                                // without logging.
                                case "Vote":
                                    parser.next();
                                    txt = parser.getText();
                                    try{
                                        vote =  Integer.valueOf(txt);
                                    }catch (Throwable throwable){
                                        //ignore..
                                    }
                                    break;
                                case "VoteNote":
                                    parser.next();
                                    txt = parser.getText();
                                    voteNote = txt == null? "" : CommonUtils.urlDecode(txt);
                                    break;
                                // Parsed like Vote, but a bad value is logged and commentTag stays
                                // 0.
                                case "comment_tag":
                                    parser.next();
                                    txt = parser.getText();
                                    try{
                                        commentTag = Integer.valueOf(txt);
                                    }catch (Throwable throwable){
                                        Logger.logException(throwable);
                                    }
                                    break;
                                case "comment_str":
                                    parser.next();
                                    txt = parser.getText();
                                    commentStr = txt == null? "" : CommonUtils.urlDecode(txt);
                                    break;
                                case "comment_content":
                                    parser.next();
                                    txt = parser.getText();
                                    commentContent = txt == null? "" : CommonUtils.urlDecode(txt);
                                    break;
                            }
                            // Text, end tags and unknown elements are skipped here.
                            default:break;
                    }
                    parser.next();
                }
                // The constructor takes the first seven values, and the rest are set on the new
                // object one by one. Tags that never appeared stay null, while the numeric ones
                // keep their defaults: -1 for messageType and 0 for vote and commentTag.
                entry.msgTrans =  new TalkEntry.MsgTransform(messageType,picUrl,content,linkUrl,bookPic,bookName,author);
                entry.msgTrans.title = title;
                entry.msgTrans.bigPicture = bigPicUrl;
                entry.msgTrans.replyLinkUrl = replyLinkUrl;
                entry.msgTrans.replyId = replyId;
                entry.msgTrans.chatGuid = chatGuid;
                entry.msgTrans.evaluateTags = evaluateTags;
                entry.msgTrans.vote = vote;
                entry.msgTrans.voteNote = voteNote;
                entry.msgTrans.comment_tag = commentTag;
                entry.msgTrans.comment_str = commentStr;
                entry.msgTrans.comment_content = commentContent;
            }catch (Exception ex){
                Logger.logException(ex);
                entry.msgTrans  = new  TalkEntry.MsgTransform(ORIGINAL_TYPE_REPLY,null,null,null,null,null,null);
            }
        }else{
            // Non-structured text keeps no parsed fields; only the reply flag chooses the type.
            entry.msgTrans  = new TalkEntry.MsgTransform(entry.isReply ? ORIGINAL_TYPE_REPLY : ORIGINAL_TYPE ,null,null,null,null,null,null);
        }
        // plain messages without existing links get their URLs wrapped in anchor tags
        if(!isNewMessage && !entry.msg.contains("<a href='http://") && !entry.msg.contains("<a href=\"http://") && !entry.msg.contains("<a href='https://") && !entry.msg.contains("<a href=\"https://") && !entry.msg.contains("<a href='www.") && !entry.msg.contains("<a href=\"www.") && !entry.msg.contains("ndaction:")){
            Pattern pattern = Pattern.compile( "(http://|https://|www.)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?");
            Matcher matcher = pattern.matcher(entry.msg);
            StringBuffer sb = new StringBuffer();
            // quoteReplacement keeps any $ or \ inside a URL literal; appendReplacement would
            // otherwise read them as group references.
            while(matcher.find()){
                String url = matcher.group();
                // Each match is wrapped once, in place, while the rest of the text is copied as is.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(StringFormatter.format("<a href='%s'>%s</a>",url,url)));
            }
            // Copies the text after the last match; with no match at all, msg ends up equal to its
            // old value.
            matcher.appendTail(sb);
            entry.msg = sb.toString();
        }
    }

    /**
     * Each wrapper below writes the element into msg first, then mirrors the value into msgTrans
     * only if a transform already exists. Without a transform, the change is picked up only when
     * updateXmlMsgTransform next runs on the entry.
     */
    public static void addOrUpdateTitleTag(TalkEntry entry , String title) {
        addOrUpdateTag(entry,TAG_TITLE,title);
        if( entry.msgTrans != null ){
            entry.msgTrans.title = title;
        }
    }

    public static void addOrUpdateContentTag( TalkEntry entry , String content ) {
        addOrUpdateTag(entry,TAG_CONTENT,content);
        if( entry.msgTrans != null ){
            entry.msgTrans.content = content;
        }
    }

    /**
     * The int is stored through toString, so type 101 is written as
     * <MessageType>101</MessageType>.
     */
    public static void addOrUpdateMessageTypeTag( TalkEntry entry , int type ) {
        addOrUpdateTag(entry,TAG_MESSAGE_TYPE,type);
        if( entry.msgTrans != null ){
            entry.msgTrans.messageType = type;
        }
    }

    public static void addOrUpdateVoteNoteTag( TalkEntry entry , String note ) {
        addOrUpdateTag(entry,TAG_VOTE_NOTE,note);
        if( entry.msgTrans != null ){
            entry.msgTrans.voteNote = note;
        }
    }

    public static void addOrUpdateVoteTag( TalkEntry entry , int vote ) {
        addOrUpdateTag(entry,TAG_VOTE,vote);
        if( entry.msgTrans != null ){
            entry.msgTrans.vote = vote;
        }
    }

    /**
     * Always brings msg into root form first, so calling this on a plain text message replaces
     * that text instead of wrapping it.
     */
    public static void addOrUpdateTag(TalkEntry entry , String tag , Object value ){
        createRootTagIfNeeded(entry);

        String msg = entry.msg;
        if( msg.trim().startsWith(TAG_ROOT_START)) {
            String encode = null;
            try {
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // expected to run.
                encode = URLEncoder.encode( value.toString() ,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.logException(e);
            }
            if (encode != null) {
                String fullTag = getFullTagString(tag,value);
                String startTag = "<" + tag +">";
                String endTag = "</"+tag+">";

                // Only the first start tag and the first end tag are looked at; when both exist in
                // that order, everything from the start tag through the end tag is replaced.
                // Example: "<root><Title>a</Title></root>" with title "b c" becomes
                // "<root><Title>b+c</Title></root>", since URLEncoder writes a space as '+'.
                int s = msg.indexOf( startTag );
                if( s > -1 ){
                    int e = msg.indexOf( endTag );
                    if( e > s ){
                        String before = msg.substring(0,s);
                        String after = msg.substring(e+endTag.length());
                        entry.msg = before + fullTag + after;
                        return;
                    }
                }
                // With no matching pair, including an end tag that comes before the start tag, the
                // element is inserted just before the first </root>. For example, "<root></root>"
                // plus vote 2 becomes "<root><Vote>2</Vote></root>".
                s = msg.indexOf( TAG_ROOT_END );
                String before = msg.substring(0,s);
                String after = msg.substring(s);
                entry.msg = before + fullTag + after;
            }
        }
    }

    /**
     * Checks for the opening and the closing root tag, so text that opens with <root> but lacks
     * </root> is replaced as well.
     */
    public static void createRootTagIfNeeded( TalkEntry entry){
        // Example: "hello", "" or "<root><Title>x" all become "<root></root>", losing their old
        // text.
        if ( TextUtils.isEmpty(entry.msg)
                || !entry.msg.trim().startsWith(TAG_ROOT_START)
                || !entry.msg.contains(TAG_ROOT_END) ){
            entry.msg = TAG_ROOT_START + TAG_ROOT_END;
        }
    }

    /**
     * Builds "<tag>encoded</tag>" with the value URL-encoded as UTF-8, so "a&b" for Content gives
     * "<Content>a%26b</Content>".
     */
    public static final String getFullTagString(String tag , Object value ){
        String encode = null;
        try {
            encode = URLEncoder.encode( value.toString() ,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.logException(e);
        }
        String fullTag = "<" + tag +">"+encode+"</"+tag+">";
        return fullTag;
    }
}
