/*
 * Builds a binary answer by hand and reads it back through PacketReader and the parser that
 * ProtocolParserFactory returns for StoreSvipDto. The answer is a success result code, an empty
 * string and one length-prefixed section that holds the SVIP fields. Inside that section the item
 * list is a count followed by one section per item. The item carries one string more than the
 * parser reads, and the test checks that the parser passes over it and still reads trackPosition
 * from after the list.
 */
package com.tormelin.content.response.parser.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tormelin.beandata.response.ChargeItemOther;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.content.response.parser.ProtocolParserFactory;
import com.tormelin.netutil.PacketReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreSvipDto_ParserTest {

    /** Builds bytes as PacketReader reads them: big-endian numbers, strings and sections with an int byte count. */
    private static final class Packet {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        /**
         * DataOutputStream writes straight into bytes, so bytes.size() and toByteArray() reflect
         * everything written so far.
         */
        private final DataOutputStream out = new DataOutputStream(bytes);

        Packet i(int value) throws IOException {
            out.writeInt(value);
            return this;
        }

        Packet l(long value) throws IOException {
            out.writeLong(value);
            return this;
        }

        Packet b(int value) throws IOException {
            out.writeByte(value);
            return this;
        }

        Packet s(String value) throws IOException {
            byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
            // A string is written as its UTF-8 byte count as an int, then the bytes: "ext" becomes
            // the int 3 followed by 3 bytes, 7 bytes in all.
            return i(utf8.length).raw(utf8);
        }

        Packet section(Packet body) throws IOException {
            // A section is the body's byte count followed by the body, so a reader can step past
            // whatever it leaves unread inside.
            return i(body.bytes.size()).raw(body.bytes.toByteArray());
        }

        private Packet raw(byte[] data) throws IOException {
            out.write(data);
            return this;
        }
    }

    @Test
    public void svipAnswerIsReadWithItsItemListSkippingFieldsANewerServerAppends() throws Exception {
        Packet item = new Packet().i(11).i(3).s("svip_month_gp").i(2).s("ext").s("20%").s("Best value")
                .s("a field this client does not know");
        Packet svip = new Packet().l(7L).s("SVIP month").s("-20%").i(3600).b(1).s("svip_cost").s("Rules")
                .s("svip_month").s("shop_svip").i(3).i(30).s("Buy").s("30 days")
                .i(1).section(item)
                .s("store_top");
        byte[] answer = new Packet().i(PacketReader.RESULT_SUCCESS).s("").section(svip).bytes.toByteArray();

        PacketReader reader = new PacketReader(answer);
        // readHeader has to run first; the parser then starts at the SVIP section that follows the
        // header.
        assertTrue(reader.readHeader());
        StoreSvipDto dto = ProtocolParserFactory.createParser(StoreSvipDto.class).parse(reader);

        assertEquals(7L, dto.id);
        assertEquals("SVIP month", dto.title);
        assertEquals(3600, dto.actLeftTime);
        assertTrue(dto.needExpose);
        assertEquals(30, dto.price);
        assertEquals(1, dto.allItemIdList.size());
        ChargeItemOther other = dto.allItemIdList.get(0);
        assertEquals("svip_month_gp", other.itemId);
        assertEquals("Best value", other.tipStr);
        assertEquals("store_top", dto.trackPosition);
    }
}
