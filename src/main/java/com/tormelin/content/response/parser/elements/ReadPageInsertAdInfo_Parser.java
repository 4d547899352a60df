/*
 * Fills a ReadPageInsertAdInfo with three ints, then a list of ads and one DelAdInfo, both read
 * through the factory in stream order.
 */
package com.tormelin.content.response.parser.elements;

import com.tormelin.content.response.AdmobAdDto;
import com.tormelin.content.response.DelAdInfo;
import com.tormelin.content.response.ReadPageInsertAdInfo;
import com.tormelin.content.response.parser.AbsProtocolParser;
import com.tormelin.content.response.parser.ProtocolParserFactory;
import com.tormelin.netutil.PacketReader;

public class ReadPageInsertAdInfo_Parser extends AbsProtocolParser<ReadPageInsertAdInfo> {
	@Override
	public void parse(PacketReader pr, ReadPageInsertAdInfo packet) {
		packet.id = pr.readInt();
		packet.everyNum = pr.readInt();
		packet.chapterType = pr.readInt();
		// AdmobAdDto here is the content.response type, so AdmobAdDto_Parser reads each entry;
		// DelAdInfo goes through the single-item parser.
		packet.admobAdDList = ProtocolParserFactory.createArrayParser(AdmobAdDto.class).parse(pr);
		packet.readPageInsertDelAd = ProtocolParserFactory.createParser(DelAdInfo.class).parse(pr);
	}
}
