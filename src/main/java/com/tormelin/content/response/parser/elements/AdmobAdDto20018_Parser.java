/*
 * Fills an AdmobAdDto20018 from a packet, reading each field in the exact order the stream carries
 * it; ProtocolParserFactory finds this class by its name.
 */
package com.tormelin.content.response.parser.elements;

import com.tormelin.beandata.response.AdmobAdDto20018;
import com.tormelin.content.response.parser.AbsProtocolParser;
import com.tormelin.netutil.PacketReader;

public class AdmobAdDto20018_Parser extends AbsProtocolParser<AdmobAdDto20018> {
    @Override
    public void parse(PacketReader pr, AdmobAdDto20018 admobAdDto) {
        admobAdDto.unitID = pr.readString();
        admobAdDto.adType = pr.readInt();
        admobAdDto.adShowType = pr.readInt();
        // Unlike AdmobAdDto_Parser, two title strings surround id here, so the two layouts differ
        // on the wire.
        admobAdDto.titleFirstLine = pr.readString();
        admobAdDto.id = pr.readInt();
        admobAdDto.titleSecondLine = pr.readString();
        admobAdDto.ndactionLink = pr.readString();
        admobAdDto.awardType = pr.readInt();
        admobAdDto.showType = pr.readInt();
        admobAdDto.maxWatchNum = pr.readInt();
        admobAdDto.currentWatchNum = pr.readInt();
    }
}
