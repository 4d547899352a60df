package com.tormelin.content.response.parser.elements;

import com.tormelin.content.response.DelAdInfo;
import com.tormelin.content.response.parser.AbsProtocolParser;
import com.tormelin.netutil.PacketReader;

/**
 * The remove-ad entry: a show flag (a byte, only 1 is true), then its remark, link and detail.
 */
public class DelAdInfo_Parser extends AbsProtocolParser<DelAdInfo> {
	@Override
	public void parse(PacketReader pr, DelAdInfo info) {
		info.isShowDelAd = pr.readByte() == 1;
		info.delAdRemark = pr.readString();
		info.delAdUrl = pr.readString();
		info.delAdDetail = pr.readString();
	}
}
