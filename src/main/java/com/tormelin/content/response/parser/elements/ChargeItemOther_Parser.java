/*
 * Fills a ChargeItemOther from its seven fields in stream order; the CardInfo, ChargeItem_3707 and
 * StoreSvipDto parsers read lists of it through the factory.
 */
package com.tormelin.content.response.parser.elements;

import com.tormelin.beandata.response.ChargeItemOther;
import com.tormelin.content.response.parser.AbsProtocolParser;
import com.tormelin.netutil.PacketReader;

public class ChargeItemOther_Parser extends AbsProtocolParser<ChargeItemOther> {
	@Override
	public void parse(PacketReader pr, ChargeItemOther packet) {
		packet.id = pr.readInt();
		packet.code=pr.readInt();
		packet.itemId = pr.readString();
		packet.shopPayType=pr.readInt();
		packet.extStr=pr.readString();
		packet.percentage=pr.readString();
		packet.tipStr=pr.readString();
	}
}
