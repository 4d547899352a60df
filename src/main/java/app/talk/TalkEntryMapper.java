/*
 * Converts chat message payloads from a send-message response into TalkEntry records, copying
 * fields across and marking each one as sent successfully.
 */
package app.talk;

import com.tormelin.reader.message.UserInfo;

import com.tormelin.commonlib.db.entry.TalkEntry;
import com.tormelin.reader.net.response.SendMessageResponse;
import com.tormelin.reader.utils.DateUtils2;

import java.util.Iterator;
import java.util.List;

public class TalkEntryMapper {
   public static TalkEntry toTalkEntry(SendMessageResponse.MsgInfo data) {
      TalkEntry entry = new TalkEntry();
      entry.msgId_s = data.msgid;
      entry.uid = String.valueOf(data.uid);
      entry.nickName = data.nick;
      entry.headUrl = data.head;
      // showTime is set only when the trimmed uid equals the current user's uid ignoring case;
      // otherwise it keeps TalkEntry's default.
      if (UserInfo.getUid().equalsIgnoreCase(entry.uid.trim())) {
         entry.showTime = true;
      }

      // Every plus sign becomes %20, so "hi+there" becomes "hi%20there"; a null msg throws
      // NullPointerException here.
      entry.msg = data.msg.replace("+", "%20");
      entry.ts = data.ts;
      entry.type = data.type;
      entry.act = data.act;
      entry.ts2 = data.ts2;
      entry.isVip = data.isvip;
      entry.ts_long = DateUtils2.parseTimeMillisWithFormat(entry.ts, DateUtils2.DATE_TIME_FORMAT);
      entry.sendSuccess = 1;
      return entry;
   }

   /**
    * Maps each item in iteration order to the same index of an array sized to the list, so an
    * empty list yields an empty array.
    */
   public static TalkEntry[] toTalkEntries(List<SendMessageResponse.MsgInfo> data) {
      TalkEntry[] result = new TalkEntry[data.size()];
      int i = 0;

      for(Iterator<SendMessageResponse.MsgInfo> iterator = data.iterator(); iterator.hasNext(); ++i) {
         SendMessageResponse.MsgInfo item = iterator.next();
         result[i] = toTalkEntry(item);
      }

      return result;
   }
}
