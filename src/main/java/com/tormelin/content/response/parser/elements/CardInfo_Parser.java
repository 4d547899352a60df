/*
 * Fills a CardInfo from a packet in strict stream order, including two nested lists read through
 * the factory's array parsers; any read out of order shifts every later field.
 */
package com.tormelin.content.response.parser.elements;

import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.ChargeItemOther;
import com.tormelin.beandata.response.Response_3708;
import com.tormelin.content.response.parser.AbsProtocolParser;
import com.tormelin.content.response.parser.ProtocolParserFactory;
import com.tormelin.netutil.PacketReader;

public class CardInfo_Parser extends AbsProtocolParser<CardInfo> {
	@Override
	public void parse(PacketReader pr, CardInfo cardInfo) {
		cardInfo.cardId = pr.readLong();
		cardInfo.title = pr.readString();
		cardInfo.shopItemId=pr.readInt();
		cardInfo.itemId = pr.readString();
		cardInfo.total = pr.readInt();
		cardInfo.totalOrgin = pr.readInt();
		cardInfo.atOnceGetMoney = pr.readInt();
		cardInfo.atOnceGetGift = pr.readInt();
		cardInfo.atOnceGetGiftOrgin = pr.readInt();
		cardInfo.extPercent = pr.readString();
		cardInfo.finalMonthGetGift = pr.readInt();
		cardInfo.finalMonthGetGiftOrgin = pr.readInt();
		// Flags arrive as one byte, and only the value 1 means true.
		cardInfo.hasBuy = pr.readByte() == 1;
		cardInfo.colorStyle = pr.readInt();
		cardInfo.canSignDays = pr.readInt();
		cardInfo.actLeftTime = pr.readInt();
		// The nested type's simple name is ExtCardReward, so the factory loads
		// ExtCardReward_Parser; the list must be consumed fully before isTla is read.
		cardInfo.extCardRewards = ProtocolParserFactory.createArrayParser(Response_3708.ExtCardReward.class).parse(pr);
		cardInfo.isTla = pr.readByte() == 1;
		// This is the same ChargeItemOther layout as in ChargeItem_3707_Parser and
		// StoreSvipDto_Parser.
		cardInfo.allItemIdList=ProtocolParserFactory.createArrayParser(ChargeItemOther.class).parse(pr);
		cardInfo.code=pr.readInt();
		cardInfo.trackPosition=pr.readString();
		cardInfo.price=pr.readInt();
		cardInfo.remark=pr.readString();
		// Seven string fields named after the earlier counts arrive here, in the same order as
		// those ints.
		cardInfo.totalStr=pr.readString();
		cardInfo.totalOrginStr=pr.readString();
		cardInfo.atOnceGetMoneyStr=pr.readString();
		cardInfo.atOnceGetGiftStr=pr.readString();
		cardInfo.atOnceGetGiftOrginStr=pr.readString();
		cardInfo.finalMonthGetGiftStr=pr.readString();
		cardInfo.finalMonthGetGiftOrginStr=pr.readString();

		cardInfo.needExpose=pr.readByte()==1;
		cardInfo.costKey=pr.readString();

	}
}
