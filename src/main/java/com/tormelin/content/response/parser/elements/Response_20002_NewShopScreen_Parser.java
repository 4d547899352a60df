/*
 * Reads the shop screen response in stream order through factory parsers: three item lists, two
 * scalar fields, a list of cards, a flag, a string and one nested StoreSvipDto.
 */
package com.tormelin.content.response.parser.elements;

import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.ChargeBonus;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.beandata.response.Response_20002_NewShopScreen;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.content.response.parser.AbsProtocolParser;
import com.tormelin.content.response.parser.ProtocolParserFactory;
import com.tormelin.netutil.PacketReader;

public class Response_20002_NewShopScreen_Parser extends AbsProtocolParser<Response_20002_NewShopScreen> {
	@Override
	public void parse(PacketReader pr, Response_20002_NewShopScreen packet) {
		// Each list is fully read before the next starts, so a nested parser that reads too little
		// or too much misaligns everything after it.
		packet.items = ProtocolParserFactory.createArrayParser(ChargeItem_3707.class).parse(pr);
		packet.chargeBonusList = ProtocolParserFactory.createArrayParser(ChargeBonus.class).parse(pr);
		packet.payInfoList=ProtocolParserFactory.createArrayParser(ThirdPayInfo.class).parse(pr);
		packet.paySource=pr.readString();
		packet.pageStyle=pr.readInt();
		// Card entries are read by CardInfo_Parser, found by the simple name.
		packet.newChargeBonusList=ProtocolParserFactory.createArrayParser(CardInfo.class).parse(pr);
		packet.shopEntranceIsShow=pr.readByte()==1;
		packet.hsCollectInfo=pr.readString();
		// createParser yields one object rather than a list, read last by StoreSvipDto_Parser.
		packet.svipItem=ProtocolParserFactory.createParser(StoreSvipDto.class).parse(pr);
	}
}
