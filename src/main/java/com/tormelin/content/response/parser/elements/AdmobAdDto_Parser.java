/*
 * Fills an AdmobAdDto from one string then three ints, read in stream order;
 * ReadPageInsertAdInfo_Parser reaches it through the factory for its ad list.
 */
package com.tormelin.content.response.parser.elements;

import com.tormelin.content.response.AdmobAdDto;
import com.tormelin.content.response.parser.AbsProtocolParser;
import com.tormelin.netutil.PacketReader;

public class AdmobAdDto_Parser extends AbsProtocolParser<AdmobAdDto> {
    @Override
    public void parse(PacketReader pr, AdmobAdDto admobAdDto) {
        admobAdDto.unitID = pr.readString();
        admobAdDto.adType = pr.readInt();
        admobAdDto.adShowType = pr.readInt();
        admobAdDto.id = pr.readInt();
    }
}
