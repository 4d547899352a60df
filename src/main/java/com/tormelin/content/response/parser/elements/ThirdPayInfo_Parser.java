/*
 * Fills a ThirdPayInfo from five strings, an int and a float in stream order;
 * Response_20002_NewShopScreen_Parser reads a list of these through the factory.
 */
package com.tormelin.content.response.parser.elements;

import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.content.response.parser.AbsProtocolParser;
import com.tormelin.netutil.PacketReader;

public class ThirdPayInfo_Parser extends AbsProtocolParser<ThirdPayInfo> {
	@Override
	public void parse(PacketReader pr, ThirdPayInfo packet) {
		packet.imgUrl = pr.readString();
		packet.pmId = pr.readString();
		packet.code = pr.readInt();
		packet.minMoney = pr.readFloat();
		packet.tip = pr.readString();
		packet.imgUrlBlack=pr.readString();
		packet.thirdPaymentUrl=pr.readString();
	}
}
