/*
 * Fills a MulityWMLInfo from a packet, reading its strings, ints and one byte flag in the exact
 * order they arrive; any change to the order shifts all later fields.
 */
package com.tormelin.content.response.parser.elements;

import com.tormelin.beandata.response.MulityWMLInfo;
import com.tormelin.content.response.parser.AbsProtocolParser;
import com.tormelin.netutil.PacketReader;

public class MulityWMLInfo_Parser extends AbsProtocolParser<MulityWMLInfo> {
	@Override
	public void parse(PacketReader pr, MulityWMLInfo packet) {
		packet.autoID = pr.readString();
		packet.name = pr.readString();
		packet.value = pr.readString();
		packet.discount = pr.readString();
		packet.href = pr.readString();
		packet.coin = pr.readInt();
		packet.origin_Coin = pr.readInt();
		packet.subTitle = pr.readString();
		packet.trackPosition = pr.readString();
		packet.batchBuyStatus = pr.readInt();
		packet.btnTextFirstLine = pr.readString();
		packet.btnTextSecondText = pr.readString();
		packet.chargeUrl = pr.readString();
		// isDefault is true only for a byte of 1, while isHot is kept as the raw int that follows.
		packet.isDefault = pr.readByte() == 1;
		packet.isHot = pr.readInt();
	}
}
