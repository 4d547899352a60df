/*
 * Fills a StoreSvipDto from the stream in fixed order, including a nested ChargeItemOther list,
 * and then calls updateLocal on the filled object.
 */
package com.tormelin.content.response.parser.elements;

import com.tormelin.beandata.response.ChargeItemOther;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.content.response.parser.AbsProtocolParser;
import com.tormelin.content.response.parser.ProtocolParserFactory;
import com.tormelin.netutil.PacketReader;

public class StoreSvipDto_Parser extends AbsProtocolParser<StoreSvipDto> {
    @Override
    public void parse(PacketReader pr, StoreSvipDto item) {
        // id is read as a long, unlike the int ids of ChargeItemOther entries.
        item.id = pr.readLong();
        item.title = pr.readString();
        item.cornerMark = pr.readString();
        item.actLeftTime = pr.readInt();
        item.needExpose = pr.readByte() == 1;
        item.costKey = pr.readString();
        item.ruleText = pr.readString();
        item.itemId = pr.readString();
        item.shopItem = pr.readString();
        item.code = pr.readInt();
        item.price = pr.readInt();

        item.btnText = pr.readString();
        item.subTitle = pr.readString();
        item.allItemIdList = ProtocolParserFactory.createArrayParser(ChargeItemOther.class).parse(pr);
        item.trackPosition = pr.readString();

        // This runs only after every field, the nested list included, has been read, so it sees
        // the complete object.
        item.updateLocal();
    }
}
