package com.tormelin.content.response.parser.elements;

import com.tormelin.beandata.response.Response_3708;
import com.tormelin.content.response.parser.AbsProtocolParser;
import com.tormelin.netutil.PacketReader;

/**
 * One extra reward of a card: its name, then its image url.
 */
public class ExtCardReward_Parser extends AbsProtocolParser<Response_3708.ExtCardReward> {
	@Override
	public void parse(PacketReader pr, Response_3708.ExtCardReward reward) {
		reward.name = pr.readString();
		reward.imgUrl = pr.readString();
	}
}
