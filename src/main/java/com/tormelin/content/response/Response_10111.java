/*
 * Parses a binary response into IDs, a refresh interval, a list of entries, a status, a daily coin
 * count and a menu flag. parseData reads fields strictly in wire order through one PacketReader,
 * so any change must match the sender's layout. The reader's result state and error message are
 * copied at the end in every case.
 */
package com.tormelin.content.response;

import com.tormelin.beandata.base.BaseNdData;
import com.tormelin.netutil.PacketReader;

import java.util.ArrayList;

public class Response_10111 extends BaseNdData {
    private static final long serialVersionUID = 1L;
    // 活动id
    public String actionID;
    // 应用id
    public String applicationID;
    // 下次抓取时间
    public int nextUpdateTimeSpan;

    // 消息
    public ArrayList<ContentResponse.MulityWMLInfo> pandaMulityWMLInfoList;
    // 当前状态
    public int status;

    // 每日可获得羽币数
    public int yBCount;
    // 是否显示menu
    public boolean isShow;


    @Override
    public void parseData(byte[] buff) {
        PacketReader reader = new PacketReader(buff);
        boolean success = reader.readHeader();
        // On a failed header nothing below is read and the data fields keep their previous values.
        if (success) {
            // 前面的是消息头
            int num = reader.readInt();
            // A count of 0 or less means no body, leaving every body field, the list included, as
            // it was.
            if (num > 0) {
                // 这里是包体
                reader.beginSection();
                actionID = reader.readString();
                applicationID = reader.readString();
                nextUpdateTimeSpan = reader.readInt();

                pandaMulityWMLInfoList = new ArrayList<>();
                int size = reader.readInt();
                // Each entry sits in its own section, and a size of 0 or less gives an empty list.
                // add(i, ...) appends because i always equals the current list size.
                for (int i = 0; i < size; i++) {
                    ContentResponse.MulityWMLInfo mulityWMLInfo = new ContentResponse.MulityWMLInfo();
                    reader.beginSection();
                    mulityWMLInfo.autoID = reader.readString();
                    mulityWMLInfo.name = reader.readString();
                    mulityWMLInfo.value = reader.readString();
                    // 设置折扣
                    mulityWMLInfo.discount = reader.readString();
                    mulityWMLInfo.href = reader.readString();
                    reader.endSection();
                    pandaMulityWMLInfoList.add(i, mulityWMLInfo);
                }
                status = reader.readInt();
                yBCount = reader.readInt();
                // Only a byte equal to 1 gives true, so 0, 2 or any other value gives false.
                isShow = reader.readByte() == 1;
                reader.endSection(); // 前面的是消息体
            }
        }
        resultState = reader.getResultState();
        errMsg = reader.getErrorMessage();
    }
}
