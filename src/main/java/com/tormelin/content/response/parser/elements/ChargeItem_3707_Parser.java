/*
 * Fills a ChargeItem_3707 field by field in stream order, with one nested list of ChargeItemOther
 * in the middle; Response_20002_NewShopScreen_Parser reads a list of these items through the
 * factory.
 */
package com.tormelin.content.response.parser.elements;

import com.tormelin.beandata.response.ChargeItemOther;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.content.response.parser.AbsProtocolParser;
import com.tormelin.content.response.parser.ProtocolParserFactory;
import com.tormelin.netutil.PacketReader;

public class ChargeItem_3707_Parser extends AbsProtocolParser<ChargeItem_3707> {
    @Override
    public void parse(PacketReader pr, ChargeItem_3707 chargeItem) {
        chargeItem.id = pr.readInt();
        chargeItem.title = pr.readString();
        chargeItem.detail = pr.readString();
        chargeItem.remark = pr.readString();
        chargeItem.tipStr = pr.readString();
        chargeItem.extStr = pr.readString();
        chargeItem.shopItemId = pr.readInt();
        chargeItem.itemId = pr.readString();
        chargeItem.shopItemType = pr.readInt();
        chargeItem.tipColor = pr.readString();
        // The price is a float here while priceMoney further down is an int; the reader's width
        // must match each field.
        chargeItem.price = pr.readFloat();
        // Only a byte equal to 1 sets a flag; any other value leaves it false.
        chargeItem.isDfault = pr.readByte() == 1;
        chargeItem.shopPayType = pr.readInt();
        
        chargeItem.canUseCoupon = pr.readByte() == 1;
        chargeItem.isFirstCharge = pr.readByte() == 1;
        chargeItem.firstChargeMultiple = pr.readString();
        chargeItem.sumCoin = pr.readInt();
        chargeItem.priceMoney = pr.readInt();

        // Later fields follow this list, so ChargeItemOther_Parser must consume each element
        // exactly.
        chargeItem.allItemIdList = ProtocolParserFactory.createArrayParser(ChargeItemOther.class).parse(pr);

        chargeItem.percentage = pr.readString();
        chargeItem.code = pr.readInt();
        chargeItem.couponRemark = pr.readString();
        // couponId is the only long read here.
        chargeItem.couponId = pr.readLong();
        chargeItem.couponExtIcon = pr.readString();
        chargeItem.extIcon = pr.readString();
        chargeItem.trackPosition = pr.readString();
    }
}
