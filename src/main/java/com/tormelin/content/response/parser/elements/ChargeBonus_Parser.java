package com.tormelin.content.response.parser.elements;

import com.tormelin.beandata.response.ChargeBonus;
import com.tormelin.beandata.response.ChargeItemOther;
import com.tormelin.content.response.parser.AbsProtocolParser;
import com.tormelin.content.response.parser.ProtocolParserFactory;
import com.tormelin.netutil.PacketReader;

/**
 * Fields are read in wire order; the item list uses the shared ChargeItemOther layout and the
 * price is a float, as in the charge item parser.
 */
public class ChargeBonus_Parser extends AbsProtocolParser<ChargeBonus> {
	@Override
	public void parse(PacketReader pr, ChargeBonus bonus) {
		bonus.btnTitle = pr.readString();
		bonus.code = pr.readInt();
		bonus.trackPosition = pr.readString();
		bonus.atOnceGet = pr.readString();
		bonus.dailyGet = pr.readString();
		bonus.type = pr.readInt();
		bonus.tip = pr.readString();
		bonus.allGetCoins = pr.readString();
		bonus.shopItem = pr.readString();
		bonus.allItemIdList = ProtocolParserFactory.createArrayParser(ChargeItemOther.class).parse(pr);
		bonus.price = pr.readFloat();
		bonus.id = pr.readInt();
		bonus.itemId = pr.readString();
		bonus.rechargeSensorsData = pr.readString();
		bonus.customData = pr.readString();
	}
}
